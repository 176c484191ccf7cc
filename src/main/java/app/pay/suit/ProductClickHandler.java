package app.pay.suit;

import com.bralarex.luping.data.bo.ProductInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProductClickHandler extends Lambda implements Function1 {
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
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        new ProductPayDialog(this.host.act, productInfo2, 3, new PayCallback(this)).show();
        return Unit.INSTANCE;
    }
}
