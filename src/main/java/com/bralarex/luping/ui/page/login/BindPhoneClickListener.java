/*
 * Handles the three clickable views of BindPhoneAct, choosing its action by index and casting
 * target to BindPhoneAct. Index 0 returns RESULT_CANCELED and closes the screen. Index 1 validates
 * the phone, then requests an SMS code with a loading sink and a countdown starter on success.
 * Index 2 collects the code, phone and optional password and sends the bind request. An invalid
 * phone in case 1 or a bad password length in case 2 shows a toast and sends nothing.
 */
package com.bralarex.luping.ui.page.login;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import app.login.listener.BindCountdownStarter;
import app.login.listener.BindSuccessCallback;
import app.task.Task;
import app.ui.layout.LoadingHandler;
import app.ui.layout.MessageUtil;

import com.bralarex.luping.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public final class BindPhoneClickListener
implements View.OnClickListener {
	
	@Override
	@SensorsDataInstrumented
	public final void onClick(final View view) {
		switch (index) {
			case 0: {
				((BindPhoneAct)target).setResult(Activity.RESULT_CANCELED);
				((BindPhoneAct)target).finish();
				break;
			}
			case 1: {
				// When canRequestSms is false, the click does nothing, not even show a toast.
				if (((BindPhoneAct)target).canRequestSms) {
					final String phone = ((BindPhoneAct)target).phoneInput.getText().toString();
					if (!CommonUtils.isValidPhone(phone, ((BindPhoneAct)target).countryCode)) {
						CommonUtils.showToast(MessageUtil.getString(((BindPhoneAct)target), R.string.phone_invalid));
					}
					else {
						final Task task = CommonUtils.getUserDao().reqSms(((BindPhoneAct)target).countryCode, phone, 3);
						task.sink = new LoadingHandler<>(((BindPhoneAct)target));
						CommonUtils.onSuccess(task, new BindCountdownStarter(((BindPhoneAct)target)));
						task.start(((BindPhoneAct)target));
					}
				}
				break;
			}
			case 2: {
				String smsCode = null;
				final Editable smsCodeText = ((BindPhoneAct)target).smsCodeInput.getText();
				if (smsCodeText != null) {
					smsCode = smsCodeText.toString();
				}
				// A null code or a null phone ends the click with no request and no toast.
				if (smsCode == null) {
					break;
				}
				final Editable phoneText = ((BindPhoneAct)target).phoneInput.getText();
				String phone;
				if (phoneText != null) {
					phone = phoneText.toString();
				}
				else {
					phone = null;
				}
				if (phone == null) {
					break;
				}

				// When no password is required, it stays null and is passed to bindPhone as null.
				String password = null;
				if (((BindPhoneAct)target).passwordRequired) {
					final Editable passwordText = ((BindPhoneAct)target).passwordInput.getText();
					if (passwordText != null) {
						password = passwordText.toString();
					}
					
					// 密码长度须在 8 到 20 之间
					final IntProgression range = new IntRange(8, 20);
					final Integer length = password != null ? password.length() : null;
					// IntRange is inclusive, so 8 and 20 characters pass while 7 or 21 fail; a
					// null password fails too.
					if (length == null || !(range.getFirst() <= length && length <= range.getLast())) {
						CommonUtils.showToast(((BindPhoneAct)target).getString(R.string.str_limit_password));
						break;
					}
				}
				// Phone and code validity here rests on the watcher keeping the button disabled;
				// this case checks only the password length.
				final Task task = CommonUtils.getUserDao().bindPhone((((BindPhoneAct)target).countryCode), phone, smsCode, password);
				CommonUtils.onSuccess(task, new BindSuccessCallback(((BindPhoneAct)target)));
				// Unlike case 1, no LoadingHandler sink is attached before start.
				task.start(((BindPhoneAct)target));
				break;
			}
			default:
				// An index outside 0 to 2 raises NullPointerException.
				throw null;
		}
		// The early breaks only leave the switch, so clicks that stop at a validation step are
		// still tracked.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
	
	/**
	 * @param index 0 - cancel; 1 - request sms code; 2 - bind phone
	 */
	public BindPhoneClickListener(final int index, final Object target) {
		this.index = index;
		this.target = target;
	}
	
	public final int index;
    public final Object target;
}
