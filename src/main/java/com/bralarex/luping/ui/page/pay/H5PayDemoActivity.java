/*
 * Opens a full-screen WebView on the "url" intent extra and watches the pages it navigates to. For
 * each http(s) link, the Alipay PayTask tries to pull order info from the URL. If it finds any,
 * native payment runs on a new thread, and its result code comes back to the main thread through
 * messageHandler. The handler shows a toast, reports a PayResultType to the pay manager, sets the
 * activity result for success or cancel, and closes the screen. A missing intent, extras bundle or
 * unreadable extra ends the activity before any UI is built.
 */
package com.bralarex.luping.ui.page.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.util.CommonUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bralarex.luping.data.bo.PayResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class H5PayDemoActivity extends Activity {
    /**
     * Assigned in onCreate and cleared in onDestroy.
     */
    public WebView webView = null;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so toasts and finish run there even though the code is posted from the payment
     * thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what is the integer result code from the payment thread, or 4000 when it could
            // not be parsed.
            switch (msg.what) {
                case 8000:
                    CommonUtils.showToast("正在处理中");
                    CommonUtils.getPayManager().notifyPayResult(PayResultType.OTHER,"正在处理中");
                    break;
                case 4000:
                    CommonUtils.showToast("支付失败，请再次尝试");
                    CommonUtils.getPayManager().notifyPayResult(PayResultType.ERROR,"支付失败，请再次尝试");
                    finish();
                    break;
                case 5000:
                    CommonUtils.showToast("重复的支付请求,请稍候再试");
                    CommonUtils.getPayManager().notifyPayResult(PayResultType.OTHER,"重复请求");
                    break;
                case 6001:
                    CommonUtils.showToast("用户取消支付");
                    CommonUtils.getPayManager().notifyPayResult(PayResultType.USER_CANCEL,"支付取消");
                    CommonUtils.showToast("用户取消支付");
                    // Only the cancel and success branches set an activity result; every other
                    // code leaves the default.
                    H5PayDemoActivity.this.setResult(Activity.RESULT_CANCELED);
                    break;
                case 6002:
                    CommonUtils.showToast("网络连接出错");
                    CommonUtils.getPayManager().notifyPayResult(PayResultType.ERROR,"网络连接出错");
                    finish();
                    break;
                case 9000:
                    CommonUtils.showToast("订单支付成功");
                    CommonUtils.getPayManager().notifyPayResult(PayResultType.SUCCESS,"订单支付成功");
                    H5PayDemoActivity.this.setResult(Activity.RESULT_OK);
                    break;
            }
            // Runs after every code, including ones the switch does not list, so any payment
            // result closes the screen.
            H5PayDemoActivity.this.finish();
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are passed to the analytics push tracker as well as the base class.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = null;
        // Any exception while reading the intent ends the activity before setContentView is ever
        // reached.
        try {
            Intent intent = getIntent();
            extras = intent.getExtras();
        } catch (Exception e) {
            super.finish();
            return;
        }

        // 从传入的Bundle中获取URL
        if (extras == null) {
            super.finish();
            return;
        }

        final String url;
        try {
            url = extras.getString("url");
        } catch (Exception e) {
            super.finish();
            return;
        }

        LinearLayout.LayoutParams containerParams = null;

        // 这里去掉了ActionBar
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 造一个Layout对象作为容器

        LinearLayout container = new LinearLayout(getApplicationContext());

        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container, containerParams);
        webView = new WebView(getApplicationContext());

        // The same params object is reused for the WebView with weight 1, so it fills the vertical
        // container.
        containerParams.weight = 1;
        webView.setVisibility(View.VISIBLE);

        //当前View加入容器
        container.addView(webView, containerParams);

        WebSettings settings = webView.getSettings();

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size by 8 over the WebView's default.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        // File access, and access from file URLs to other files or origins, are all switched off
        // for this page.
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        webView.setVerticalScrollbarOverlay(true);

        // 设置WebViewClient
        webView.setWebViewClient(new PayWebViewClient());
        // 载入URL
        webView.loadUrl(url);
        // Each load is also reported to the analytics helper with the same URL.
        SensorsDataAutoTrackHelper.loadUrl2(webView,url);
    }

    @Override
    public void onDestroy() {
        // 清理资源
        super.onDestroy();
        // Child views are removed and the WebView destroyed; any throwable from destroy is
        // ignored, and the field is then cleared.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable e) {
            }
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page's history and only closes the activity once there is none
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public class PayWebViewClient extends WebViewClient {
        public PayWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {

            // Checking the "http" prefix also matches "https"; URLs with any other scheme return
            // true without loading, so the WebView does not navigate to them.
            if (url.startsWith("http") || url.startsWith("https")) {

                final PayTask payTask = new PayTask(H5PayDemoActivity.this);
                // An empty result means the URL carries no order, so it is treated as an ordinary
                // page.
                String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
                if (!TextUtils.isEmpty(orderInfo)) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {

                            // The payment call runs on its own thread, and its outcome reaches the
                            // UI only through messageHandler.
                            H5PayResultModel result = payTask.h5Pay(orderInfo, true);
                            int what = 4000;
                            try {
                                // The result code string is parsed as an integer, so "9000"
                                // becomes 9000 and takes the success branch; a null result or a
                                // non-numeric code leaves 4000, the failure branch.
                                what = Integer.valueOf(result.getResultCode());
                            } catch (Exception e) {
                            }
                            messageHandler.sendEmptyMessage(what);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // Ordinary pages are loaded explicitly into the same WebView and reported to
                    // analytics; returning true keeps the WebView from loading them a second time.
                    view.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(view, url);
                }
                return true;
            } else {
                return true;
            }
        }

    }
}
