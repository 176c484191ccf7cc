// Stand-in for the range slider library's change listener, as the brush sheet implements it.
package app.recorder.core.ui.widget.slider;

import com.bralarex.luping.ui.view.seekbar.RangeSeekBar;

public interface RangeChangeListener {

    /** fromUser is false when the values were set by code. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean fromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
