/*
 * Handles the two login buttons of MainLoginAct, choosing the action by kind. Kind 0 starts WeChat
 * login through performLogin only when the agreement box is ticked, and otherwise shows a toast
 * asking for agreement. Kind 1 opens AccountLoginAct with no extras through Anko. Both branches
 * report the click to Sensors Data, and any other kind throws.
 */
package com.bralarex.luping.ui.page.login;

import android.view.View;

import com.bralarex.luping.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

public final class MainLoginClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MainLoginClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CommonUtils.log("MainLoginAct", "微信登录");
                if (((MainLoginAct) this.target).agreementCheckBox != null) {
                    // This reads the box's current state, not the agreed flag, though the box's
                    // listener keeps the two equal.
                    if (((MainLoginAct) this.target).agreementCheckBox.isChecked()) {
                        ((MainLoginAct) this.target).performLogin(BaseLoginAct.LoginType.WeChat, null);
                    } else {
                        MainLoginAct act = (MainLoginAct) this.target;
                        String string = act.getString(R.string.str_check_agreement);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.str_check_agreement)");
                        CommonUtils.showToast(string);
                    } 
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mCheckBox");
                    throw null;
                }
            case 1:
                CommonUtils.log("MainLoginAct", "手机/账号登录");
                // The empty Pair array means no intent extras. This button does not check the
                // agreement.
                AnkoInternals.internalStartActivity((MainLoginAct) this.target, AccountLoginAct.class, new Pair[0]);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            default:
                // throw null raises a NullPointerException for an unknown kind.
                throw null;
        }
    }
}
