/*
 * Single field default_avatar, empty until set, read through its getter.
 */
package com.bralarex.luping.data.bo;

/**
 * The default avatar's URL.
 */
public final class AvatarListRes extends ResInnerAble {
    public String default_avatar = "";

    public AvatarListRes() {
    }

    public final String getDefault_avatar() {
        return this.default_avatar;
    }
}
