package app.account.ui;

import com.bralarex.luping.ui.page.HomeActivity;

/**
 * What RetryPayAction tries again: the product type (scene) and how many tries were made.
 */
public final class RetryHolder {
    public final HomeActivity outer;
    public final String scene;
    public final int count;

    public RetryHolder(HomeActivity outer, String scene, int count) {
        this.outer = outer;
        this.scene = scene;
        this.count = count;
    }
}
