package app.account.ui;

import app.dialog.ShareTarget;
import app.contract.PlayerCallbacks;

import com.bralarex.luping.ui.page.BaseWebAct;

import app.util.CommonUtils;

public final class ShareClickHandler extends v.p.c.j implements v.p.b.l_2 {
    public final BaseWebAct activity;

    @Override
    public Object invoke(Object o) {
        ShareTarget shareType = (ShareTarget) o;
        PlayerCallbacks tracker = CommonUtils.getTracker();
        String content = this.activity.getString(shareType.content);
        tracker.trackCancel(content);
        // the page supplies the URL to share
        BaseWebAct.getWebView(this.activity).evaluateJavascript("javascript:webInterface.getShareUrl()", new ShareResultCallback<>(this, shareType));
        return v.k.a;
    }

    public ShareClickHandler(BaseWebAct activity) {
        super(1);
        this.activity = activity;
    }
}
