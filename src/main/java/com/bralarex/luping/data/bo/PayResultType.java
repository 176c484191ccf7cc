package com.bralarex.luping.data.bo;

/**
 * What a pay SDK reported. The client's word is a hint only: the order status on the server decides.
 */
public enum PayResultType {
    SUCCESS,
    ERROR,
    OTHER,
    USER_CANCEL,
    REFUSE
}
