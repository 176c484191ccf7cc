// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing stand-in with no Alipay behind
// it. It recognises an order in a payment page's address, but no payment ever goes through: every
// payment answers "6001", cancelled by the user.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static final String RESULT_CANCELLED = "6001";

    /** activity would host Alipay's own pages; nothing is shown here. */
    public PayTask(Activity activity) {
    }

    /**
     * The order carried by a payment page's address (its query, when it names an out_trade_no),
     * or "" for any other page, which the web view then loads itself.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (url == null) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return query != null && uri.isHierarchical() && uri.getQueryParameter("out_trade_no") != null ? query : "";
    }

    /** Runs off the main thread in the callers; answers at once, unpaid. */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel(RESULT_CANCELLED);
    }
}
