/*
 * Builds the WebView inside a SwipeRefreshLayout for a web screen. It creates the view with Anko's
 * factory, configures its settings and clients, and exposes JavaScript interfaces. It then adds
 * the view to the layout and stores it on the activity before making its background transparent.
 */
package app.account.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralarex.luping.component.js.AppInfoJSObject;
import com.bralarex.luping.component.js.CommonJsInterface;
import com.bralarex.luping.component.js.HomePageAndroidJSInterface;
import com.bralarex.luping.ui.page.BaseWebAct;

import app.util.CommonUtils;

import java.io.Serializable;

import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WebViewSetup extends Lambda implements Function1 {
    public final BaseWebAct webActivity;

    @Override
    public Object invoke(Object o) {
        ViewGroup layout = (SwipeRefreshLayout) o;
        BaseWebAct act = this.webActivity;
        Function1<Context, WebView> webViewFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getWEB_VIEW();
        Context context = layout.getContext();
        View view = webViewFactory.invoke(context);
        WebView webView = (WebView) view;
        // Remote debugging of web contents is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setLayoutParams(CommonUtils.createLayoutParams(webView, -1, -1, null, 4));
        // JavaScript is enabled and pages may open windows on their own. The cache is not used, so
        // pages load from the network. DOM storage is enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadWithOverviewMode(true);
        // All file access from the page is turned off, including access from file URLs.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new WebPageClient(this));
        // The common and home page interfaces are added first, then the app info object that
        // carries the session token.
        BaseWebAct.addJsInterface(this.webActivity, webView, new CommonJsInterface());
        BaseWebAct.addJsInterface(this.webActivity, webView, new HomePageAndroidJSInterface());
        BaseWebAct owner = this.webActivity;
        Context applicationContext = owner.getApplicationContext();
        // A missing session token becomes an empty string before it is exposed to the page.
        String token = CommonUtils.getSession().getToken();
        String appToken = token == null ? "" : token;
        BaseWebAct.addJsInterface(owner, webView, new AppInfoJSObject(applicationContext, appToken));
        // an optional business object passed by the caller is exposed to the page as well
        Serializable extra = this.webActivity.getIntent().getSerializableExtra("BO");
        if (extra != null) {
            BaseWebAct.addJsInterface(this.webActivity, webView, extra);
        }

        layout.addView(view);
        act.webView = webView;
        // Colour 0 is fully transparent, so whatever is behind the WebView shows through the page
        // background.
        BaseWebAct.getWebView(this.webActivity).setBackgroundColor(0);
        return Unit.INSTANCE;
    }

    public WebViewSetup(BaseWebAct activity) {
        super(1);
        this.webActivity = activity;
    }
}
