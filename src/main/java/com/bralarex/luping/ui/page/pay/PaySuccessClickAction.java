/*
 * Runs a click on the payment success page; kind picks what happens to the PaySuccessAct held in
 * target. Kind 0 closes the page. Kind 1 acts only when the activity's paid flag is set: it sends
 * a tracking event, starts recording through the activity's RecordService when there is one, then
 * closes the page.
 */
package com.bralarex.luping.ui.page.pay;

import android.view.View;

import com.bralarex.luping.record.RecordService;

import app.util.CommonUtils;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PaySuccessClickAction extends Lambda implements Function1 {
    /**
     * Only 0 and 1 are handled; any other kind makes invoke throw a NullPointerException.
     */
    public final int kind;
    /**
     * Cast to PaySuccessActHolder in both branches.
     */
    public final Object target;
    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                View it1 = (View)arg;
                if (it1 == null) {
                    // Kotlin's null check throws for a null view, so the lines after it are not
                    // reached.
                    Intrinsics.checkNotNullParameter(null, "");
                    throw null;
                }
                ((PaySuccessActHolder)this.target).activity.finish();

                break;
            case 1:
                View it2 = (View)arg;
                if (it2 == null) {
                    Intrinsics.checkNotNullParameter(null, "");
                    throw null;
                }else {
                    // When paid is false, the click does nothing and the page stays open.
                    if (((PaySuccessActHolder)this.target).activity.paid) {
                        CommonUtils.getTracker().trackEvent("会员支付成功页","");
                        RecordService service = ((PaySuccessActHolder)this.target).activity.recordService;
                        if (service != null) {
                            // With no service, recording is skipped but the page still closes.
                            service.startRecording(null);
                        }
                        ((PaySuccessActHolder)this.target).activity.finish();
                    }
                }
                break;
            default:
                throw null;
        }

        return Unit.INSTANCE;
    }

    public PaySuccessClickAction(int kind, Object target) {
        // Arity 1 for the Kotlin Lambda base, matching Function1's single argument.
        super(1);
        this.kind = kind;
        this.target = target;
    }
}
