/*
 * Builds the bottom-sheet content for choosing a countdown length and saves the choice to the app
 * settings. onCreateContentView assembles one vertical layout holding a title, a divider, a radio
 * group with one button per Duration, a second divider and a confirm text. The buttons are created
 * in Duration.values() order and their generated ids are stored in buttonIds in that same order,
 * so a position in buttonIds names a Duration. Confirming looks up the checked id there, stores
 * that Duration's seconds, calls onConfirm and closes the sheet.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RadioGroup;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

import app.util.CommonUtils;
import app.view.ViewUtils;
import app.ui.layout.MessageUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TimerSelectSheet extends QMUIBottomSheetBaseBuilder<TimerSelectSheet> {
	/**
	 * Called after a new countdown has been saved; it may be null, and saving still happens then.
	 */
	public final Function0<Unit> onConfirm;

	/**
	 * Assigned while the content view is built; the confirm click reads its checked id.
	 */
	public RadioGroup radioGroup;

	/**
	 * View ids of the radio buttons, index-aligned with Duration.values(): entry i belongs to the
	 * i-th constant.
	 */
	public final ArrayList<Integer> buttonIds;

	/**
	 * Declaration order sets both the on-screen order and the index mapping used on confirm, so
	 * reordering the constants moves both together. seconds is what gets saved; label is what is
	 * shown.
	 */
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
		this.buttonIds = new ArrayList<>();
	}

	@Override
	public View onCreateContentView(
		final QMUIBottomSheet bottomSheet,
		final QMUIBottomSheetRootLayout rootLayout,
		final Context context) {

		// Cleared first because every build adds fresh ids. Leftovers from an earlier build would
		// shift positions and make a checked id map to the wrong Duration.
		this.buttonIds.clear();
		final AnkoContextImpl manager = new AnkoContextImpl<>(context, context, false);
		// The stored setting pre-checks the matching button; a value that no Duration has leaves
		// every button unchecked.
		final int seconds = CommonUtils.getSettings().getCountdownSeconds();
		final Function1<Context, _LinearLayout> linearLayoutFactory = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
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
		ViewUtils.setPadding(container, CommonUtils.dpToPx(16));
		final String title = MessageUtil.getString(context, R.string.countdown_title);
		final View titleView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(container.getContext());
		final TextView titleText = (TextView) titleView;
		CommonUtils.setTextSize(titleText, 16);
		ViewUtils.setTextColorRes(titleText, R.color.color_cc);
		titleText.setText(title);
		container.addView(titleView);
		final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = CommonUtils.dpToPx(24);
		titleParams.bottomMargin = CommonUtils.dpToPx(16);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		titleView.setLayoutParams(titleParams);
		final View topDivider = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(container.getContext());
		((ImageView) topDivider).setImageResource(R.drawable.ic_split_line);
		container.addView(topDivider);
		topDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(1)));
		final View groupView = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRADIO_GROUP().invoke(container.getContext());
		final ViewGroup group = (_RadioGroup) groupView;
		// Example: with 5 stored, the third button (TIME5) starts checked, and buttonIds ends as
		// four ids in the order TIME3, TIME0, TIME5, TIME10.
		for (final Duration duration : Duration.values()) {
			final View buttonView = C$$Anko$Factories$Sdk25View.INSTANCE.getRADIO_BUTTON().invoke(group.getContext());
			final RadioButton button = (RadioButton) buttonView;
			if (seconds == duration.seconds) {
				button.setChecked(true);
			}

			button.setBackground(null);
			// The id is set before addView because RadioGroup records an already checked child by
			// its id as it is added, which is how the pre-checked button gets tracked.
			button.setId(View.generateViewId());
			this.buttonIds.add(button.getId());
			button.setButtonDrawable(null);
			// -1 is opaque white as an ARGB int, drawn here at 80% alpha.
			button.setTextColor(CommonUtils.withAlpha(-1, 0.8F));
			button.setText(duration.label);
			CommonUtils.setRadioStyle(button, R.drawable.ic_radio_condition, 0, 2);
			group.addView(buttonView);
			buttonView.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(58)));
		}

		container.addView(groupView);
		final RadioGroup radioGroup = (RadioGroup) groupView;
		radioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.radioGroup = radioGroup;
		final View bottomDivider = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(container.getContext());
		((ImageView) bottomDivider).setImageResource(R.drawable.ic_split_line_bottom);
		container.addView(bottomDivider);
		bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(1)));
		final String confirm = MessageUtil.getString(context, R.string.tips_confirm);
		final View confirmView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(container.getContext());
		final TextView confirmText = (TextView) confirmView;
		CommonUtils.setTextSize(confirmText, 16);
		ViewUtils.setTextColorRes(confirmText, R.color.color_cc);
		ViewUtils.onClick(confirmText, 0L, new Function1<View, Unit>() {
			@Override
			public Unit invoke(final View view) {

				// getCheckedRadioButtonId gives -1 when nothing is checked, and a null group gives
				// null; generated ids are positive, so neither is in buttonIds and both yield
				// index -1. Example: picking "10S" finds its id at position 3, which selects
				// TIME10 and saves 10.
				final int index = TimerSelectSheet.this.buttonIds.indexOf(TimerSelectSheet.this.radioGroup != null ? TimerSelectSheet.this.radioGroup.getCheckedRadioButtonId() : null);
				// With no button checked (stored seconds that no duration has) the sheet closes unsaved
				if (index < 0) {
					bottomSheet.dismiss();
					return Unit.INSTANCE;
				}
				final Duration chosen = Duration.values()[index];
				CommonUtils.getSettings().setCountdownSeconds(chosen.seconds);
				Function0<Unit> onConfirm = TimerSelectSheet.this.onConfirm;
				if (onConfirm != null) {
					onConfirm.invoke();
				}

				bottomSheet.dismiss();
				return Unit.INSTANCE;
			}
		}, 1);
		confirmText.setText(confirm);
		container.addView(confirmView);
		final LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		CustomLayoutPropertiesKt.setVerticalMargin(confirmParams, CommonUtils.dpToPx(24));
		confirmParams.gravity = Gravity.CENTER_HORIZONTAL;
		confirmView.setLayoutParams(confirmParams);
		// The finished layout is attached to the Anko context, whose getView then returns it as
		// the sheet content.
		if (managerIsViewGroup) {
			((ViewGroup) (Object) manager).addView(rootView);
		} else {
			manager.addView(rootView, null);
		}
		return manager.getView();
	}
}
