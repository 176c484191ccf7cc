package com.bralarex.luping.component.js;

/**
 * The home-page bridge object, exposed to every page BaseWebAct opens.
 */
public final class HomePageAndroidJSInterface implements JsInterface {

    @Override
    public String getJsName() {
        return "HomePageAndroidJS";
    }
}
