/*
 * Success callback for the bottom sheet's product request. It stores the product and its first
 * suit on the activity, with a null suit when the list is empty. It then fills the header views
 * and the pay button that already exist. Each view is null-checked, so if the answer arrives
 * before the layout is built, the data is stored and nothing is drawn.
 */
package app.pay.suit;

import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.ProductInfo;
import com.bralarex.luping.data.bo.ProductSuit;
import com.bralarex.luping.ui.page.pay.BottomPayAct;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps the loaded product and its first suit, and shows them in the sheet's header and button.
 */
public final class ProductInfoCallback extends Lambda implements Function1 {
    public final BottomPayAct act;

    @Override
    public Object invoke(Object product) {
        ProductInfo info = (ProductInfo) product;
        ProductSuit suit = CollectionsKt.firstOrNull(info.getProduct_suits());
        this.act.productInfo = info;
        this.act.productSuit = suit;
        if (this.act.icon != null) {
            CommonUtils.getImageLoader().loadImage(this.act, this.act.icon, info.getProduct_image(), R.mipmap.ic_launcher, null);
        }
        if (this.act.titleText != null) {
            this.act.titleText.setText(info.getProduct_name());
        }
        // With no suit, the subtitle and the button text keep whatever they showed before.
        if (suit != null) {
            if (this.act.subtitleText != null) {
                this.act.subtitleText.setText(suit.getSuit_name());
            }
            if (this.act.payButton != null) {
                this.act.payButton.setText(suit.getSubtitle());
            }
        }
        return Unit.INSTANCE;
    }

    public ProductInfoCallback(BottomPayAct act) {
        super(1);
        this.act = act;
    }
}
