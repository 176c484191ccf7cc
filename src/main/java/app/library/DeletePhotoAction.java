/*
 * Deletes the screenshot shown in a photo detail activity. It tracks the event, removes the
 * database row by id, deletes the file when it exists and closes the activity. Both the id and the
 * path come from the activity's picture field.
 */
package app.library;

import com.bralarex.luping.ui.page.library.LibPhotoDetailAct;

import java.io.File;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeletePhotoAction extends Lambda implements Function0 {
  public final LibPhotoDetailAct activity;

  @Override public Object invoke() {
    CommonUtils.getTracker().trackEvent(1, "详情页", "我的截图");
    CommonUtils.getRecordDao().deletePicture(activity.picture.getId());

    if (new File(activity.picture.getFilePath()).exists()) {
      new File(activity.picture.getFilePath()).delete();
    }
    activity.finish();
    return Unit.INSTANCE;
  }

  public DeletePhotoAction(LibPhotoDetailAct activity) {
    super(0);
    this.activity = activity;
  }
}
