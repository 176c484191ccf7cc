/*
 * Runs with the payment parameters fetched by PayVipResultHandler and tries to start payment
 * through the pay manager. On failure it shows a long toast. On success it records the returned
 * order number and the product suit on the home activity as the payment in progress.
 */
package app.account.ui;

import android.widget.Toast;

import rx.functions.Action1;

import com.bralarex.luping.data.bo.VipWeiChatRes;

import app.util.CommonUtils;

public final class WeChatPayCallback<T> implements Action1 {
    public final PayVipResultHandler owner;

    @Override
    public void call(Object o) {
        VipWeiChatRes res = (VipWeiChatRes) o;
        // false means WeChat could not be started for payment
        if (!CommonUtils.getPayManager().payByWechat(res.getParameters())) {
            Toast toast = Toast.makeText(this.owner.activity, "请您先安装微信", Toast.LENGTH_LONG);
            toast.show();
        } else {
            this.owner.activity.payingOrderNo = res.getOrder_no();
            PayVipResultHandler handler = this.owner;
            handler.activity.payingProductSuit = handler.productSuit;
        }
    }

    public WeChatPayCallback(PayVipResultHandler owner) {
        this.owner = owner;
    }
}
