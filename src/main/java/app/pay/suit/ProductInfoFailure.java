package app.pay.suit;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The product could not be loaded: the sheet stays empty and says so.
 */
public final class ProductInfoFailure extends Lambda implements Function1 {
    public static final ProductInfoFailure INSTANCE = new ProductInfoFailure();

    @Override
    public Object invoke(Object error) {
        CommonUtils.logError("BottomPayAct", "product", (Throwable) error);
        CommonUtils.showToast("获取商品信息失败");
        return Unit.INSTANCE;
    }

    public ProductInfoFailure() {
        super(1);
    }
}
