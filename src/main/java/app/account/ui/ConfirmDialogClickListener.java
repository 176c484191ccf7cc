/*
 * Routes a click on one of ConfirmDialog's buttons by type: 0 runs onCallback and then dismisses,
 * and 1 dismisses and then runs disCallback. Any other value throws a NullPointerException through
 * throw null. The dialog is kept as Object and cast on each click, so it must be a ConfirmDialog.
 */
package app.account.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final Object dialog;
    public final int type;

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public final void onClick(View view) {
        if (this.type == 0) {
            ((ConfirmDialog) this.dialog).onCallback.invoke();
            ((ConfirmDialog) this.dialog).dismiss();
            // Click tracking is reported only after the dialog work finishes, so an exception in a
            // callback skips it.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else if (this.type == 1) {
            ((ConfirmDialog) this.dialog).dismiss();
            ((ConfirmDialog) this.dialog).disCallback.invoke();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            throw null;
        }
    }

    public ConfirmDialogClickListener(int type, Object dialog) {
        this.type = type;
        this.dialog = dialog;
    }
}
