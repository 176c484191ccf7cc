/*
 * Keeps VideoLibFragment's selectedPositions in step with a row's checkbox, reaching the fragment
 * through the adapter. Checking adds the row's current adapter position and unchecking removes it.
 * The static refreshSelectAllState then updates the select-all state for the fragment. Every path
 * reports the change to Sensors Data, including the early return.
 */
package app.library;

import android.widget.CompoundButton;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.VideoItemHolder;

public final class VideoCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final VideoLibFragment.VideoListAdapter adapter;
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
      // The position is read when the checkbox changes, so it is the row's current place in the
      // list and not the position at bind time.
      adapter.fragment.selectedPositions.add(viewHolder.getAdapterPosition());
    } else {
      adapter.fragment.selectedPositions.remove(viewHolder.getAdapterPosition());
    }
    // Runs after the change so the select-all state reflects the new selection.
    VideoLibFragment.refreshSelectAllState(adapter.fragment);

    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
  }

  public VideoCheckedListener(VideoLibFragment.VideoListAdapter adapter, VideoItemHolder itemHolder) {
    this.adapter = adapter;
    viewHolder = itemHolder;
  }
}
