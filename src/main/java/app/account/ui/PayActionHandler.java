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

import v.l.b;

public final class PayActionHandler extends v.p.c.j implements v.p.b.p {
    public final PayHolder owner;

    @Override
    public Object a(Object o, Object o1) {
        ProductInfo productInfo = (ProductInfo) o;
        PayType payType = (PayType) o1;
        HomeActivity activity = this.owner.outer;
        ArrayList<ProductSuit> productSuits;
        ProductSuit currProdSuit;
        if (productInfo != null && (productSuits = productInfo.getProduct_suits()) != null) {
            currProdSuit = b.a(productSuits);
        } else {
            currProdSuit = null;
        }
        String scene = this.owner.scene;
        if (!CommonUtils.getUserManager().isLogin()) {
            new PageNavigator().openLogin();
        } else if (productInfo != null && currProdSuit != null) {
            Task task = CommonUtils.getKxBizDao().payVip(productInfo, currProdSuit, payType, scene);
            task.sink = new LoadingHandler<>(activity);
            CommonUtils.onSuccess(task, new PayVipResultHandler(activity, payType, productInfo, currProdSuit));
            task.start((TaskListener) null);
        }
        return v.k.a;
    }

    public PayActionHandler(PayHolder owner) {
        super(2);
        this.owner = owner;
    }
}
