/*
 * Takes the order created by PayActionHandler and starts payment for the chosen pay type. For
 * PayType.WEICHAT it asks the pay API for payment parameters and lets WeChatPayCallback launch the
 * payment. For PayType.ALIPAY it records the pending order on the home activity and starts payment
 * directly. Any other pay type does nothing.
 */
package app.account.ui;

import app.contract.PayApi;
import app.task.Task;
import app.ui.layout.LoadingHandler;

import com.bralarex.luping.data.bo.PayType;
import com.bralarex.luping.data.bo.PayVipRes;
import com.bralarex.luping.data.bo.ProductInfo;
import com.bralarex.luping.data.bo.ProductSuit;
import com.bralarex.luping.ui.page.HomeActivity;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PayVipResultHandler extends Lambda implements Function1 {
    public final HomeActivity activity;
    public final PayType payType;
    public final ProductInfo productInfo;
    public final ProductSuit productSuit;

    @Override
    public Object invoke(Object it) {
        PayVipRes payVipRes = (PayVipRes) it;
        PayType type = this.payType;
        if (type == PayType.WEICHAT) {
            PayApi payApi = CommonUtils.getPayApi();
            String orderNo = payVipRes.getOrder_no();
            String productHash = this.productInfo.getProduct_hash();
            // A null product hash aborts with NullPointerException before any request is made.
            if (productHash == null) {
                throw new NullPointerException();
            }
            Task task = payApi.getWechatPayInfo(orderNo, productHash);
            task.sink = new LoadingHandler<>(this.activity);
            task.setAfterAction(new WeChatPayCallback<>(this));
            // Request errors are passed to IgnoreErrorHandler, which does nothing with them.
            CommonUtils.onError(task, IgnoreErrorHandler.INSTANCE);
            task.start(this.activity);
        } else if (type == PayType.ALIPAY) {
            // Here the order number and suit are stored on the activity before the payment call.
            // WeChatPayCallback stores the same fields only after a successful launch.
            this.activity.payingOrderNo = payVipRes.getOrder_no();
            this.activity.payingProductSuit = this.productSuit;
            CommonUtils.getPayManager().payByAlipay(this.activity, payVipRes.getOrder_no(), 0);
        }
        return Unit.INSTANCE;
    }

    public PayVipResultHandler(HomeActivity activity, PayType payType, ProductInfo productInfo, ProductSuit productSuit) {
        super(1);
        this.activity = activity;
        this.payType = payType;
        this.productInfo = productInfo;
        this.productSuit = productSuit;
    }
}
