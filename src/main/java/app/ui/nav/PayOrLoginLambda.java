/*
 * One Function1 class serving two navigation actions picked by index: PAY starts the payment page
 * and LOGIN_VIP starts the login page with navToVip true, both from the Activity passed to invoke.
 * PageNavigator.openPay chooses between them by login state.
 */
package app.ui.nav;

import android.app.Activity;

import com.bralarex.luping.ui.page.login.MainLoginAct;
import com.bralarex.luping.ui.page.pay.CommonPayAct;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.internals.AnkoInternals;
import kotlin.Pair;

public final class PayOrLoginLambda extends Lambda implements Function1 {
    public final int index; // 0: pay page, 1: login page heading to VIP
    public static final PayOrLoginLambda PAY = new PayOrLoginLambda(0);
    public static final PayOrLoginLambda LOGIN_VIP = new PayOrLoginLambda(1);

    public PayOrLoginLambda(int index) {
        super(1);
        this.index = index;
    }

    @Override
    public final Object invoke(Object o) {
        Activity activity;
        // Both branches cast the argument and reject null before starting a page, so a
        // non-Activity argument fails with ClassCastException.
        switch (index) {
            case 0:
                activity = (Activity) o;
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                } else {
                    AnkoInternals.internalStartActivity(activity, CommonPayAct.class, new Pair[0]);
                    return Unit.INSTANCE;
                }
            case 1:
                activity = (Activity) o;
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                } else {
                    AnkoInternals.internalStartActivity(activity, MainLoginAct.class,
                            new Pair[]{new Pair<>("navToVip", true)});
                    return Unit.INSTANCE;
                }
            // Any index other than 0 or 1, such as new PayOrLoginLambda(2), makes every invoke
            // throw NullPointerException.
            default:
                throw null;
        }
    }
}
