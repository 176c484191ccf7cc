package com.bralarex.luping.data.bo;

/**
 * The pay SDK an order is paid through.
 */
public enum PayType {
    WEICHAT,
    ALIPAY
}
