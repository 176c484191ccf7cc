/*
 * Handles the back button of a web page screen. It steps back through the WebView's history while
 * any history exists, finishes the activity once the history runs out, and then reports the click
 * to Sensors Data.
 */
package app.account.ui;

import android.view.View;

import com.bralarex.luping.ui.page.BaseWebAct;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class BackClickListener implements View.OnClickListener {
    public final WebActHolder owner;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View it) {
        if (BaseWebAct.getWebView(this.owner.outer).canGoBack()) {
            BaseWebAct.getWebView(this.owner.outer).goBack();
        } else {
            this.owner.outer.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    public BackClickListener(WebActHolder owner) {
        this.owner = owner;
    }
}
