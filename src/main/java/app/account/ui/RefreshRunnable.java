/*
 * Runnable that switches on the swipe-refresh spinner of the given web screen when it runs.
 */
package app.account.ui;

import com.bralarex.luping.ui.page.BaseWebAct;

public final class RefreshRunnable implements Runnable {
    public final BaseWebAct activity;

    @Override
    public final void run() {
        BaseWebAct.getSwipeRefreshLayout(this.activity).setRefreshing(true);
    }

    public RefreshRunnable(BaseWebAct activity) {
        this.activity = activity;
    }
}
