/*
 * Shared base for the login screens. It plays the slide-in and slide-out animations, restores the
 * agreement checkbox from the agreed flag on each resume, and turns a LoginType plus a parameter
 * map into a login request. performLogin builds a Task from the user DAO, attaches a success
 * callback and a LoadingHandler sink, then starts it with this activity. Static helpers open the
 * agreement page, the privacy page or the home screen, and clickable spans in the agreement text
 * reach the first two from the form.
 */
package com.bralarex.luping.ui.page.login;

import com.bralarex.luping.R;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import app.login.listener.AccountLoginCallback;
import app.login.listener.AgreementSpan;
import app.login.listener.CodeLoginCallback;
import app.login.listener.IgnoreErrorCallback;
import app.login.listener.PrivacySpan;
import app.login.listener.WechatNotInstalledToast;
import app.task.Task;
import app.ui.layout.LoadingHandler;

import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.ui.page.BaseWebAct;
import com.bralarex.luping.ui.page.HomeActivity;
import com.tencent.mars.xlog.Log;

import java.util.Map;

import app.util.CommonUtils;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public abstract class BaseLoginAct extends ScrActivity {
	
    /**
     * Subclasses set this when their agreement box changes, and onResume pushes it back into the
     * box; it is a plain field, not written to the saved-state bundle.
     */
    public boolean agreed;

    /**
     * Called from onResume, which runs after onCreate, so implementations can rely on views bound
     * in onCreate.
     */
    public abstract void setAgreementChecked(boolean checked);

    @Override
    public void finish() {
        super.finish();
        // Zero gives the revealed activity no enter animation, while the closing screen slides
        // out.
        overridePendingTransition(0, R.anim.login_slide_out);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Called before super.onCreate so the slide-in applies as this screen opens.
        overridePendingTransition(R.anim.login_slide_in, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setAgreementChecked(this.agreed);
    }

    public final void performLogin(final LoginType type, final Map<String, String> params) {
        switch (type) {
            // This branch reads no parameters, so callers may pass null.
            case WeChat: {
                Log.i("biz_login", "");
                CommonUtils.getUserDao().requestWxLogin(new WechatNotInstalledToast(this));
                break;
            }
            case SMS: {
                // A missing map, phone or code ends the call quietly with no request or feedback,
                // so callers must validate first.
                if (params == null) {
                    return;
                }

                final String phone = params.get("phone");
                final String code = params.get("code");
                if ((phone == null || phone.isEmpty()) || (code == null || code.isEmpty())) {
                    return;
                } else {
                    Log.i("biz_login", "");
                    // The country code is passed as a fixed value here rather than taken from the
                    // caller.
                    final Task task = CommonUtils.getUserDao().smsLogin("86", phone, code, "3");
                    CommonUtils.onSuccess(task, new CodeLoginCallback(this));
                    // The success callback and sink are both attached before start, which must
                    // come last.
                    task.sink = new LoadingHandler<>(this);
                    task.start(this);
                }
                break;
            }
            case Account: {
                if (params == null) {
                    return;
                }

                final String account = params.get("account");
                final String pwd = params.get("");
                if ((account == null || account.isEmpty()) || (pwd == null || pwd.isEmpty())) {
                    return;
                }
				Log.i("biz_login", "");
                final Task task = CommonUtils.getUserDao().accountLogin(account, pwd, "3");
				CommonUtils.onSuccess(task, new AccountLoginCallback(this));
                task.sink = new LoadingHandler<>(this);
                // Only the Account branch registers an error callback; the SMS branch registers
                // none.
                CommonUtils.onError(task, IgnoreErrorCallback.INSTANCE);
                // This case has no break, but it is the last case, so control leaves the switch
                // here.
                task.start(this);
            }
        }
    }

    public static final void openUserAgreement(final BaseLoginAct act) {
        AnkoInternals.internalStartActivity(act, BaseWebAct.class, new Pair[]{new Pair<>("ROUTINE_URL", CommonUtils.getSettings().getAgreementUrl())});
    }

    public static final void openPrivacyPolicy(final BaseLoginAct act) {
        AnkoInternals.internalStartActivity(act, BaseWebAct.class, new Pair[]{new Pair<>("ROUTINE_URL", CommonUtils.getSettings().getPrivacyUrl())});
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the login screens from the back stack, so Back on
     * the home screen does not return to login.
     */
    public static final void openHome(final BaseLoginAct act) {
        final Intent intent = new Intent(act, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The static flag is read when this runs, so it must be set before openHome is called.
        intent.putExtra("navToVip", BaseLoginAct.isNavigateToVip);
        act.startActivity(intent);
    }

    /**
     * 扩大每个 view 在父布局中的可点击区域
     */
    public final void expandTouchArea(final View... views) {
        // Each view's parent receives a posted TouchAreaExpander. Posting defers the work until
        // after layout, so getHitRect returns real bounds.
        for (final View view : views) {
            ViewParent parent = view.getParent();
            // Parents that are not Views, such as the root's view holder, are skipped.
            if (!(parent instanceof View)) {
                parent = null;
            }
			final View parentView = (View)parent;
            // A parent holds a single TouchDelegate, so if two views share a parent, the one
            // posted last wins.
            if (parentView != null) {
                parentView.post(new TouchAreaExpander(parentView, view));
            }
        }
    }

    public final void setAgreementText(final TextView view) {
        final SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("我已阅读并同意示例应用 ");

        final String agreementText = "";
		final AgreementSpan agreementLink = new AgreementSpan(this);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting the link span.
		text.append(agreementText, agreementLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append("");

        final String privacyText = "";
		final PrivacySpan privacyLink = new PrivacySpan(this);
		text.append(privacyText, privacyLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(text);
        // LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the
        // tap background.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
    }

    public enum LoginType {
		/**
		 * 微信登录
		 */
		WeChat,
		/**
		 * 短信登录
		 */
		SMS,
		/**
		 * 密码登录
		 */
		Account;
	}
	
	/**
	 * Static, so one value is shared by all login screens for the life of the process.
	 */
	public static boolean isNavigateToVip;
}
