package app.account.ui;

import com.bralarex.luping.ui.page.HomeActivity;

/**
 * The Home page and the product type (scene) a PayActionHandler orders for.
 */
public final class PayHolder {
    public final HomeActivity outer;
    public final String scene;

    public PayHolder(HomeActivity outer, String scene) {
        this.outer = outer;
        this.scene = scene;
    }
}
