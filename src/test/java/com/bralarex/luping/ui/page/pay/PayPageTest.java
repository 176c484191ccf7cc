/*
 * Drives the pay activity under Robolectric against an in-process backend server that is started
 * and signed in before each test and stopped after it. openPayPage sets up the activity and blocks
 * until its product info has loaded, and pay clicks the pay button and blocks until an order
 * number exists, so payment tests call them in that order. Outcomes are forced through
 * BillingTestHooks, and pausing then resuming the activity makes the page check the order's status
 * as it would on return from a payment page. Other tests cover the suit tabs, the offer dialog,
 * the WeChat entry page and a signed-out user.
 */
package com.bralarex.luping.ui.page.pay;

import static com.bralarex.luping.TestHost.find;
import static com.bralarex.luping.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.pay.suit.ProductPayDialog;
import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.TestHost;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.login.MainLoginAct;
import com.bralarex.luping.wxapi.WXPayEntryActivity;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;
import java.util.Date;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.BillingTestHooks;

/**
 * J29: the pay page against the stand-in server, from the Library's VIP button to the success
 * page. Orders stay unpaid unless the test marks one paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {
    /**
     * A fresh server per test, shared by the setup, the hooks that mark orders paid and the
     * assertions that read orders back.
     */
    BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = TestHost.startServer();
        // Every test starts signed in, so pressing pay goes on to ordering; the signed-out test
        // clears the session afterwards to undo this.
        TestHost.signIn(server, "13900000029");
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    ActivityController<CommonPayAct> openPayPage(Intent intent) throws InterruptedException {
        // setup() runs create, start and resume; the product info arrives asynchronously, so
        // waitFor polls until the field is set before any view is used. Tests that do not come
        // from another page pass a null intent.
        ActivityController<CommonPayAct> controller = Robolectric.buildActivity(CommonPayAct.class, intent).setup();
        CommonPayAct act = controller.get();
        waitFor(() -> act.productInfo != null);
        return controller;
    }

    /** Clicks "立即支付" and returns the order number once the order exists. */
    String pay(CommonPayAct act) throws InterruptedException {
        find(act.getWindow().getDecorView(), TextView.class, "立即支付").performClick();
        // orderNo only turns non-empty once the server has answered the order request; the check
        // assumes it is never null while waiting.
        waitFor(() -> act.orderNo.length() > 0);
        return act.orderNo;
    }

    @Test
    public void theLibrarysVipButtonOpensThePayPageWithTheServersSuits() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((QMUIBasicTabSegment) home.findViewById(R.id.home_tabs)).selectTab(1);
        // Idling the main looper lets the selected tab's fragment build its views before the
        // button is looked up by id.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(2131231048).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so the first one found is kept
        // in next[0], and the leading null check stops the lambda from polling again and losing
        // it.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(CommonPayAct.class.getName(), next[0].getComponent().getClassName());

        CommonPayAct act = openPayPage(next[0]).get();
        // The server's suits give two normal ones and one super one; the second normal suit
        // (99.00, id 102) is the preselected default, with super VIP off.
        assertEquals(2, act.normalSuitViews.size());
        assertEquals(1, act.superSuitViews.size());
        assertEquals("99.00", act.normalSuitViews.get(1).price.getText().toString());
        assertEquals("102", act.productSuit.getSuit_id());
        assertTrue(act.normalSuitViews.get(1).root.isSelected());
        assertFalse(act.isSuperVip);

        // Switching to the super tab selects its first suit, 201, and swaps which layout is
        // visible.
        find(act.getWindow().getDecorView(), TextView.class, "超级会员").performClick();
        assertEquals("201", act.productSuit.getSuit_id());
        assertTrue(act.isSuperVip);
        assertEquals(View.VISIBLE, act.superVipLayout.getVisibility());
        assertEquals(View.GONE, act.normalVipLayout.getVisibility());
        // Clicking the super suit that is already chosen leaves the choice unchanged.
        act.superSuitViews.get(0).root.performClick();
        assertEquals("201", act.productSuit.getSuit_id());
        assertTrue(act.isSuperVip);
        ((View) act.normalSuitViews.get(0).root.getParent()).performClick();
        assertFalse(act.isSuperVip);
        assertTrue(act.normalSuitViews.get(0).root.isSelected());
        assertFalse(act.normalSuitViews.get(1).root.isSelected());
        assertEquals(act.normalSuits.get(0), act.productSuit);
    }

    @Test
    public void alipayOrderStaysUnpaidAndThePageSaysSo() throws Exception {
        ActivityController<CommonPayAct> controller = openPayPage(null);
        CommonPayAct act = controller.get();
        String orderNo = pay(act);
        // With no pay type picked, the page opens the Alipay H5 page, whose url carries the new
        // order number.
        Intent alipay = shadowOf(act).getNextStartedActivity();
        assertEquals(H5PayDemoActivity.class.getName(), alipay.getComponent().getClassName());
        assertTrue(alipay.getStringExtra("url").contains(orderNo));

        // Back from the Alipay page: the status is polled (2 s apart) until the page gives up.
        controller.pause().resume();
        // At most six rounds: each waits for a poll or the cancel toast, moves the main looper
        // clock on 2 s so the next scheduled poll fires, sleeps 100 ms for the background request
        // to return and idles to run its callback.
        for (int i = 0; i < 6 && !"支付取消".equals(ShadowToast.getTextOfLatestToast()); i++) {
            waitFor(() -> act.pollCount > 0 || "支付取消".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly five polls run before the page gives up; it dismisses its loading dialog, stays
        // open and the server still holds the order unpaid.
        assertEquals(5, act.pollCount);
        assertFalse(act.loadingDialog.isShowing());
        assertFalse(act.isFinishing());
        assertFalse(BillingTestHooks.isPaid(server, orderNo));
    }

    @Test
    public void anOrderPaidByTheTestOpensTheSuccessPage() throws Exception {
        ActivityController<CommonPayAct> controller = openPayPage(null);
        CommonPayAct act = controller.get();
        String orderNo = pay(act);
        // Consumes the H5 page's intent so the later read returns the success page's intent.
        shadowOf(act).getNextStartedActivity();
        // The order is paid before the resume, so the first status check after it already reads
        // paid.
        BillingTestHooks.markOrderPaid(server, orderNo);

        controller.pause().resume();
        waitFor(() -> act.isFinishing());
        assertEquals(PaySuccessNewAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderStatusThatCannotBeReadAsksToTryLater() throws Exception {
        ActivityController<CommonPayAct> controller = openPayPage(null);
        pay(controller.get());
        // The server is stopped after the order exists, so the status check on resume cannot read
        // an answer.
        server.stop();
        controller.pause().resume();
        // the loading tip's toast of the failure follows
        waitFor(() -> ShadowToast.showedToast("未查询到订单状态,请稍后重试"));
    }

    @Test
    public void theTimeLimitedOfferClosedByBackLeavesThePageOpen() throws Exception {
        CommonPayAct act = openPayPage(null).get();
        // Back shows the time-limited offer dialog instead of closing the page; backing out of the
        // dialog and running four minutes of delayed tasks must still not finish the page.
        act.onBackPressed();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProductPayDialog);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(act.isFinishing());
    }

    @Test
    public void theOffersCountdownStartsWhenItIsShown() throws Exception {
        CommonPayAct act = openPayPage(null).get();
        // Built directly with a 15-minute limit and a callback that does nothing, so only the
        // countdown is under test.
        ProductPayDialog offer = new ProductPayDialog(act, act.productInfo, 15, (product, payType) -> Unit.INSTANCE);
        // Sleeping 1.1 s between construction and show tells the two apart: a countdown begun at
        // construction would be about 1100 ms short, beyond the 500 ms tolerance below.
        Thread.sleep(1100);
        long shownAt = new Date().getTime();
        offer.show();
        shadowOf(Looper.getMainLooper()).idle();
        long sinceShown = new Date().getTime() - shownAt;
        assertEquals("14", offer.minuteView.getText().toString());
        // Remaining milliseconds rebuilt from the views, the last one in hundredths: 14 min, 59 s,
        // 98 gives 840000 + 59000 + 980 = 899980.
        long left = 14 * 60000 + Long.parseLong(offer.secondView.getText().toString()) * 1000
                + Long.parseLong(offer.millSecView.getText().toString()) * 10;
        // Adding the time spent showing back in, the remainder must be within 500 ms of the full
        // 900000.
        assertTrue(left + sinceShown > 15 * 60000 - 500);
    }

    @Test
    public void wechatPayNeedsTheWechatApp() throws Exception {
        CommonPayAct act = openPayPage(null).get();
        ((View) find(act.getWindow().getDecorView(), TextView.class, "微信").getParent()).performClick();
        String orderNo = pay(act);
        waitFor(() -> "请您先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CommonUtils.getPayManager().getCurrentPay());
        assertFalse(BillingTestHooks.isPaid(server, orderNo));
    }

    @Test
    public void wechatsPayAnswerComesToItsPayEntryPage() throws Exception {
        Intent byName = new Intent().setClassName("com.bralarex.luping", "com.bralarex.luping.wxapi.WXPayEntryActivity");
        // Resolving by package and class name proves the manifest declares the entry page under
        // exactly that name.
        assertNotNull(CommonUtils.requireApplication(this).getPackageManager().resolveActivity(byName, 0));
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user-cancel response handed straight to the page's handler must toast and finish the
        // page.
        page.handler.onResp(cancelled);
        assertEquals("用户取消支付！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void signedOutPayOpensLoginAndOrdersNothing() throws Exception {
        CommonPayAct act = openPayPage(null).get();
        // Cleared after the page has loaded, so the pay button meets a signed-out user.
        CommonUtils.getSession().clear();
        find(act.getWindow().getDecorView(), TextView.class, "立即支付").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainLoginAct.class.getName(), next.getComponent().getClassName());
        // An empty order list on the server shows that no order request was sent.
        assertTrue(server.orders().isEmpty());
    }
}
