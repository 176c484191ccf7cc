/*
 * Keeps the orientation sheet's pending choice in step with its radio group. Each check change
 * sets the builder's orientation to 1 when the landscape button is checked and 0 otherwise, then
 * passes the event to the analytics auto-track helper. Nothing is saved here; the builder's
 * confirm action reads the field.
 */
package com.milelia.app.ui.page.record;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Only its id is used, compared with the checked id.
     */
    public final RadioButton landscapeButton;

    public final OrientationSheetBuilder builder;

    public CheckedChangeListener(RadioButton landscapeButton, OrientationSheetBuilder builder, Context context, QMUIBottomSheet bottomSheet) {
        this.landscapeButton = landscapeButton;
        this.builder = builder;
    }

    @Override
    @SensorsDataInstrumented
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any id other than landscapeButton's maps to 0, including -1, which RadioGroup reports when
        // its check is cleared.
        this.builder.orientation = checkedId == this.landscapeButton.getId() ? 1 : 0;
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }
}
