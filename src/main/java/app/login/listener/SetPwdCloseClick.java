/*
 * Close button on SetPwdAct that finishes the page without submitting a password, then reports the
 * click.
 */
package app.login.listener;

import android.view.View;

import com.bralarex.luping.ui.page.login.SetPwdAct;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class SetPwdCloseClick implements View.OnClickListener {

    public final SetPwdAct activity;

    public SetPwdCloseClick(SetPwdAct activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // finish() only schedules the teardown, so the tracking call on the next line still runs.
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
