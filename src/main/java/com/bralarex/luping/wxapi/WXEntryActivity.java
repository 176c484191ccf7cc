package com.bralarex.luping.wxapi;

import app.wechat.WechatFunction;
import app.wechat.WxEntryHandler;

import com.bralarex.luping.baseimpl.AnkoScrActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko._FrameLayout;

/**
 * WeChat's callback page for sign-in (and share), and through WXPayEntryActivity for payment: the
 * SDK's answer goes to WxEntryHandler, which shows a waiting text while it works.
 */
public class WXEntryActivity extends AnkoScrActivity {
    public final WxEntryHandler handler = new WxEntryHandler(this, this instanceof WXPayEntryActivity ? WechatFunction.PAY : WechatFunction.LOGIN);

    @Override
    public Function1<_FrameLayout, Unit> createLayout() {
        return handler.buildWaitingView(getIntent());
    }
}
