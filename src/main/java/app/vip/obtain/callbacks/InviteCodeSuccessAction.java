/*
 * A success callback for verification. It shows the str_ver_success toast, calls refreshAuth on
 * the account manager, then sends the action.refresh.auth broadcast through the application
 * obtained from the activity.
 */
package app.vip.obtain.callbacks;

import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.obtainVip.InviteCodeAct;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InviteCodeSuccessAction extends Lambda implements Function1
{
    public final InviteCodeAct activity;

    @Override
    public Object invoke(final Object result)
    {
        // A null result fails the Kotlin check and throws before any toast, refresh or broadcast.
        if (result == null)
        {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        CommonUtils.showToast(activity.getString(R.string.str_ver_success));
        CommonUtils.getAccountManager().refreshAuth();
        CommonUtils.sendBroadcastAction(CommonUtils.requireApplication((Object)activity), "action.refresh.auth");
        return Unit.INSTANCE;
    }

    public InviteCodeSuccessAction(final InviteCodeAct activity) {
        // super(1) sets the arity to one argument.
        super(1);
        this.activity=activity;
    }
}
