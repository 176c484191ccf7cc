package com.bralarex.luping.component.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.bralarex.luping.ui.page.BaseWebAct;

import app.util.CommonUtils;

/**
 * Commands from the page ("share", "feedback"), run by the web page on top, as its top-bar menu runs them.
 */
public final class CommonJsInterface implements JsInterface {

    @Override
    public String getJsName() {
        return "android";
    }

    // JavaScript calls arrive on a binder thread; the command runs on the main thread.
    @JavascriptInterface
    public void postMessage(final String command) {
        CommonUtils.postDelayed(null, 0L, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                Activity top = CommonUtils.requireActManager(null).top();
                if (top instanceof BaseWebAct) {
                    BaseWebAct.handleJsCommand((BaseWebAct) top, command);
                }
                return kotlin.Unit.INSTANCE;
            }
        });
    }
}
