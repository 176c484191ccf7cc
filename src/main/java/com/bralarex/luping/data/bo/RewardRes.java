/*
 * Holds a single reward string, empty by default. It implements Serializable directly instead of
 * extending ResInnerAble.
 */
package com.bralarex.luping.data.bo;

import java.io.Serializable;

public final class RewardRes implements Serializable {
    public String reward = "";

    public RewardRes() {
    }

    public final String getReward() {
        return this.reward;
    }


    public final void setReward(String reward) {
        this.reward = reward;
    }
}
