package app.pay.suit;

import com.bralarex.luping.data.bo.PayType;
import com.bralarex.luping.data.bo.ProductInfo;

public final class PayCallback extends v.p.c.j implements v.p.b.p {
    public final ProductClickHandler owner;

    public PayCallback(ProductClickHandler productClickHandler) {
        super(2);
        this.owner = productClickHandler;
    }

    /**
     * payType is required. A null product finishes the activity instead of starting a payment.
     */
    @Override
    public Object a(Object o, Object o1) {
        ProductInfo productInfo = (ProductInfo) o;
        PayType payType2 = (PayType) o1;
        if (payType2 == null) {
            v.p.c.i.a("payType");
            throw null;
        }
        if (productInfo == null) {
            this.owner.host.act.finish();
        } else {
            this.owner.host.act.callPay(productInfo, v.l.b.a(productInfo.getProduct_suits()), "54", payType2);
        }
        return v.k.a;
    }
}
