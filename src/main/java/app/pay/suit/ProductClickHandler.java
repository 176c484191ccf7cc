package app.pay.suit;

import com.bralarex.luping.data.bo.ProductInfo;

public final class ProductClickHandler extends v.p.c.j implements v.p.b.l_2 {
    public final PayDialogHost host;

    public ProductClickHandler(PayDialogHost payDialogHost) {
        super(1);
        this.host = payDialogHost;
    }

    /**
     * A null product throws. Each call opens a new dialog whose callback reaches back to this
     * handler's host.
     */
    @Override
    public Object invoke(Object o) {
        ProductInfo productInfo2 = (ProductInfo) o;
        if (productInfo2 == null) {
            v.p.c.i.a("it");
            throw null;
        }
        new ProductPayDialog(this.host.act, productInfo2, 3, new PayCallback(this)).show();
        return v.k.a;
    }
}
