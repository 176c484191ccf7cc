/*
 * Click handler for a video row's more button. It logs the tap and, when the row still has an
 * adapter position, opens the fragment's more dialog for that position. It then reports the click
 * to Sensors Data.
 */
package app.library;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.VideoItemHolder;
import app.util.CommonUtils;

public final class MoreClickListener implements View.OnClickListener {
  public final VideoLibFragment.VideoListAdapter adapter;
  public final VideoItemHolder viewHolder;

  @Override
  @SensorsDataInstrumented
  public final void onClick(View v) {
    CommonUtils.log("VideoLibFr", "更多");
    // A holder whose item was removed, or whose update is waiting for a layout pass, reports
    // NO_POSITION; that case is skipped so no dialog opens for a missing row.
    if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
      VideoLibFragment.showMoreDialog(adapter.fragment, viewHolder.getAdapterPosition());
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public MoreClickListener(VideoLibFragment.VideoListAdapter adapter, VideoItemHolder itemHolder) {
    this.adapter = adapter;
    viewHolder = itemHolder;
  }
}
