/*
 * Holds four strings: method, title, icon and content. The class has plain accessors.
 */
package com.bralarex.luping.data.bo;

import java.io.Serializable;

public final class WebInfo implements Serializable {
    /**
     * Unlike most classes in this package, these fields have no initializer. All four are null
     * until they are set, so callers must null-check them.
     */
    public String method;
    public String title;
    public String icon;
    public String content;

    public final String getContent() {
        return this.content;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getMethod() {
        return this.method;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public WebInfo() {
    }
}
