/*
 * Clickable text span for the user-agreement link on the login pages. A tap opens the agreement
 * through BaseLoginAct and is then reported to the Sensors Data analytics SDK, and drawing renders
 * the span underlined in translucent white.
 */
package app.login.listener;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.CommonUtils;
import com.bralarex.luping.ui.page.login.BaseLoginAct;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import org.jetbrains.annotations.NotNull;

public final class AgreementSpan extends ClickableSpan {

    public final BaseLoginAct activity;

    public AgreementSpan(@NotNull BaseLoginAct activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NotNull View widget) {
        BaseLoginAct.openUserAgreement(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        // Super applies the default link styling first, so the two calls after it override the
        // color and underline.
        super.updateDrawState(ds);
        // White with a 0.65 alpha factor, computed by CommonUtils.withAlpha.
        ds.setColor(CommonUtils.withAlpha(Color.WHITE, 0.65F));
        ds.setUnderlineText(true);
    }
}
