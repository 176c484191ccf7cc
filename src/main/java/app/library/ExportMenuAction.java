/*
 * Receives an account status code and decides what an export tap does. A status of 1 starts the
 * background export service for this video. A status of 4 asks the user DAO to log in again, with
 * toast callbacks. Any other value shows a VIP prompt, and its answer goes to ExportVipConfirm.
 */
package app.library;

import android.content.Intent;

import com.bralarex.luping.record.ExportFileService;

import app.ui.dialog.VipPromptDialog;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExportMenuAction extends Lambda implements Function1 {
  public final ExportVideoAction owner;

  @Override public Object invoke(Object status) {
    int value = ((Number) status).intValue();
    if (value != 1) {
      if (value == 4) {
        // The relogin call gets the activity plus two shared toast singletons: one takes an
        // argument and one takes none.
        CommonUtils.getUserDao()
            .relogin(owner.activity, ReloginToastOnError.INSTANCE,
                RetryToastOnError.INSTANCE);
      } else {
        VipPromptDialog dialog =
            new VipPromptDialog(owner.activity, "非VIP不支持导出视频，登录账号开通VIP即可尊享全部会员功能", 2);
        dialog.onResult = new ExportVipConfirm(this);
        dialog.show();
      }
    } else {
      CommonUtils.showToast("正在后台导出，返回查看导出进度");

      CommonUtils.getTracker().trackExport("详情页", "本地视频");
      // The service finds the video from action_export and the record id extra; the toast above
      // tells the user to come back to follow the progress.
      Intent intent = new Intent(owner.activity, ExportFileService.class);
      intent.setAction("action_export");
      intent.putExtra("key_record_id", owner.video.getId());
      owner.activity.startService(intent);
    }
    return Unit.INSTANCE;
  }

  public ExportMenuAction(ExportVideoAction exportAction) {
    super(1);
    owner = exportAction;
  }
}
