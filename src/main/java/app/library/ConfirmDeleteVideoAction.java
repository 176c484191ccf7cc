/*
 * Logs a delete tap on a library video and opens a confirmation dialog. The dialog's action is a
 * DeleteLocalVideoAction built from this object, which reads its activity and video from here.
 */
package app.library;

import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.ui.page.library.LibVideoDetailAct;

import app.dialog.OptionDialog;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConfirmDeleteVideoAction extends Lambda implements Function0 {
  public final LibVideoDetailAct activity;
  public final DBRecordVideo video;

  @Override public Object invoke() {
    CommonUtils.log("LibVideoDetailAct", "删除");
    new OptionDialog(activity, new DeleteLocalVideoAction(this), null, 4).show();
    return Unit.INSTANCE;
  }

  public ConfirmDeleteVideoAction(LibVideoDetailAct act, DBRecordVideo video) {
    // Arity 0 matches the no-argument invoke of Function0.
    super(0);
    activity = act;
    this.video = video;
  }
}
