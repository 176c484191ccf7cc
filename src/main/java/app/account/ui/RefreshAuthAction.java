/*
 * Refreshes authentication state from the user center in three ordered steps. It broadcasts
 * "action.refresh.auth" through the application instance, then reloads the fragment's data through
 * UserCenterFragment.refreshDataWithDefault with false and 1, then asks the account manager to
 * refresh auth.
 */
package app.account.ui;

import com.app.recorder.base.LupingApplication;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshAuthAction extends Lambda implements Function0 {
    public final UserCenterFragment fragment;

    public RefreshAuthAction(UserCenterFragment userCenterFragment) {
        super(0);
        this.fragment = userCenterFragment;
    }

    @Override
    public Object invoke() {
        CommonUtils.sendBroadcastAction(LupingApplication.getInstance(), "action.refresh.auth");
        UserCenterFragment.refreshDataWithDefault(this.fragment, false, 1);
        CommonUtils.getAccountManager().refreshAuth();
        return Unit.INSTANCE;
    }
}
