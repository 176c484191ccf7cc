/*
 * Entry point for the export tap on a video detail page. It logs the tap and hands an
 * ExportMenuAction to the account manager's runAsync. The status code that ExportMenuAction
 * receives decides the outcome. The activity and video are kept so that action can reach them.
 */
package app.library;

import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.ui.page.library.LibVideoDetailAct;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExportVideoAction extends Lambda implements Function0 {
  public final LibVideoDetailAct activity;
  public final DBRecordVideo video;

  @Override public Object invoke() {
    CommonUtils.log("LibVideoDetailAct", "导出");

    CommonUtils.getAccountManager().runAsync(new ExportMenuAction(this));
    return Unit.INSTANCE;
  }

  public ExportVideoAction(LibVideoDetailAct act, DBRecordVideo video) {
    super(0);
    activity = act;
    this.video = video;
  }
}
