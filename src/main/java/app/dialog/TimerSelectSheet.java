package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;

import java.util.ArrayList;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RadioGroup;

import app.util.CommonUtils;
import common.view.ViewUtils;
import app.ui.layout.MessageUtil;
import v.Unit;
import v.p.b.Function0;
import v.p.b.Function1;

public final class TimerSelectSheet extends c.k.a.k.c.d<TimerSelectSheet> {
	public final Function0<Unit> onConfirm;

	public RadioGroup radioGroup;

	public final ArrayList<Integer> selectedIds;

	public enum Duration {
		TIME3(3, "3S(推荐)"),
		TIME0(0, "无倒计时"),
		TIME5(5, "5S"),
		TIME10(10, "10S");

		public final String label;

		public final int seconds;

		Duration(final int seconds, final String label) {

			this.seconds = seconds;
			this.label = label;
		}
	}

	public TimerSelectSheet(final Context context, final Function0<Unit> onConfirm) {

		super(context);
		this.onConfirm = onConfirm;
		this.selectedIds = new ArrayList<>();
	}

	@Override
	public View a(
		final c.k.a.k.c.b bottomSheet,
		final QMUIBottomSheetRootLayout rootLayout,
		final Context context) {

		this.selectedIds.clear();
		final y.a.a.e manager = new y.a.a.e<>(context, context, false);
		final int checkedId = CommonUtils.settings().getCountdownSeconds();
		final Function1<Context, _LinearLayout> linearLayoutFactory = y.a.a.a.a_4;
		// The Anko context may itself be a ViewGroup that hosts the created layout
		final boolean managerIsViewGroup = (Object) manager instanceof ViewGroup;
		final Context managerContext;
		if (managerIsViewGroup) {
			managerContext = ((ViewGroup) (Object) manager).getContext();
		} else {
			managerContext = manager.getCtx();
		}
		final View rootView = linearLayoutFactory.invoke(managerContext);
		final _LinearLayout container = (_LinearLayout) rootView;
		ViewUtils.setPadding(container, CommonUtils.dip(16));
		final String title = MessageUtil.getString(context, 2131689781);
		final View titleView = (View) y.a.a.b.g_3.invoke(container.getContext());
		final TextView titleText = (TextView) titleView;
		CommonUtils.textSize(titleText, 16);
		ViewUtils.setTextColorRes(titleText, 2131034195);
		titleText.setText(title);
		container.addView(titleView);
		final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
		titleParams.topMargin = CommonUtils.dp(24);
		titleParams.bottomMargin = CommonUtils.dp(16);
		titleParams.gravity = 1;
		titleView.setLayoutParams(titleParams);
		final View topDivider = (View) y.a.a.b.e_3.invoke(container.getContext());
		((ImageView) topDivider).setImageResource(2131165391);
		container.addView(topDivider);
		topDivider.setLayoutParams(new LinearLayout.LayoutParams(-1, CommonUtils.dp(1)));
		final View groupView = (View) y.a.a.c_2.d_3.invoke(container.getContext());
		final ViewGroup group = (_RadioGroup) groupView;
		for (final Duration duration : Duration.values()) {
			final View buttonView = (View) y.a.a.b.f_2.invoke(group.getContext());
			final RadioButton button = (RadioButton) buttonView;
			if (checkedId == duration.seconds) {
				button.setChecked(true);
			}

			button.setBackground(null);
			button.setId(View.generateViewId());
			this.selectedIds.add(button.getId());
			button.setButtonDrawable(null);
			button.setTextColor(CommonUtils.alphaColor(-1, 0.8F));
			button.setText(duration.label);
			CommonUtils.setDrawable(button, 2131165568, 0, 2);
			group.addView(buttonView);
			buttonView.setLayoutParams(new RadioGroup.LayoutParams(-1, CommonUtils.dp(58)));
		}

		container.addView(groupView);
		final RadioGroup radioGroup = (RadioGroup) groupView;
		radioGroup.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		this.radioGroup = radioGroup;
		final View bottomDivider = (View) y.a.a.b.e_3.invoke(container.getContext());
		((ImageView) bottomDivider).setImageResource(2131165390);
		container.addView(bottomDivider);
		bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(-1, CommonUtils.dp(1)));
		final String confirm = MessageUtil.getString(context, 2131689784);
		final View confirmView = (View) y.a.a.b.g_3.invoke(container.getContext());
		final TextView confirmText = (TextView) confirmView;
		CommonUtils.textSize(confirmText, 16);
		ViewUtils.setTextColorRes(confirmText, 2131034195);
		ViewUtils.onClick(confirmText, 0L, new Function1<View, Unit>() {
			@Override
			public Unit invoke(final View view) {

				final Duration chosen = Duration.values()[TimerSelectSheet.this.selectedIds.indexOf(TimerSelectSheet.this.radioGroup != null ? TimerSelectSheet.this.radioGroup.getCheckedRadioButtonId() : null)];
				CommonUtils.settings().setCountdownSeconds(chosen.seconds);
				Function0<Unit> onConfirm = TimerSelectSheet.this.onConfirm;
				if (onConfirm != null) {
					Object invoke = onConfirm.invoke();
				}

				bottomSheet.dismiss();
				return Unit.a;
			}
		}, 1);
		confirmText.setText(confirm);
		container.addView(confirmView);
		final LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(-2, -2);
		y.a.a.g.c(confirmParams, CommonUtils.dp(24));
		confirmParams.gravity = 1;
		confirmView.setLayoutParams(confirmParams);
		if (managerIsViewGroup) {
			((ViewGroup) (Object) manager).addView(rootView);
		} else {
			manager.addView(rootView, null);
		}
		return manager.h();
	}
}
