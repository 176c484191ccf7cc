/*
 * Final step of the forgotten-password flow. It takes the account and ticket from the launching
 * intent, lets the user type a new password of 8 to 20 characters with a show/hide toggle, and
 * submits it. The submit click checks the length with isValidPassword and sends resetForgetPwd
 * with the account, ticket and password behind a LoadingHandler. On success, gotoLogin returns to
 * AccountLoginAct. A password outside the length range shows a toast and sends nothing. The show
 * box starts ticked with the field readable, and unticking it masks the text.
 */
package com.bralarex.luping.ui.page.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.ui.layout.LoadingHandler;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;
import app.contract.LoginApi;
import app.task.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 忘记密码 -> 设置密码
 */
public final class ForgetResetPwdAct extends ScrActivity
{

    public Button setPwdButton;
    public EditText setPwdEt;
    public CheckBox showPwdCheckBox;
    /**
     * Both fields default to empty and stay empty when the intent lacks the extra, so a missing
     * extra is sent as an empty string, not null.
     */
    public String ticket = "";
    public String account = "";

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_reset_pwd);

        String accountExtra = getIntent().getStringExtra("account");
        account = accountExtra == null ? "" : accountExtra;
        String ticketExtra = getIntent().getStringExtra("ticket");
        ticket = ticketExtra != null ? ticketExtra : "";

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view)
            {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        View setPwdView = findViewById(R.id.btn_set_pwd);
        Intrinsics.checkExpressionValueIsNotNull(setPwdView, "findViewById(R.id.btn_set_pwd)");
        setPwdButton = ((Button) setPwdView);
        setPwdButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view)
            {
                // Reads the field through getSetPwdEditText, which throws if it is unbound.
                // setPwdEt is bound after this listener is set, but clicks only arrive once
                // onCreate has returned.
                String password = getSetPwdEditText(ForgetResetPwdAct.this).getText().toString();
                // Example: "abc12345" has 8 characters and is sent, while "abc1234" has 7 and only
                // shows the toast.
                if(ForgetResetPwdAct.isValidPassword(ForgetResetPwdAct.this, password))
                {
                    LoginApi loginApi = CommonUtils.getUserDao();
                    Task task = loginApi.resetForgetPwd(account, ticket, password, "86");
                    task.sink = new LoadingHandler<>(ForgetResetPwdAct.this);
                    Intrinsics.checkExpressionValueIsNotNull(task, "userDao.resetForgetPwd(m\u2026ler(LoadingHandler(this))");
                    Function1 handler = new Function1()
                    {

                        @Override
                        public Object invoke(Object result)
                        {
                            // A reply with an error code fails the task instead, so only a reset
                            // reaches this handler and goes back to login.
                            gotoLogin(ForgetResetPwdAct.this);
                            return Unit.INSTANCE;
                        }
                    };
                    CommonUtils.onSuccess(task, handler);
                    task.start(ForgetResetPwdAct.this);
                } else
                {
                    CommonUtils.showToast("\u8BF7\u8F93\u5165\u7B26\u5408\u8981\u6C42\u7684\u5BC6\u7801");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        View pwdView = findViewById(R.id.et_set_pwd);
        Intrinsics.checkExpressionValueIsNotNull(pwdView, "findViewById(R.id.et_set_pwd)");
        setPwdEt = ((EditText) pwdView);
        View showPwdView = findViewById(R.id.cb_show_pwd);
        Intrinsics.checkExpressionValueIsNotNull(showPwdView, "findViewById(R.id.cb_show_pwd)");
        showPwdCheckBox = ((CheckBox) showPwdView);
        // Ticked before its listener is set, as the password below starts readable.
        showPwdCheckBox.setChecked(true);
        showPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            @SensorsDataInstrumented
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // An unticked box masks the text with PasswordTransformationMethod. A ticked box
                // uses HideReturnsTransformationMethod, which leaves the characters readable.
                if(!isChecked)
                    getSetPwdEditText(ForgetResetPwdAct.this).setTransformationMethod(PasswordTransformationMethod.getInstance());
                else
                    getSetPwdEditText(ForgetResetPwdAct.this).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // The field starts with HideReturnsTransformationMethod, so the password is readable until
        // the show box is unticked.
        setPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        setPwdEt.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable editable)
            {
                String s;
                if(editable != null)
                {
                    s = editable.toString();
                    if(s != null)
                    {
                        ForgetResetPwdAct.isValidPassword(ForgetResetPwdAct.this, s);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence charsequence, int start, int before, int count)
            {
            }
        });
    }

    /**
     * Throws instead of returning null when the field is unbound. The listeners go through this
     * rather than reading setPwdEt directly.
     */
    public static final EditText getSetPwdEditText(ForgetResetPwdAct act)
    {
        EditText editText = act.setPwdEt;
        if(editText != null)
            return editText;
        Intrinsics.throwUninitializedPropertyAccessException("mSetPwdEt");
        throw null;
    }

    public static final void gotoLogin(ForgetResetPwdAct act)
    {
        // FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP together bring an existing AccountLoginAct forward, clear the activities above it,
        // and keep it instead of recreating it.
        Intent intent = new Intent(act, AccountLoginAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        act.startActivity(intent);
    }


    public static final boolean isValidPassword(ForgetResetPwdAct act, String password)
    {
        // Both bounds count UTF-16 chars and are inclusive: 8 and 20 pass, 7 and 21 fail. A null
        // password would throw, but both callers pass a string built with toString.
        return 8 <= password.length() && 20 >= password.length();
    }
}
