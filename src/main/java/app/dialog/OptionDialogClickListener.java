/*
 * Routes clicks from either OptionDialog button by a fixed index, 0 for cancel and 1 for done.
 * Each branch invokes the dialog's callback, dismisses the dialog, then reports the click to the
 * analytics helper.
 */
package app.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * OptionDialog listener
 *
 */
public final class OptionDialogClickListener implements View.OnClickListener {

    /**
     * Only 0 and 1 are handled, and any other value throws a NullPointerException via throw null.
     */
    public final int index;
    /**
     * Cast to OptionDialog on use.
     */
    public final Object owner;

    public OptionDialogClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // The cancel callback may have been cleared by the constructor's flags, so it is
                // checked before the call.
                Function0<Unit> cancelCallback = ((OptionDialog)owner).cancelCallback;
                if (cancelCallback != null) {
                    cancelCallback.invoke();
                }
                ((OptionDialog)owner).dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            // The done callback is invoked directly, as the OptionDialog constructor forbids null.
            // If it throws, dismiss and tracking do not run.
            case 1:
                ((OptionDialog)owner).doneCallback.invoke();
                ((OptionDialog)owner).dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            default:
                throw null;
        }
    }
}
