/*
 * Declares the Retrofit endpoints for purchases: listing products, creating an order, polling its
 * payment status and fetching WeChat pay parameters for an order.
 */
package app.network.api;

import rx.Observable;

import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.OrderStatusRes;
import com.bralarex.luping.data.bo.PayVipRes;
import com.bralarex.luping.data.bo.ProductInfo;
import com.bralarex.luping.data.bo.VipWeiChatRes;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import okhttp3.RequestBody;

public interface OrderApi {
    @GET("/v1/product")
    Observable<KXResponse<ProductInfo>> getProducts(@QueryMap Map<String, String> param);

    /**
     * The token is passed explicitly as a header, and the keys of the parts map name the multipart
     * parts of the order.
     */
    @Multipart
    @POST("/v1/order/create")
    Observable<KXResponse<PayVipRes>> createOrder(@Header("Authorization") String token, @PartMap HashMap<String, RequestBody> parts);

    @GET("/v1/order/pay-status")
    Observable<KXResponse<OrderStatusRes>> getOrderStatus(@Query("order_no") String orderNo);

    /**
     * Unlike the other calls, the result is not wrapped in KXResponse, so the converter maps the
     * response body straight onto VipWeiChatRes.
     */
    @GET("/v1/pay/app-wxpay")
    Observable<VipWeiChatRes> getWeChatPayParams(@Query("order_no") String orderNo, @Query("product_hash") String productHash);
}
