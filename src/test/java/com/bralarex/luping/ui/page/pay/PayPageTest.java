package com.bralarex.luping.ui.page.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.membership.MembershipManager;
import app.task.Task;
import app.util.CommonUtils;

import com.bralarex.luping.ui.page.login.MainLoginAct;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * J29/J30: the pay page against the stand-in server. Orders stay unpaid unless the test marks one
 * paid; the VIP state is what the grant endpoint says.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {
    static final String PHONE = "13900000029";
    BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(0);
        CommonUtils.getSettings().setBaseUrl(server.baseUrl());
        CommonUtils.getSession().clear();
        server.addAccount(PHONE, "pay12345");
        Task<?> login = CommonUtils.getUserDao().accountLogin(PHONE, "pay12345", "test");
        login.start(null);
        waitFor(() -> CommonUtils.getUserDao().isLoggedIn());
    }

    @After
    public void stop() {
        CommonUtils.getSession().clear();
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    ActivityController<CommonPayAct> openPayPage() throws InterruptedException {
        ActivityController<CommonPayAct> controller = Robolectric.buildActivity(CommonPayAct.class).setup();
        CommonPayAct act = controller.get();
        waitFor(() -> act.productInfo != null);
        return controller;
    }

    /** Clicks "立即支付" and returns the order number once the order exists. */
    String pay(CommonPayAct act) throws InterruptedException {
        withText(act.getWindow().getDecorView(), "立即支付").performClick();
        waitFor(() -> act.orderNo.length() > 0);
        return act.orderNo;
    }

    @Test
    public void listsTheServersSuitsAndChoosesTheRecommendedOne() throws Exception {
        CommonPayAct act = openPayPage().get();
        assertEquals(2, act.normalSuitViews.size());
        assertEquals(1, act.superSuitViews.size());
        assertEquals("99.00", act.normalSuitViews.get(1).price.getText().toString());
        assertEquals("102", act.productSuit.getSuit_id());
        assertTrue(act.normalSuitViews.get(1).root.isSelected());
        assertFalse(act.isSuperVip);

        withText(act.getWindow().getDecorView(), "超级会员").performClick();
        assertEquals("201", act.productSuit.getSuit_id());
        assertTrue(act.isSuperVip);
        assertEquals(View.VISIBLE, act.superVipLayout.getVisibility());
        assertEquals(View.GONE, act.normalVipLayout.getVisibility());
    }

    @Test
    public void alipayOrderStaysUnpaidAndThePageSaysSo() throws Exception {
        ActivityController<CommonPayAct> controller = openPayPage();
        CommonPayAct act = controller.get();
        String orderNo = pay(act);
        Intent alipay = shadowOf(act).getNextStartedActivity();
        assertEquals(H5PayDemoActivity.class.getName(), alipay.getComponent().getClassName());
        assertTrue(alipay.getStringExtra("url").contains(orderNo));

        // Back from the Alipay page: the status is polled (2 s apart) until the page gives up.
        controller.pause().resume();
        for (int i = 0; i < 6 && !"支付取消".equals(ShadowToast.getTextOfLatestToast()); i++) {
            waitFor(() -> act.pollCount > 0 || "支付取消".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, act.pollCount);
        assertFalse(act.loadingDialog.isShowing());
        assertFalse(act.isFinishing());
        assertFalse(server.order(orderNo).paid);
    }

    @Test
    public void anOrderPaidByTheTestOpensTheSuccessPageAndGrantsVip() throws Exception {
        ActivityController<CommonPayAct> controller = openPayPage();
        CommonPayAct act = controller.get();
        String orderNo = pay(act);
        shadowOf(act).getNextStartedActivity();
        server.markOrderPaid(orderNo);

        controller.pause().resume();
        waitFor(() -> act.isFinishing());
        assertEquals(PaySuccessNewAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        MembershipManager.MembershipEvent[] event = new MembershipManager.MembershipEvent[1];
        MembershipManager.getInstance().refresh(e -> event[0] = e);
        waitFor(() -> event[0] != null);
        assertEquals(1, event[0].status);
        assertEquals(45, event[0].getPlan().getVip_level());
    }

    @Test
    public void wechatPayNeedsTheWechatApp() throws Exception {
        CommonPayAct act = openPayPage().get();
        ((View) withText(act.getWindow().getDecorView(), "微信").getParent()).performClick();
        String orderNo = pay(act);
        waitFor(() -> "请您先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CommonUtils.getPayManager().getCurrentPay());
        assertFalse(server.order(orderNo).paid);
    }

    @Test
    public void signedOutPayOpensLoginAndOrdersNothing() throws Exception {
        CommonPayAct act = openPayPage().get();
        CommonUtils.getSession().clear();
        withText(act.getWindow().getDecorView(), "立即支付").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainLoginAct.class.getName(), next.getComponent().getClassName());
        assertTrue(server.orders().isEmpty());
    }
}
