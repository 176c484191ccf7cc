/*
 * Runs after the user confirms a video delete. It shows the activity's controls again, tracks the
 * event, removes the video's database row by id, deletes its file if present and finishes the
 * detail activity. It reads all of its state through the owning ConfirmDeleteVideoAction.
 */
package app.library;

import com.bralarex.luping.ui.page.library.LibVideoDetailAct;

import java.io.File;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeleteLocalVideoAction extends Lambda implements Function0 {
  public final ConfirmDeleteVideoAction owner;

  @Override public Object invoke() {
    owner.activity.setControlsVisible(true);
    CommonUtils.getTracker().trackEvent(1, "详情页", "本地视频");

    // The DAO takes a list, so the single id is wrapped in a one-element mutable list.
    CommonUtils.getRecordDao()
        .deleteVideoIds(CollectionsKt.mutableListOf(new Long[] { owner.video.getId() }));

    // When the file is already gone, the delete is skipped and the activity still finishes.
    if (new File(owner.video.getVideoPath()).exists()) {
      new File(owner.video.getVideoPath()).delete();
    }
    owner.activity.finish();
    return Unit.INSTANCE;
  }

  public DeleteLocalVideoAction(ConfirmDeleteVideoAction confirmAction) {
    super(0);
    owner = confirmAction;
  }
}
