package app.account.ui;

import app.membership.MembershipManager;

public final class EmptyPayListener implements MembershipManager.Callback {
    public static final EmptyPayListener INSTANCE = new EmptyPayListener();

    @Override
    public final void onEvent(MembershipManager.MembershipEvent event) {
    }
}
