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
        int i = this.type;
        if (i == 0) {
            ((PrivacyAgreementDialog) this.dialog).onCallback.invoke();
            ((PrivacyAgreementDialog) this.dialog).dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else if (i == 1) {
            ((PrivacyAgreementDialog) this.dialog).dismiss();
            ((PrivacyAgreementDialog) this.dialog).disCallback.invoke();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            throw null;
        }
    }

    public PrivacyDialogClickListener(int i, Object obj) {
        this.type = i;
        this.dialog = obj;
    }
}
