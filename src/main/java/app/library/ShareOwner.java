package app.library;

import android.content.Context;

import com.bralarex.luping.data.bo.DBRecordVideo;

import app.task.TaskListener;
import app.ui.dialog.VipPromptDialog;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Share from the video list's item menu: gets the numeric status delivered by runAsync; 1 shares,
 * 4 asks for a new login, any other value shows the VIP prompt.
 */
public final class ShareOwner extends Lambda implements Function1 {
  public final VideoLibFragment fragment;
  public final DBRecordVideo video;

  @Override public Object invoke(Object status) {
    int value = ((Number) status).intValue();
    Context context = fragment.getContext();
    if (context == null) {
      return Unit.INSTANCE;
    }
    if (value == 1) {
      VideoLibFragment.shareVideo(fragment, video);
    } else if (value == 4) {
      Object host = fragment.getActivity();
      CommonUtils.getUserDao().relogin(host instanceof TaskListener ? (TaskListener) host : null,
          ReloginToastOnError.INSTANCE, RetryToastOnError.INSTANCE);
    } else {
      VipPromptDialog dialog =
          new VipPromptDialog(context, "非VIP不支持分享视频，登录账号开通VIP即可尊享全部会员功能", 3);
      dialog.onResult = new ShareConfirmAction(this);
      dialog.show();
    }
    return Unit.INSTANCE;
  }

  public ShareOwner(VideoLibFragment fragment, DBRecordVideo video) {
    super(1);
    this.fragment = fragment;
    this.video = video;
  }
}
