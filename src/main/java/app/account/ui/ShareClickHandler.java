/*
 * Handles a chosen share target on a web screen. It reports the target's title through the
 * tracker, then asks the page's JavaScript for the share URL and hands the result, along with the
 * target, to ShareResultCallback.
 */
package app.account.ui;

import app.dialog.ShareTarget;
import app.contract.AnalyticsTracker;

import com.bralarex.luping.ui.page.BaseWebAct;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShareClickHandler extends Lambda implements Function1 {
    public final BaseWebAct activity;

    @Override
    public Object invoke(Object o) {
        ShareTarget shareType = (ShareTarget) o;
        AnalyticsTracker tracker = CommonUtils.getTracker();
        // titleRes is a string resource id on the target, resolved to text for the tracking call.
        String content = this.activity.getString(shareType.titleRes);
        tracker.trackCancel(content);
        // the page supplies the URL to share
        BaseWebAct.getWebView(this.activity).evaluateJavascript("javascript:webInterface.getShareUrl()", new ShareResultCallback<>(this, shareType));
        return Unit.INSTANCE;
    }

    public ShareClickHandler(BaseWebAct activity) {
        super(1);
        this.activity = activity;
    }
}
