/*
 * Handles clicks for both buttons of a ConfirmDialog, picking the branch by an index fixed at
 * construction, with 0 for cancel and 1 for done. Each branch runs the callback, dismisses the
 * dialog, then reports the click to the analytics helper.
 */
package app.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * ConfirmDialog listener
 *
 */
public final class ConfirmDialogClickListener implements View.OnClickListener {

    /**
     * Only 0 and 1 are handled; any other value makes onClick throw a NullPointerException.
     */
    public final int index;
    /**
     * Cast to ConfirmDialog on every click, so any other owner type fails there.
     */
    public final Object owner;

    public ConfirmDialogClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // A null cancel callback is skipped, but the dialog is still dismissed.
                Function0<Unit> cancelCallback = ((ConfirmDialog)owner).cancelCallback;
                if (cancelCallback != null) {
                    cancelCallback.invoke();
                }
                ((ConfirmDialog)owner).dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            // The done callback is called directly because the dialog's constructor requires it.
            // It runs before dismiss, so if it throws, the dialog stays open and no click is
            // tracked.
            case 1:
                ((ConfirmDialog)owner).doneCallback.invoke();
                ((ConfirmDialog)owner).dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            default:
                throw null;
        }
    }
}
