/*
 * Kotlin function object run with an Activity, which starts the login page from it; the shared
 * INSTANCE is what PageNavigator.openLogin hands to ActivityStack.runWithActivity as the action
 * for the top activity.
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

public final class LoginLambda extends Lambda implements Function1 {

    public static final LoginLambda INSTANCE = new LoginLambda();

    public LoginLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Activity it = (Activity) o;
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        // The extra navToVip is false here, unlike VipLoginLambda and PayOrLoginLambda.LOGIN_VIP,
        // which both pass true.
        AnkoInternals.internalStartActivity(it, MainLoginAct.class, new Pair[]{new Pair<>("navToVip", false)});
        return Unit.INSTANCE;
    }
}
