/*
 * Turns an activity list result into visibility changes on the user center fragment. The activity
 * container shows only when the list has items, and the entry and its hint show only when some
 * item's type equals "1". Each view is read from a fragment field and null-checked before use, so
 * views that are not bound are skipped. It returns Unit, as a Kotlin one-argument function.
 */
package app.account.ui;

import android.view.View;

import com.bralarex.luping.data.bo.ActivityListRes;
import com.bralarex.luping.data.bo.ActivityRes;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ActivityListCallback extends Lambda implements Function1 {
    public final UserCenterFragment fragment;

    public ActivityListCallback(UserCenterFragment userCenterFragment) {
        super(1);
        this.fragment = userCenterFragment;
    }

    @Override
    public Object invoke(Object obj) {
        boolean hideEntry;
        ActivityListRes activityListRes = (ActivityListRes) obj;
        // A null result fails here through the Kotlin intrinsic check, before any view is touched.
        Intrinsics.checkParameterIsNotNull(activityListRes, "listRes");
        View activityContainer = this.fragment.activityContainer;
        if (activityContainer != null) {
            activityContainer.setVisibility(activityListRes.getData().isEmpty() ? View.GONE : View.VISIBLE);
        }
        ArrayList<ActivityRes> data = activityListRes.getData();
        // the entry is only shown when an activity of type "1" exists
        if (!data.isEmpty()) {
            // The loop stops at the first match: for types "2", "1", "3" it ends on the second
            // item with hideEntry false. If no item matches, running out of items sets it true.
            Iterator<ActivityRes> iterator = data.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    hideEntry = true;
                    break;
                } else if (Intrinsics.areEqual(iterator.next().getType(), "1")) {
                    hideEntry = false;
                    break;
                }
            }
        } else {
            // An empty list hides the entry, in step with the container hidden above.
            hideEntry = true;
        }
        if (hideEntry) {
            View activityEntry = this.fragment.activityEntry;
            if (activityEntry != null) {
                activityEntry.setVisibility(View.GONE);
            }
            View activityEntryHint = this.fragment.activityEntryHint;
            if (activityEntryHint != null) {
                activityEntryHint.setVisibility(View.GONE);
            }
        } else {
            View activityEntry = this.fragment.activityEntry;
            if (activityEntry != null) {
                activityEntry.setVisibility(View.VISIBLE);
            }
            View activityEntryHint = this.fragment.activityEntryHint;
            if (activityEntryHint != null) {
                activityEntryHint.setVisibility(View.VISIBLE);
            }
        }
        return Unit.INSTANCE;
    }
}
