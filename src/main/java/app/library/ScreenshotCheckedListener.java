/*
 * Keeps the screenshot fragment's selected positions in step with a row's checkbox. Checking adds
 * the row's current adapter position, unchecking removes it, and the select-all text is refreshed
 * afterwards. Every path reports the change to Sensors Data, including the early return.
 */
package app.library;

import android.widget.CompoundButton;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.VideoItemHolder;

public final class ScreenshotCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final ScreenshotLibFragment owner;
  public final VideoItemHolder viewHolder;

  @Override
  @SensorsDataInstrumented
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // NO_POSITION means the holder has no adapter position, so the selection stays unchanged.
    if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
      SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
      return;
    }
    if (isChecked) {
      // The position is read at the moment of the change, so it matches the row's current place in
      // the list and not where it was first bound.
      owner.getSelectedPositions().add(viewHolder.getAdapterPosition());
    } else {
      owner.getSelectedPositions().remove(viewHolder.getAdapterPosition());
    }
    // Runs after the set changes so the select-all text reflects the updated selection.
    owner.updateSelectAllText();

    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
  }

  public ScreenshotCheckedListener(ScreenshotLibFragment fragment,
      VideoItemHolder videoItemHolder) {
    owner = fragment;
    viewHolder = videoItemHolder;
  }
}
