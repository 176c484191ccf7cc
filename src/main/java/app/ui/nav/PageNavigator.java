/*
 * Opens login, VIP login or payment pages on the top activity of the ActivityStack from
 * CommonUtils.requireActManager; flag 1 means no context is given, so nothing opens when the stack
 * holds no live activity.
 */
package app.ui.nav;

import app.util.CommonUtils;

public final class PageNavigator {

    public final void openLogin() {
        ActivityStack.runWithActivity(CommonUtils.requireActManager(this), null, LoginLambda.INSTANCE, 1);
    }

    public final void openVipLogin() {
        ActivityStack.runWithActivity(CommonUtils.requireActManager(this), null, VipLoginLambda.INSTANCE, 1);
    }

    public final void openPay() {
        // Logged-in users go straight to payment; others get the login page with navToVip true.
        if (CommonUtils.getUserDao().isLoggedIn()) {
            ActivityStack.runWithActivity(CommonUtils.requireActManager(this), null, PayOrLoginLambda.PAY, 1);
        } else {
            ActivityStack.runWithActivity(CommonUtils.requireActManager(this), null, PayOrLoginLambda.LOGIN_VIP, 1);
        }
    }
}
