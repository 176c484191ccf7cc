/*
 * Handles a product and pay type chosen in the payment dialog. With a null product it closes the
 * host activity; otherwise it starts payment through that activity, which it reaches via the
 * ProductClickHandler that created it.
 */
package app.pay.suit;

import com.bralarex.luping.data.bo.PayType;
import com.bralarex.luping.data.bo.ProductInfo;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PayCallback extends Lambda implements Function2 {
    public final ProductClickHandler owner;

    public PayCallback(ProductClickHandler productClickHandler) {
        super(2);
        this.owner = productClickHandler;
    }

    @Override
    public Object invoke(Object product, Object type) {
        ProductInfo productInfo = (ProductInfo) product;
        PayType payType = (PayType) type;
        // The pay type is checked first, so a null type throws even when the product is null.
        if (payType == null) {
            Intrinsics.checkNotNullParameter(null, "payType");
            throw null;
        }
        if (productInfo == null) {
            this.owner.host.act.finish();
        } else {
            // An empty suit list makes firstOrNull return null, so callPay gets no suit instead of
            // an exception.
            this.owner.host.act.callPay(productInfo, CollectionsKt.firstOrNull(productInfo.getProduct_suits()), "54", payType);
        }
        return Unit.INSTANCE;
    }
}
