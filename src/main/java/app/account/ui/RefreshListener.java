/*
 * Pull-to-refresh handler for a web screen: each refresh gesture asks BaseWebAct to load the
 * owner's page again.
 */
package app.account.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralarex.luping.ui.page.BaseWebAct;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WebActHolder owner;

    @Override
    public final void onRefresh() {
        BaseWebAct.loadPage(this.owner.outer);
    }

    public RefreshListener(WebActHolder owner) {
        this.owner = owner;
    }
}
