/*
 * Holds the parsed reward activities; data starts as an empty list, not null.
 */
package com.bralarex.luping.data.bo;

import java.util.ArrayList;

/**
 * The list of reward activities.
 */
public final class ActivityListRes extends ResInnerAble {
    public ArrayList<ActivityRes> data = new ArrayList<>();

    public ActivityListRes() {
    }

    public final ArrayList<ActivityRes> getData() {
        return this.data;
    }
}
