/*
 * Zero-argument callback that retries payment on the home activity with the holder's scene and an
 * attempt count one higher. For example, a holder count of 2 retries with 3.
 */
package app.account.ui;

import com.bralarex.luping.ui.page.HomeActivity;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class RetryPayAction extends Lambda implements Function0 {
    public final RetryHolder owner;

    @Override
    public Object invoke() {
        RetryHolder holder = this.owner;
        HomeActivity.retryPay(holder.outer, holder.scene, holder.count + 1);
        return Unit.INSTANCE;
    }

    public RetryPayAction(RetryHolder owner) {
        super(0);
        this.owner = owner;
    }
}
