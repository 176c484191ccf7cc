package com.bralarex.luping.wxapi;

/**
 * WeChat's callback page for payment: the WeChat SDK hands its pay answer (type 5) to this page of
 * the app's package; WxEntryHandler reports it to the pay manager and closes the page, and the pay
 * page then asks the server for the order's status.
 */
public final class WXPayEntryActivity extends WXEntryActivity {
}
