package com.bralarex.luping.wxapi;

import app.wechat.WechatFunction;
import app.wechat.WxEntryHandler;

import com.bralarex.luping.baseimpl.AnkoScrActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko._FrameLayout;

/**
 * WeChat's callback page for sign-in (and share): the SDK's answer goes to WxEntryHandler, which
 * shows a waiting text while it signs in.
 */
public final class WXEntryActivity extends AnkoScrActivity {
    public final WxEntryHandler handler = new WxEntryHandler(this, WechatFunction.LOGIN);

    @Override
    public Function1<_FrameLayout, Unit> createLayout() {
        return handler.buildWaitingView(getIntent());
    }
}
