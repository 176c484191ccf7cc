/*
 * Every field defaults to an empty string, so an instance whose fields are never set holds ""
 * rather than null. The final getters return the public fields as they are.
 */
package com.bralarex.luping.data.bo;

/**
 * One reward activity: its code, name, page URL, banner image and type.
 */
public final class ActivityRes extends ResInnerAble {
    public String code = "";
    public String name = "";
    public String url = "";
    public String banner = "";
    public String type = "";

    public ActivityRes() {
    }

    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getBanner() {
        return this.banner;
    }

    public final String getType() {
        return this.type;
    }
}
