package app.vip.obtain.callbacks;

import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.obtainVip.InviteCodeAct;

import app.util.CommonUtils;

import v.Unit;
import v.p.b.Function1;
import v.p.c.Intrinsics;
import v.p.c.Lambda;

/**
 * Success callback for an invite code. It shows a toast, refreshes the account, then broadcasts
 * action.refresh.auth.
 */
public final class InviteCodeSuccessAction extends Lambda implements Function1
{
    public final InviteCodeAct activity;

    @Override
    public Object invoke(final Object o)
    {
        // A null argument ends in a thrown exception, so none of the success steps run.
        if (o == null)
        {
            Intrinsics.a("it");
            throw null;
        }
        CommonUtils.showToast(activity.getString(R.string.str_ver_success));
        CommonUtils.getAccountManager().refreshAccount();
        CommonUtils.sendBroadcastAction(CommonUtils.getContextOf((Object)activity), "action.refresh.auth");
        return Unit.INSTANCE;
    }

    public InviteCodeSuccessAction(final InviteCodeAct activity) {
        super(1);
        this.activity=activity;
    }
}
