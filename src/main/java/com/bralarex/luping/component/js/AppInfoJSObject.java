/*
 * Bridge object the page reads under the name "appInfo". The token is fixed when it is built,
 * while version name and channel are looked up from the context on each call.
 */
package com.bralarex.luping.component.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.app.recorder.common.util.ChannelUtils;

import app.ui.layout.MessageUtil;

/**
 * The app's version, channel and the signed-in user's token, for the page to read.
 */
public final class AppInfoJSObject implements JsInterface {
    public final Context context;
    public final String token;

    public AppInfoJSObject(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override
    public String getJsName() {
        return "appInfo";
    }

    @JavascriptInterface
    public String getToken() {
        return token;
    }

    @JavascriptInterface
    public String getVersionName() {
        return MessageUtil.getVersionName(context);
    }

    @JavascriptInterface
    public String getChannel() {
        return ChannelUtils.getChannelCode(context);
    }
}
