/*
 * Reacts to a picked product by opening a ProductPayDialog for it on the host activity. The dialog
 * is given a new PayCallback tied to this handler, and that callback acts on the same activity
 * through host.act.
 */
package app.pay.suit;

import com.bralarex.luping.data.bo.ProductInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProductClickHandler extends Lambda implements Function1 {
    public final PayDialogHost host;

    public ProductClickHandler(PayDialogHost host) {
        super(1);
        this.host = host;
    }

    @Override
    public Object invoke(Object product) {
        ProductInfo productInfo = (ProductInfo) product;
        if (productInfo == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        new ProductPayDialog(this.host.act, productInfo, 3, new PayCallback(this)).show();
        return Unit.INSTANCE;
    }
}
