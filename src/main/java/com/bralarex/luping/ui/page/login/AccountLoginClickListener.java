/*
 * One listener class serves every clickable view on AccountLoginAct. It chooses its action from
 * the index given at construction and casts target to AccountLoginAct. Index 0 closes the screen,
 * and 1 and 2 open the SMS login and reset screens. Indexes 3 and 4 start WeChat or account login
 * through performLogin, but only when the agreement box is checked; otherwise a toast asks the
 * user to accept it. After a case completes, the click is reported to the analytics helper.
 */
package com.bralarex.luping.ui.page.login;

import android.view.View;
import android.widget.CheckBox;

import com.bralarex.luping.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class AccountLoginClickListener implements View.OnClickListener
{
	@Override
	@SensorsDataInstrumented
	public final void onClick(final View view) {
		switch (index)
		{
			// Any index other than 0 to 4 raises NullPointerException, so a new button needs its
			// own case here.
			default:
				throw null;
			case 0:
				((AccountLoginAct)target).finish();
				break;
			case 1:
				CommonUtils.log("AccountLoginAct", "\u624b\u673a\u9a8c\u8bc1\u7801\u767b\u5f55");
				AnkoInternals.internalStartActivity((AccountLoginAct)target, SmsLoginAct.class, new Pair[0]);
				break;
			case 2:
				CommonUtils.log("AccountLoginAct", "");
				AnkoInternals.internalStartActivity((AccountLoginAct)target, ForgetReqResetAuthAct.class, new Pair[0]);
				break;
			case 3: {
				CommonUtils.log("AccountLoginAct", "");
				final AccountLoginAct accountLoginAct = (AccountLoginAct)target;
				final CheckBox agreementBox = accountLoginAct.agreementCheckBox;
				if (agreementBox == null) {
					throw null;
				}
				// The decision reads the checkbox's current state, not the agreed flag kept in
				// BaseLoginAct.
				if (agreementBox.isChecked()) {
					accountLoginAct.performLogin(BaseLoginAct.LoginType.WeChat, null);
				}
				else {
					CommonUtils.showToast(accountLoginAct.getString(R.string.str_check_agreement));
				}
				break;
			}
			case 4: {
				CommonUtils.log("AccountLoginAct", "");
				final AccountLoginAct accountLoginAct = (AccountLoginAct)target;
				final CheckBox agreementBox = accountLoginAct.agreementCheckBox;
				if (agreementBox == null) {
					throw null;
				}
				// The map keys must match the keys performLogin reads for LoginType.Account. If
				// either value is empty, performLogin returns without sending a request or showing
				// feedback.
				if(agreementBox.isChecked())
					accountLoginAct.performLogin(BaseLoginAct.LoginType.Account, MapsKt.mapOf(
						new Pair("account", accountLoginAct.accountInput.getText().toString()),
						new Pair("", accountLoginAct.passwordInput.getText().toString())
					));
				else
					CommonUtils.showToast(accountLoginAct.getString(R.string.str_check_agreement));
				break;
			}
		}
		// Reached only after a case completes, because the default case throws before this line.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
	
	/**
	 * @param index 0 - finish, 1 - SmsLogin, 2 - ForgetReqResetAuth, 3 - WeChatLogin, 4 - AccountLogin
	 */
	public AccountLoginClickListener(final int index, final Object target) {
		this.index = index;
		this.target = target;
	}
	
	public final int index;
	public final Object target;
}
