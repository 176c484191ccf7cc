package app.pay.suit;

import android.widget.Toast;

import app.util.CommonUtils;

import com.bralarex.luping.data.bo.VipWeiChatRes;
import com.bralarex.luping.ui.page.pay.BasePayAct;

import rx.functions.Action1;

/**
 * Hands the order's WeChat pay parameters to WeChat. Twin of account.ui.WeChatPayCallback.
 */
public final class PayOrderAfterAction<T> implements Action1 {
    public final BasePayAct act;

    @Override
    public void call(Object response) {
        VipWeiChatRes res = (VipWeiChatRes) response;
        // false means WeChat could not be started for payment
        if (!CommonUtils.getPayManager().payByWechat(res.getParameters())) {
            Toast toast = Toast.makeText(this.act, "请您先安装微信", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public PayOrderAfterAction(BasePayAct act) {
        this.act = act;
    }
}
