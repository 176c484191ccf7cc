/*
 * Base for payment screens. Subclasses supply buildPayContent, which createLayout runs on a
 * vertical column. Before that, createLayout picks the enabled pay modes and reads the "BO" extra
 * into productType. callPay requires login, tracks the price, creates an order, then either
 * fetches WeChat pay info or hands the order number to the Alipay flow. The order callback writes
 * orderNo, payVipRes and pendingSuit. onResume, StatusPollTask and reportPayResult read them
 * later. goPaySuccess ends the flow with a broadcast, a success screen and RESULT_OK.
 */
package com.bralarex.luping.ui.page.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.contract.PayApi;
import app.contract.AnalyticsTracker;
import app.account.ui.IgnoreErrorHandler;
import app.pay.suit.PayOrderAfterAction;
import app.pay.suit.PayStatusFailure;
import app.pay.suit.PayStatusSuccess;
import app.task.Task;
import app.task.TaskListener;
import app.ui.layout.LoadingHandler;
import app.ui.nav.PageNavigator;
import app.util.CommonUtils;

import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.bralarex.luping.data.bo.PayMode;
import com.bralarex.luping.data.bo.PayType;
import com.bralarex.luping.data.bo.PayVipRes;
import com.bralarex.luping.data.bo.ProductInfo;
import com.bralarex.luping.data.bo.ProductSuit;

import java.util.ArrayList;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

public abstract class BasePayAct extends AnkoScrActivity {
    public ProductInfo productInfo;
    public ProductSuit productSuit;
    public ProductInfo selectedProductInfo;
    /**
     * "48" is the default product type. createLayout and callPay fall back to the same literal
     * when no value is given.
     */
    public String productType = "48";
    public ArrayList<ImageView> payModeViews = new ArrayList<>();
    /**
     * This default is always replaced in createLayout by the first enabled mode's type, or by
     * ALIPAY.
     */
    public PayType payType = PayType.WEICHAT;
    /**
     * Built by IntentFactory on first getValue, then reused.
     */
    public final Lazy resultIntent = LazyKt.lazy(IntentFactory.INSTANCE);
    /**
     * Empty until an order is created; onResume skips the status query while it is empty.
     */
    public String orderNo = "";
    public ArrayList<PayMode> payModes = new ArrayList<>();
    public PayVipRes payVipRes;
    /**
     * Suit of the most recent created order. reportPayResult takes its price from here, not from
     * productSuit.
     */
    public ProductSuit pendingSuit;
    public Dialog loadingDialog;
    /**
     * Counts status re-queries. PayStatusHandler compares it with 5 and increments it.
     */
    public int pollCount;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    public final Handler handler = new Handler();
    /**
     * One StatusPollTask instance per activity. PayStatusHandler reposts the same task object on
     * handler.
     */
    public final Runnable statusPoller = new StatusPollTask(this);
    /**
     * Chooses which success screen goPaySuccess opens.
     */
    public boolean isSuperVip;

    public abstract Function1<_LinearLayout, Unit> buildPayContent();

    /**
     * Price parsing: a null suit, a null price or a non-numeric price all give 0.0. For example,
     * "19.9" gives 19.9f and "abc" gives 0.0f.
     */
    public static final void reportPayResult(BasePayAct act, String status) {
        AnalyticsTracker tracker = CommonUtils.getTracker();
        String orderNo = act.orderNo;
        ProductSuit suit = act.pendingSuit;
        String price;
        Float priceValue;
        float floatValue;
        if (suit != null && (price = suit.getPrice()) != null && (priceValue = StringsKt.toFloatOrNull(price)) != null) {
            floatValue = priceValue;
        } else {
            floatValue = 0.0F;
        }
        tracker.trackPayResult(status, orderNo, floatValue);
    }

    @Override
    public Function1<_FrameLayout, Unit> createLayout() {
        // The pay manager is initialised before pay modes are read and before any order exists.
        CommonUtils.getPayManager().init();
        // Alipay is added before WeChat, so when both are enabled the first mode, and thus the
        // default payType, is ALIPAY.
        if (CommonUtils.getAuthConfig().isAlipayEnabled()) {
            this.payModes.add(PayMode.ALIPAY);
        }

        if (CommonUtils.getAuthConfig().isWechatEnabled()) {
            this.payModes.add(PayMode.WEICHAT);
        }

        // getOrNull returns null for an empty list, so with neither mode enabled payType still
        // falls back to ALIPAY. With only WeChat enabled it becomes WEICHAT.
        PayMode mode = CollectionsKt.getOrNull(this.payModes, 0);
        PayType type;
        if (mode == null || (type = mode.getPayType()) == null) {
            type = PayType.ALIPAY;
        }

        this.payType = type;
        // A missing "BO" extra falls back to "48".
        if ((this.productType = this.getIntent().getStringExtra("BO")) == null) {
            this.productType = "48";
        }

        final class ContentLambda extends Lambda implements Function1 {
            @Override
            public Object invoke(Object receiver) {
                this.invoke((_FrameLayout) receiver);
                return Unit.INSTANCE;
            }

            public final void invoke(_FrameLayout frame) {
                ViewGroup group = frame;
                View view = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(group.getContext());
                _LinearLayout linearLayout = (_LinearLayout) view;
                // Subclass content fills the column before the column is added to the frame.
                BasePayAct.this.buildPayContent().invoke(linearLayout);
                group.addView(view);
                // The column is full width and as tall as its content.
                view.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            }

            public ContentLambda() {
                super(1);
            }
        }
        return new ContentLambda();
    }

