package app.ui.base.pay.wechat;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Pay parameters that can be handed to the WeChat SDK.
 */
public interface WxPayable {
    PayReq parseToWx();
}
