/*
 * Runs when a product and a pay type are chosen. It takes the first product suit from the product
 * info and sends a user who is not logged in to the login page. For a logged-in user it creates an
 * order through the pay API. The order task shows a loading indicator on the home activity and, on
 * success, hands the created order to PayVipResultHandler, which starts the actual payment.
 */
package app.account.ui;

import app.ui.nav.PageNavigator;
import app.task.Task;
import app.task.TaskListener;
import app.ui.layout.LoadingHandler;

import com.bralarex.luping.data.bo.PayType;
import com.bralarex.luping.data.bo.ProductInfo;
import com.bralarex.luping.data.bo.ProductSuit;
import com.bralarex.luping.ui.page.HomeActivity;

import app.util.CommonUtils;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class PayActionHandler extends Lambda implements Function2 {
    public final PayHolder owner;

    @Override
    public Object invoke(Object info, Object type) {
        ProductInfo productInfo = (ProductInfo) info;
        PayType payType = (PayType) type;
        HomeActivity activity = this.owner.outer;
        ArrayList<ProductSuit> productSuits;
        ProductSuit currProdSuit;
        // A null product info, a null suit list or an empty list leaves the suit null. In that
        // case a logged-in user gets no order at all.
        if (productInfo != null && (productSuits = productInfo.getProduct_suits()) != null) {
            currProdSuit = CollectionsKt.firstOrNull(productSuits);
        } else {
            currProdSuit = null;
        }
        String scene = this.owner.scene;
        if (!CommonUtils.getUserDao().isLoggedIn()) {
            new PageNavigator().openLogin();
        } else if (productInfo != null && currProdSuit != null) {
            Task task = CommonUtils.getPayApi().createOrder(productInfo, currProdSuit, payType, scene);
            task.sink = new LoadingHandler<>(activity);
            CommonUtils.onSuccess(task, new PayVipResultHandler(activity, payType, productInfo, currProdSuit));
            task.start((TaskListener) null);
        }
        return Unit.INSTANCE;
    }

    public PayActionHandler(PayHolder owner) {
        super(2);
        this.owner = owner;
    }
}
