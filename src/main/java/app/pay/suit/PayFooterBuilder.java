/*
 * Builds the pay button inside the Anko linear layout it is given and wires the button's click to
 * the pay page's callPay with every argument left at its default. The button is created with the
 * panel's context, styled, and added to the panel. It then gets full-width params 48 dp tall with
 * 24 dp margins on every side. When the host page is a BottomPayAct, the button is also stored
 * there, so the product callback can later relabel it.
 */
package app.pay.suit;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ui.ViewHelper;
import app.util.CommonUtils;
import app.view.ViewUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.pay.BasePayAct;
import com.bralarex.luping.ui.page.pay.BottomPayAct;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

/**
 * A pay page's pay button (the bottom sheet's footer, the pay page's last row): orders the chosen
 * suit of the loaded product.
 */
public final class PayFooterBuilder extends Lambda<Unit> implements Function1<_LinearLayout, Unit> {
    public final BasePayAct act;

    @Override
    public Unit invoke(_LinearLayout panel) {
        View buttonView = (View) ViewHelper.invokeWithContext(panel, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getBUTTON());
        Button button = (Button) buttonView;
        button.setText(R.string.pay_now);
        button.setTextColor(Color.WHITE);
        CommonUtils.setTextSize(button, 16);
        button.setBackgroundResource(R.drawable.bg_pay_confirm_btn);
        ViewUtils.onClick(button, 0L, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // This is Kotlin's default-argument bridge: mask 15 (binary 1111) makes all four
                // leading arguments take their defaults, and the nulls only fill their places.
                BasePayAct.callPay$default(act, null, null, null, null, 15, null);
                return Unit.INSTANCE;
            }
        }, 1);
        panel.addView(buttonView);
        // -1 is MATCH_PARENT, so the button spans the panel; 48 dp becomes pixels through
        // dpToPxWidth.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, CommonUtils.dpToPxWidth(48));
        CustomLayoutPropertiesKt.setHorizontalMargin(params, CommonUtils.dpToPxWidth(24));
        CustomLayoutPropertiesKt.setVerticalMargin(params, CommonUtils.dpToPxWidth(24));
        button.setLayoutParams(params);
        if (this.act instanceof BottomPayAct) {
            ((BottomPayAct) this.act).payButton = button;
        }
        return Unit.INSTANCE;
    }

    public PayFooterBuilder(BasePayAct act) {
        super(1);
        this.act = act;
    }
}
