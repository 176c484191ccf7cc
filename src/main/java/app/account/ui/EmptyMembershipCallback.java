/*
 * A single stateless MembershipManager callback, shared as INSTANCE, that ignores every membership
 * event it receives.
 */
package app.account.ui;

import app.membership.MembershipManager;

public final class EmptyMembershipCallback implements MembershipManager.Callback {
    public static final EmptyMembershipCallback INSTANCE = new EmptyMembershipCallback();

    @Override
    public final void onEvent(MembershipManager.MembershipEvent event) {
    }
}
