/*
 * Declares the payment steps. A ProductInfo is fetched by product id, then an order is created
 * from it with a suit, a pay type and a version string. WeChat payment info is then fetched, and
 * order status is queried by id. grantReward and subscribe report through callbacks instead of
 * Tasks.
 */
package app.contract;

import app.task.Task;
import app.task.TaskListener;

import com.bralarex.luping.data.bo.GrantResV1;
import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.OrderStatusRes;
import com.bralarex.luping.data.bo.PayType;
import com.bralarex.luping.data.bo.PayVipRes;
import com.bralarex.luping.data.bo.ProductInfo;
import com.bralarex.luping.data.bo.ProductSuit;
import com.bralarex.luping.data.bo.VipWeiChatRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public interface PayApi {
    Task<KXResponse<ProductInfo>> getProduct(String product_id);

    Task<KXResponse<PayVipRes>> createOrder(ProductInfo product, ProductSuit suit, PayType payType, String version);

    Task<VipWeiChatRes> getWechatPayInfo(String payId, String channel);

    Task<KXResponse<OrderStatusRes>> queryOrderStatus(String orderId);

    /**
     * The listener receives an Integer, a Long, a Throwable and a GrantResV1, in that order.
     */
    void grantReward(Function4<? super Integer, ? super Long, ? super Throwable, ? super GrantResV1, Unit> listener);

    void subscribe(TaskListener listener, Function1<? super Throwable, Unit> error, Function0<Unit> done);
}
