package app.account.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralarex.luping.ui.page.BaseWebAct;

/**
 * Ends the pull-to-refresh spinner when a page is done, and swaps in the error view when the
 * page itself failed to load.
 */
public final class WebPageClient extends WebViewClient {
    public final WebViewSetup setup;

    public WebPageClient(WebViewSetup setup) {
        this.setup = setup;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.setup.webActivity.hasError = false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only the page itself counts, not its images or scripts.
        if (request.isForMainFrame()) {
            this.setup.webActivity.hasError = true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BaseWebAct act = this.setup.webActivity;
        BaseWebAct.getSwipeRefreshLayout(act).setRefreshing(false);
        ViewGroup errorLayout = act.errorLayout;
        if (act.hasError && errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            BaseWebAct.getWebView(act).setVisibility(View.GONE);
        }
    }
}
