/*
 * Entry login screen that offers WeChat login and a link to account login, with an agreement
 * checkbox. onCreate binds the checkbox and copies its state into the inherited agreed flag. It
 * gives the two buttons MainLoginClickHandler with kinds 0 and 1, fills in the agreement text, and
 * enlarges the checkbox's touch area through inherited helpers. Finally it stores the intent's
 * navToVip flag in isNavigateToVip.
 */
package com.bralarex.luping.ui.page.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 登录入口
 */
public final class MainLoginAct extends BaseLoginAct {

    /**
     * Bound in onCreate. setAgreementChecked and MainLoginClickHandler both throw if they read it
     * before then.
     */
    public CheckBox agreementCheckBox;

    @Override
    public void setAgreementChecked(boolean checked) {
        CheckBox checkBox = this.agreementCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(checked);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCheckBox");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_login);

        View agreementView = findViewById(R.id.cb_agreement);
        Intrinsics.checkExpressionValueIsNotNull(agreementView, "findViewById(R.id.cb_agreement)");
        agreementCheckBox = (CheckBox) agreementView;
        CheckBox checkBox = agreementCheckBox;
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CommonUtils.log("MainLoginAct", "勾选协议");
                    // agreed is an inherited field. The WeChat click reads the checkbox itself,
                    // not this flag.
                    MainLoginAct.this.agreed = isChecked;
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });

            ((Button) findViewById(R.id.btn_wechat_login)).setOnClickListener(new MainLoginClickHandler(0, this));
            ((Button) findViewById(R.id.btn_account_login)).setOnClickListener(new MainLoginClickHandler(1, this));

            TextView agreementTextView = (TextView) findViewById(R.id.tv_agreement);
            Intrinsics.checkExpressionValueIsNotNull(agreementTextView, "mAgreementView");
            setAgreementText(agreementTextView);
            // expandTouchArea takes an array of views, and here the array holds only the checkbox.
            View[] checkBoxArr = new View[1];
            CheckBox agreementBox = this.agreementCheckBox;
            if (agreementBox != null) {
                checkBoxArr[0] = agreementBox;
                expandTouchArea(checkBoxArr);

                // False when the extra is absent.
                isNavigateToVip = getIntent().getBooleanExtra("navToVip", false);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mCheckBox");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCheckBox");
            throw null;
        }
    }
}