    public void goPaySuccess() {
        // The broadcast is sent first, then the success screen chosen by isSuperVip is started.
        // Last, the result is set and this screen finishes.
        CommonUtils.sendBroadcastAction(CommonUtils.requireApplication(this), "action.refresh.auth");
        if (this.isSuperVip) {
            AnkoInternals.internalStartActivity(this, SuperVipPaySuccessAct.class, new Pair[0]);
        } else {
            AnkoInternals.internalStartActivity(this, PaySuccessNewAct.class, new Pair[0]);
        }

        // The empty intent comes from resultIntent and is created on first use.
        this.setResult(RESULT_OK, (Intent) this.resultIntent.getValue());
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        String currentOrderNo = this.orderNo;
        // Queries only when an order number exists and the pay manager reports a current payment.
        // For example, resuming before any order was created does nothing.
        if (!TextUtils.isEmpty(currentOrderNo) && CommonUtils.getPayManager().getCurrentPay() != null) {
            Task task = CommonUtils.getPayApi().queryOrderStatus(currentOrderNo);
            task.sink = new LoadingHandler<>(this);
            CommonUtils.onSuccess(task, new PayStatusSuccess(this));
            CommonUtils.onError(task, new PayStatusFailure(this));
            task.start(this);
        }
    }

    /**
     * A null argument falls back to the matching field. The price is tracked before the check that
     * info and suit are present, so the check can fail after tracking.
     */
    public void callPay(ProductInfo optInfo, ProductSuit optSuit, String optBo, PayType optPayType) {
        if (!CommonUtils.getUserDao().isLoggedIn()) {
            new PageNavigator().openLogin();
            return;
        }
        // The price sent to trackPayPrice comes from this.productSuit, even when optSuit is passed.
        AnalyticsTracker tracker = CommonUtils.getTracker();
        ProductSuit currentSuit = this.productSuit;
        String price;
        Float priceValue;
        float floatValue;
        if (currentSuit != null && (price = currentSuit.getPrice()) != null
                && (priceValue = StringsKt.toFloatOrNull(price)) != null) {
            floatValue = priceValue;
        } else {
            floatValue = 0.0F;
        }
        tracker.trackPayPrice(floatValue);
        final ProductInfo finalOptInfo = optInfo == null ? this.productInfo : optInfo;
        final ProductSuit finalProductSuit = optSuit == null ? this.productSuit : optSuit;
        String finalOptBo = optBo == null ? this.productType : optBo;
        final PayType finalOptPayType = optPayType == null ? this.payType : optPayType;
        // If neither the argument nor the field supplies a product info or suit, no order request
        // is made.
        if (finalOptInfo != null && finalProductSuit != null) {
            Task task = CommonUtils.getPayApi().createOrder(finalOptInfo, finalProductSuit, finalOptPayType,
                    finalOptBo != null ? finalOptBo : "48");
            task.sink = new LoadingHandler<>(this);
            final class OrderCallback extends Lambda implements Function1 {
                @Override
                public Object invoke(Object order) {
                    this.invoke((PayVipRes) order);
                    return Unit.INSTANCE;
                }

                public final void invoke(PayVipRes it) {
                    BasePayAct act = BasePayAct.this;
                    // The order state is stored before branching, so onResume and the status
                    // poller can query this order whatever the pay type.
                    act.orderNo = it.getOrder_no();
                    act.payVipRes = it;
                    act.pendingSuit = finalProductSuit;
                    if (finalOptPayType == PayType.WEICHAT) {
                        PayApi payApi = CommonUtils.getPayApi();
                        String orderNo = it.getOrder_no();
                        String productHash = finalOptInfo.getProduct_hash();
                        // WeChat pay info needs the product hash. A null hash throws inside the
                        // callback, and no WeChat request is made.
                        if (productHash == null) {
                            throw new NullPointerException();
                        }
                        Task wechatTask = payApi.getWechatPayInfo(orderNo, productHash);
                        wechatTask.sink = new LoadingHandler<>(act);
                        wechatTask.setAfterAction(new PayOrderAfterAction<>(act));
                        CommonUtils.onError(wechatTask, IgnoreErrorHandler.INSTANCE);
                        wechatTask.start(act);
                    } else if (finalOptPayType == PayType.ALIPAY) {
                        // For Alipay the order number goes straight to the pay manager. Any other
                        // pay type stops after the order state is stored.
                        CommonUtils.getPayManager().payByAlipay(act, it.getOrder_no(), 0);
                    }
                }

                public OrderCallback() {
                    super(1);
                }
            }
            CommonUtils.onSuccess(task, new OrderCallback());
            // The order task starts with a null listener, unlike the other requests here, which
            // pass the activity.
            task.start((TaskListener) null);
        }
    }

    public final void setPayType(PayType type) {
        this.payType = type;
    }

    /**
     * Kotlin default-argument bridge. Each mask bit replaces one argument with null, and callPay
     * then resolves null to the field. For example, mask 5 (bits 1 and 4) nulls info and bo. A
     * non-null superCall throws.
     */
    public static void callPay$default(BasePayAct act, ProductInfo info, ProductSuit suit, String bo, PayType type, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callPay");
        } else {
            if ((mask & 1) != 0) {
                info = null;
            }

            if ((mask & 2) != 0) {
                suit = null;
            }

            if ((mask & 4) != 0) {
                bo = null;
            }

            if ((mask & 8) != 0) {
                type = null;
            }

            act.callPay(info, suit, bo, type);
        }
    }

}
