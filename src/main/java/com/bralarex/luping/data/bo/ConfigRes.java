package com.bralarex.luping.data.bo;

/**
 * The app's global configuration; the app reads none of its keys.
 */
public final class ConfigRes extends ResInnerAble {
    public ConfigRes() {
    }
}
