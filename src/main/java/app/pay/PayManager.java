package app.pay;

import android.app.Activity;

import app.util.CommonUtils;

import com.bralarex.luping.data.bo.PayResultType;
import com.bralarex.luping.data.bo.PayType;
import com.bralarex.luping.data.bo.PayVipRes;
import com.bralarex.luping.data.bo.WxPayParams;
import com.bralarex.luping.ui.page.pay.H5PayDemoActivity;
import com.tencent.mars.xlog.Log;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Hands an order to a pay SDK and keeps the payment in progress. What the SDK reports back
 * (notifyPayResult) is a hint only: the pages ask the server for the order status.
 */
public final class PayManager {
    public static final PayManager INSTANCE = new PayManager();

    /**
     * The SDK the last order went to, null when none is in progress.
     */
    public PayType currentPay;
    public final HashMap<String, PayVipRes> orders = new HashMap<>();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * A pay page starts with no payment in progress.
     */
    public void init() {
        this.currentPay = null;
    }

    public PayType getCurrentPay() {
        return this.currentPay;
    }

    /**
     * Remembers a created order, so its pay URLs can be found by its number.
     */
    public void putOrder(PayVipRes order) {
        this.orders.put(order.getOrder_no(), order);
    }

    /**
     * Opens the order's Alipay page (H5PayDemoActivity); the pay page asks for the status once it
     * is back in front. An order this manager did not create has no page: nothing opens.
     */
    public void payByAlipay(Activity activity, String orderNo, int flag) {
        PayVipRes order = this.orders.get(orderNo);
        if (order == null || order.getAlipay_url().length() == 0) {
            CommonUtils.showToast("支付失败，请再次尝试");
            return;
        }
        this.currentPay = PayType.ALIPAY;
        AnkoInternals.internalStartActivity(activity, H5PayDemoActivity.class, new Pair[]{new Pair<>("url", order.getAlipay_url())});
    }

    /**
     * False when WeChat is not there to take the request.
     */
    public boolean payByWechat(WxPayParams params) {
        IWXAPI api = WXAPIFactory.createWXAPI(CommonUtils.requireApplication(this), params.getAppid(), true);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(params.getAppid());
        if (!api.sendReq(params.parseToWx())) {
            return false;
        }
        this.currentPay = PayType.WEICHAT;
        return true;
    }

    public void notifyPayResult(PayResultType type, String message) {
        Log.i("biz_auth", "pay result:" + type + "," + message);
    }
}
