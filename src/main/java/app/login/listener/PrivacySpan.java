/*
 * Clickable span for the privacy-policy link on the login pages. It is styled like the agreement
 * link, in translucent white and underlined, and each tap is reported to the analytics SDK after
 * the policy is opened.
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

/**
 * Click-handling span. Its click is delegated to BaseLoginAct.openPrivacyPolicy.
 */
public final class PrivacySpan extends ClickableSpan {

    public final BaseLoginAct activity;

    public PrivacySpan(@NotNull BaseLoginAct activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NotNull View widget) {
        BaseLoginAct.openPrivacyPolicy(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        // Default link styling comes first; the color and underline calls below override it.
        super.updateDrawState(ds);
        // White with a 0.65 alpha factor from CommonUtils.withAlpha.
        ds.setColor(CommonUtils.withAlpha(Color.WHITE, 0.65F));
        ds.setUnderlineText(true);
    }
}
