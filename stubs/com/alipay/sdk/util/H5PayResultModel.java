// Stand-in for the Alipay SDK (com.alipay.sdk.util.H5PayResultModel): the outcome of a web-page
// payment.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;

    public H5PayResultModel(String resultCode) {
        this.resultCode = resultCode;
    }

    /** "9000" paid, "6001" cancelled by the user, "4000" failed. */
    public String getResultCode() {
        return resultCode;
    }
}
