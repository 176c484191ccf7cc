/*
 * Click handler for PromptDialog buttons, selecting cancel for index 0 and done for index 1. Each
 * branch calls the stored callback only when it is non-null, then dismisses the dialog and reports
 * the click to the analytics helper.
 */
package app.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * PromptDialog listener
 *
 */
public final class PromptDialogClickListener implements View.OnClickListener {

    /**
     * Values other than 0 and 1 reach throw null and fail with a NullPointerException.
     */
    public final int index;
    /**
     * Cast to PromptDialog each time a branch runs.
     */
    public final Object owner;

    public PromptDialogClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // Skipped when null, and dismissal follows either way.
                Function0<Unit> cancelCallback = ((PromptDialog)owner).cancelCallback;
                if (cancelCallback != null) {
                    cancelCallback.invoke();
                }
                ((PromptDialog)owner).dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            case 1:
                // PromptDialog allows a null done callback, so this branch is guarded too. A
                // throwing callback prevents dismiss and tracking.
                Function0<Unit> doneCallback = ((PromptDialog)owner).doneCallback;
                if (doneCallback != null) {
                    doneCallback.invoke();
                }
                ((PromptDialog)owner).dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            default:
                throw null;
        }
    }
}
