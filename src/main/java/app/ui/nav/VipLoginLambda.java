/*
 * Kotlin function object run with an Activity, which starts the login page from it with the extra
 * navToVip set to true; PageNavigator.openVipLogin passes the shared INSTANCE to
 * ActivityStack.runWithActivity.
 */
package app.ui.nav;

import android.app.Activity;

import com.bralarex.luping.ui.page.login.MainLoginAct;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.internals.AnkoInternals;
import kotlin.Pair;

public final class VipLoginLambda extends Lambda implements Function1 {
    public static final VipLoginLambda INSTANCE = new VipLoginLambda();

    public VipLoginLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Activity it = (Activity) o;
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        // Same extra as PayOrLoginLambda.LOGIN_VIP; LoginLambda sends false instead.
        AnkoInternals.internalStartActivity(it, MainLoginAct.class,
                new Pair[]{new Pair<>("navToVip", true)});
        return Unit.INSTANCE;
    }
}
