/*
 * Routes a click on one of PrivacyAgreementDialog's buttons by type: 0 runs onCallback and then
 * dismisses, and 1 dismisses and then runs disCallback. Any other value throws a
 * NullPointerException through throw null. Under askConsent, type 0 saves consent and runs the
 * continuation while the dialog is still showing, and type 1 closes the dialog before the activity
 * is finished.
 */
package app.account.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class PrivacyDialogClickListener implements View.OnClickListener {
    public final Object dialog;
    public final int type;

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public final void onClick(View view) {
        if (this.type == 0) {
            ((PrivacyAgreementDialog) this.dialog).onCallback.invoke();
            ((PrivacyAgreementDialog) this.dialog).dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else if (this.type == 1) {
            ((PrivacyAgreementDialog) this.dialog).dismiss();
            ((PrivacyAgreementDialog) this.dialog).disCallback.invoke();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            throw null;
        }
    }

    public PrivacyDialogClickListener(int type, Object dialog) {
        this.type = type;
        this.dialog = dialog;
    }
}
