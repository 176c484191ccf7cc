/*
 * Click handler shared by both DoneDialog buttons, where index 0 means cancel and index 1 means
 * done. It invokes the matching callback, dismisses the owner, then tells the analytics helper
 * about the click.
 */
package app.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Done Dialog listener
 *
 */
public final class DoneDialogClickListener implements View.OnClickListener {

    /**
     * Any index other than 0 or 1 reaches throw null, a NullPointerException.
     */
    public final int index;
    /**
     * Typed as Object and cast to DoneDialog in each branch.
     */
    public final Object owner;

    public DoneDialogClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // The cancel callback is optional, so it is null-checked before the call and
                // dismissal follows regardless.
                Function0<Unit> cancelCallback = ((DoneDialog)owner).cancelCallback;
                if (cancelCallback != null) {
                    cancelCallback.invoke();
                }
                ((DoneDialog)owner).dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            // No guard is needed since DoneDialog rejects a null done callback. An exception from
            // it skips both dismiss and tracking.
            case 1:
                ((DoneDialog)owner).doneCallback.invoke();
                ((DoneDialog)owner).dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            default:
                throw null;
        }
    }
}
