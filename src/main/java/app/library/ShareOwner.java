package app.library;

import android.content.Context;

import com.bralarex.luping.data.bo.DBRecordVideo;

import app.ui.dialog.VipPromptDialog;

/**
 * Share from the video list's item menu, behind the same gate as export: 1 shares, 4 asks for a
 * new login, any other value shows the VIP prompt.
 */
public final class ShareOwner extends ExportOwner {

  @Override void allowed(Context context) {
    VideoLibFragment.shareVideo(fragment, video);
  }

  @Override VipPromptDialog vipPrompt(Context context) {
    VipPromptDialog dialog =
        new VipPromptDialog(context, "非VIP不支持分享视频，登录账号开通VIP即可尊享全部会员功能", 3);
    dialog.onResult = new ShareConfirmAction(this);
    return dialog;
  }

  public ShareOwner(VideoLibFragment fragment, DBRecordVideo video) {
    super(fragment, video);
  }
}
