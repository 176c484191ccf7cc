/*
 * Names the three WeChat operations an entry screen can be handling.
 */
package app.wechat;

public enum WechatFunction {
    LOGIN("微信登录", 1),
    PAY("微信支付", 2),
    SHARE("微信分享", 3);

    WechatFunction(String title, int type) {}
}
