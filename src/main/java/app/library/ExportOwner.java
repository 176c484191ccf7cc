package app.library;

import android.content.Context;
import android.content.Intent;

import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.record.ExportFileService;

import app.task.TaskListener;
import app.ui.dialog.VipPromptDialog;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Export from the video list's item menu: gets the numeric status delivered by runAsync and picks
 * the export path, as ExportMenuAction does on the detail page. ShareOwner takes the same gate.
 */
public class ExportOwner extends Lambda implements Function1 {
  public final VideoLibFragment fragment;
  public final DBRecordVideo video;

  @Override public Object invoke(Object status) {
    int value = ((Number) status).intValue();
    Context context = fragment.getContext();
    if (context == null) {
      return Unit.INSTANCE;
    }
    // Status 1 goes on (allowed), 4 asks for a new login, and any other value shows the VIP
    // prompt.
    if (value == 1) {
      allowed(context);
    } else if (value == 4) {
      Object host = fragment.getActivity();
      CommonUtils.getUserDao().relogin(host instanceof TaskListener ? (TaskListener) host : null,
          ReloginToastOnError.INSTANCE, RetryToastOnError.INSTANCE);
    } else {
      vipPrompt(context).show();
    }
    return Unit.INSTANCE;
  }

  /**
   * Starts the background export.
   */
  void allowed(Context context) {
    CommonUtils.showToast("正在后台导出，返回查看导出进度");
    CommonUtils.getTracker().trackExport("列表页", "本地视频");
    Intent intent = new Intent(context, ExportFileService.class);
    intent.setAction("action_export");
    intent.putExtra("key_record_id", video.getId());
    context.startService(intent);
  }

  VipPromptDialog vipPrompt(Context context) {
    VipPromptDialog dialog =
        new VipPromptDialog(context, "非VIP不支持导出视频，登录账号开通VIP即可尊享全部会员功能", 2);
    dialog.onResult = new ExportConfirmAction(this);
    return dialog;
  }

  public ExportOwner(VideoLibFragment fragment, DBRecordVideo video) {
    super(1);
    this.fragment = fragment;
    this.video = video;
  }
}
