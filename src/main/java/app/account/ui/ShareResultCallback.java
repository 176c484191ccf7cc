/*
 * Receives the share URL returned by the page's JavaScript. It forwards the URL, together with the
 * activity's title, to whichever share handler method matches the target: onEvent, onShare or
 * onSelect.
 */
package app.account.ui;

import android.webkit.ValueCallback;

import app.dialog.ShareTarget;
import app.contract.ActivityResultHandler;

import kotlin.text.StringsKt;

public final class ShareResultCallback<T> implements ValueCallback {
    public final ShareClickHandler clickHandler;
    public final ShareTarget shareType;

    @Override
    public void onReceiveValue(Object o) {
        // The value is cast straight to String, since evaluateJavascript delivers the script
        // result as JSON text.
        String it = (String) o;
        String empty = "";
        // the JS result comes back as a quoted string
        String shareUrl = StringsKt.replace(StringsKt.replace(it, "\"", "", false), "\"", "", false);
        // All double quotes are stripped, so a raw result of "abc" with its quotes becomes abc.
        ShareTarget target = this.shareType;
        // Each branch passes an empty string when the activity's title is null. Targets other than
        // these three are ignored.
        if (target == ShareTarget.Wechat) {
            ActivityResultHandler shareDao = this.clickHandler.activity.getShareDao();
            String title = this.clickHandler.activity.title;
            shareDao.onEvent(shareUrl, title != null ? title : empty);
        } else if (target == ShareTarget.Moments) {
            ActivityResultHandler shareDao = this.clickHandler.activity.getShareDao();
            String title = this.clickHandler.activity.title;
            shareDao.onShare(shareUrl, title != null ? title : empty);
        } else if (target == ShareTarget.QQ) {
            ActivityResultHandler shareDao = this.clickHandler.activity.getShareDao();
            String title = this.clickHandler.activity.title;
            shareDao.onSelect(shareUrl, title != null ? title : empty);
        }
    }

    public ShareResultCallback(ShareClickHandler clickHandler, ShareTarget shareType) {
        this.clickHandler = clickHandler;
        this.shareType = shareType;
    }
}
