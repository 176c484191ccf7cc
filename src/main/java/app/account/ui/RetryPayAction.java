package app.account.ui;

import com.bralarex.luping.ui.page.HomeActivity;

import v.p.b.a;

public final class RetryPayAction extends v.p.c.j implements a {
    public final RetryHolder owner;

    @Override
    public Object invoke() {
        RetryHolder holder = this.owner;
        HomeActivity.retryPay(holder.outer, holder.scene, holder.count + 1);
        return v.k.a;
    }

    public RetryPayAction(RetryHolder owner) {
        super(0);
        this.owner = owner;
    }
}
