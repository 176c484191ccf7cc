/*
 * Implements PayApi against the backend by wrapping Retrofit calls from OrderApi and GrantApi in
 * Task objects. The product, WeChat-parameter and order-status calls hand their Task back to the
 * caller. createOrder does the same, but also records each successful order in PayManager, so
 * payByAlipay can later find the order's Alipay URL by its number. grantReward and subscribe each
 * build a fresh grant request and start it themselves, reporting through callbacks instead of
 * returning the Task.
 */
package app.pay;

import app.contract.PayApi;
import app.network.api.GrantApi;
import app.network.api.OrderApi;
import app.task.Task;
import app.task.TaskListener;
import app.util.CommonUtils;

import com.bralarex.luping.data.bo.GrantResV1;
import com.bralarex.luping.data.bo.KXAnyResponse;
import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.OrderStatusRes;
import com.bralarex.luping.data.bo.PayType;
import com.bralarex.luping.data.bo.PayVipRes;
import com.bralarex.luping.data.bo.ProductInfo;
import com.bralarex.luping.data.bo.ProductSuit;
import com.bralarex.luping.data.bo.VipWeiChatRes;

import java.util.Collections;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.functions.Action1;

/**
 * PayApi on the backend: products, orders and their status (OrderApi), and the VIP grant (GrantApi).
 */
public final class RemotePayApi implements PayApi {
    public static final RemotePayApi INSTANCE = new RemotePayApi();

    @Override
    public Task<KXResponse<ProductInfo>> getProduct(String product_id) {
        // The product id goes out as a one-entry map keyed product_id.
        return new Task<>(CommonUtils.getApi(OrderApi.class).getProducts(Collections.singletonMap("product_id", product_id)));
    }

    /**
     * version is the product type ("48" by default, "54" from the time-limited dialog).
     */
    @Override
    public Task<KXResponse<PayVipRes>> createOrder(ProductInfo product, ProductSuit suit, PayType payType, String version) {
        HashMap<String, RequestBody> parts = new HashMap<>();
        // The product_id part carries version, not an id taken from product.
        parts.put("product_id", text(version));
        parts.put("product_hash", text(product.getProduct_hash()));
        parts.put("suit_id", text(suit.getSuit_id()));
        parts.put("goods_id", text(String.valueOf(suit.getGoods_id())));
        // The enum name in lower case; for example, ALIPAY becomes "alipay".
        parts.put("pay_type", text(payType.name().toLowerCase()));
        return new Task<>(CommonUtils.getApi(OrderApi.class).createOrder(CommonUtils.getSession().getToken(), parts)
                .doOnNext(new Action1<KXResponse<PayVipRes>>() {
                    @Override
                    public void call(KXResponse<PayVipRes> res) {
                        // Only a successful reply with data is remembered; doOnNext runs as the
                        // reply passes through, before the caller's subscriber sees it.
                        if (res.isSuccess() && res.getData() != null) {
                            PayManager.getInstance().putOrder(res.getData());
                        }
                    }
                }));
    }

    @Override
    public Task<VipWeiChatRes> getWechatPayInfo(String orderNo, String productHash) {
        return new Task<>(CommonUtils.getApi(OrderApi.class).getWeChatPayParams(orderNo, productHash));
    }

    @Override
    public Task<KXResponse<OrderStatusRes>> queryOrderStatus(String orderId) {
        return new Task<>(CommonUtils.getApi(OrderApi.class).getOrderStatus(orderId));
    }

    /**
     * POST /v1.1/grant, then listener(status, expiry in ms, null, grant); on failure listener(null, 0, error, null).
     * Status 1 is a VIP in force, 2 an expired one, anything else none.
     */
    @Override
    public void grantReward(final Function4<? super Integer, ? super Long, ? super Throwable, ? super GrantResV1, Unit> listener) {
        Task<KXAnyResponse> task = grantTask();
        CommonUtils.onSuccess(task, new Function1<KXAnyResponse, Unit>() {
            @Override
            public Unit invoke(KXAnyResponse res) {
                GrantResV1 grant = res.getData(GrantResV1.class);
                // A reply without a grant or without a plan reports status 0 and expiry 0,
                // whatever vip_status says; the grant, possibly null, is still passed on.
                if (grant == null || grant.getPlan() == null) {
                    listener.invoke(0, 0L, null, grant);
                } else {
                    // The expiry arrives in seconds and is turned into ms: 86400 becomes 86400000.
                    listener.invoke(grant.getVip_status(), grant.getPlan().getExpire_timestamp() * 1000L, null, grant);
                }
                return Unit.INSTANCE;
            }
        });
        CommonUtils.onError(task, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable error) {
                listener.invoke(null, 0L, error, null);
                return Unit.INSTANCE;
            }
        });
        // Started here without a TaskListener, so the two handlers above are its only report.
        task.startQuietly();
    }

    /**
     * Runs the grant request for a task listener: error on failure, done once it answered.
     */
    @Override
    public void subscribe(TaskListener listener, final Function1<? super Throwable, Unit> error, final Function0<Unit> done) {
        Task<KXAnyResponse> task = grantTask();
        CommonUtils.onSuccess(task, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object res) {
                // The reply's content is not read; any success counts as done.
                done.invoke();
                return Unit.INSTANCE;
            }
        });
        CommonUtils.onError(task, error);
        task.start(listener);
    }

    private static Task<KXAnyResponse> grantTask() {
        // Each call builds a new Task with an empty JSON object as body and an empty header map,
        // so every refresh sends a new request.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
        return new Task<>(CommonUtils.getApi(GrantApi.class).grant(new HashMap<String, String>(), body));
    }

    private static RequestBody text(String value) {
        // A null value is sent as an empty part.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
