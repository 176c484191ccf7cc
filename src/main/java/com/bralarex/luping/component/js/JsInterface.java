package com.bralarex.luping.component.js;

/**
 * An object that BaseWebAct exposes to the page's JavaScript, under the name it gives.
 */
public interface JsInterface {
    String getJsName();
}
