/*
 * Handles the two InviteCodeAct buttons as a Kotlin one-argument function over the clicked view.
 * Kind 0 finishes the activity and kind 1 submits the invite code. The activity is reached through
 * the InviteCodeActHolder passed as target, and the cast throws for any other target type.
 */
package com.bralarex.luping.ui.page.obtainVip;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InviteCodeClickAction extends Lambda implements Function1 {
    public final int kind;
    public final Object target;
    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                View it = (View)arg;
                // A null view throws before the activity is touched; the same check guards kind 1.
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "");
                    throw null;
                }

                ((InviteCodeActHolder)this.target).activity.finish();
                break;
            case 1:
                View it2 = (View)arg;
                if (it2 == null) {
                    Intrinsics.checkNotNullParameter(null, "");
                    throw null;
                }
                InviteCodeAct.submitInviteCode(((InviteCodeActHolder)this.target).activity);
                break;
            default:
                // Other kinds throw a NullPointerException.
                throw null;
        }

        return Unit.INSTANCE;
    }

    public InviteCodeClickAction(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }
}
