/*
 * Chrome client for the web screen that forwards progress changes to the default WebChromeClient
 * handling and adds nothing else.
 */
package app.account.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
