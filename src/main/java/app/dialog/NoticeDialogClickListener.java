/*
 * Handles NoticeDialog button clicks, picking cancel for index 0 and done for index 1. Either
 * branch calls its callback only if one was given, then always dismisses the dialog and reports
 * the click to the analytics helper, in that order.
 */
package app.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * NoticeDialog listener
 *
 */
public final class NoticeDialogClickListener implements View.OnClickListener {

    /**
     * Set to 0 or 1 by NoticeDialog.onCreate; other values hit throw null, a NullPointerException.
     */
    public final int index;
    /**
     * Cast to NoticeDialog on each click.
     */
    public final Object owner;

    public NoticeDialogClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // A null cancel callback is skipped and dismissal still happens.
                Function0<Unit> cancelCallback = ((NoticeDialog)owner).cancelCallback;
                if (cancelCallback != null) {
                    cancelCallback.invoke();
                }
                ((NoticeDialog)owner).dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            case 1:
                // Unlike the confirm-style dialogs, the done callback here is optional, so both
                // branches guard against null. An exception from a callback skips dismiss and
                // tracking.
                Function0<Unit> doneCallback = ((NoticeDialog)owner).doneCallback;
                if (doneCallback != null) {
                    doneCallback.invoke();
                }
                ((NoticeDialog)owner).dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            default:
                throw null;
        }
    }
}
