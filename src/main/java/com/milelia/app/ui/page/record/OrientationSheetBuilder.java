/*
 * Builds the content of a bottom sheet for choosing recording orientation: a title, a divider, a
 * radio group with landscape and portrait buttons, another divider and a confirm text. Each time
 * the content is built, the stored orientation is loaded into the orientation field, and the radio
 * group's CheckedChangeListener rewrites that field on every change. The confirm click,
 * SaveClickListener, saves a copy of the stored record config with that orientation, passes the
 * value to onOrientationChanged and dismisses the sheet. Only that click writes settings, so
 * closing the sheet any other way drops the pending choice.
 */
package com.milelia.app.ui.page.record;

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
import com.tencent.mars.xlog.Log;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RadioGroup;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

import app.util.CommonUtils;

import com.app.core.media.config.RecordConfig;
import app.ui.layout.MessageUtil;
import app.view.ViewUtils;
import app.ui.ViewHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * @brief 横屏设置选择器
 */
public final class OrientationSheetBuilder extends QMUIBottomSheetBaseBuilder<OrientationSheetBuilder> {
    /**
     * The confirm click checks it for null before calling it with the saved orientation.
     */
    public final Function1<Integer, Unit> onOrientationChanged;
    /**
     * Holds the pending choice: 1 means landscape, and the listener writes 0 for portrait. When
     * the group is checked, any value other than 1 selects portrait. The constructor's 1 lasts
     * only until the content is built.
     */
    public int orientation;

    public OrientationSheetBuilder(Context context, Function1<? super Integer, Unit> onOrientationChanged) {
        super(context);
        // The cast only narrows the declared parameter type; the function is only ever called with
        // an Integer.
        this.onOrientationChanged = (Function1<Integer, Unit>) onOrientationChanged;
        this.orientation = 1;
    }

    @Override
    public View onCreateContentView(QMUIBottomSheet bottomSheet, QMUIBottomSheetRootLayout rootLayout, Context context) {
        // Reloaded on every build, so a reopened sheet starts from the saved value, not from a
        // choice left unconfirmed when it last closed.
        this.orientation = CommonUtils.getRecordSettings().getRecordConfig().orientation;

        AnkoContextImpl ankoContext = new AnkoContextImpl<>(context, context, false);
        // This flag picks both the context handed to the layout factory and, at the end, how the
        // root view is attached, so the two branches stay paired.
        boolean isViewGroup = (Object) ankoContext instanceof ViewGroup;
        Context managerContext;
        if (isViewGroup) {
            managerContext = ((ViewGroup) (Object) ankoContext).getContext();
        } else {
            managerContext = ankoContext.getCtx();
        }
        View rootView = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(managerContext);
        _LinearLayout linearLayout = (_LinearLayout) rootView;
        ViewUtils.setPadding(linearLayout, CommonUtils.dpToPx(16));

        String title = MessageUtil.getString(context, R.string.orientation_title);
        TextView titleView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(linearLayout.getContext());
        CommonUtils.setTextSize(titleView, 16);
        ViewUtils.setTextColorRes(titleView, R.color.color_accent);
        titleView.setText(title);
        linearLayout.addView(titleView);
        // Wrap-content size; centred horizontally in the vertical layout.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = CommonUtils.dpToPx(24);
        titleParams.bottomMargin = CommonUtils.dpToPx(16);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleView.setLayoutParams(titleParams);

        ImageView topDivider = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(linearLayout.getContext());
        topDivider.setImageResource(R.drawable.ic_split_line);
        linearLayout.addView(topDivider);
        ViewHelper.applyLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(1), topDivider);

        _RadioGroup radioGroup = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRADIO_GROUP().invoke(linearLayout.getContext());

        RadioButton landscapeButton = C$$Anko$Factories$Sdk25View.INSTANCE.getRADIO_BUTTON().invoke(radioGroup.getContext());
        // A fresh id is needed because both radioGroup.check and CheckedChangeListener work by id.
        landscapeButton.setId(View.generateViewId());
        landscapeButton.setButtonDrawable(null);
        landscapeButton.setBackground(null);
        // -1 is white as an ARGB int, passed with an alpha factor of 0.8.
        landscapeButton.setTextColor(CommonUtils.withAlpha(-1, 0.8F));
        landscapeButton.setText(MessageUtil.getString(context, R.string.orientation_landscape));
        CommonUtils.setRadioStyle(landscapeButton, R.drawable.ic_radio_condition, 0, 2);
        radioGroup.addView(landscapeButton);
        // Each option row fills the group's width at 58 dp.
        landscapeButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(58)));

        RadioButton portraitButton = C$$Anko$Factories$Sdk25View.INSTANCE.getRADIO_BUTTON().invoke(radioGroup.getContext());
        portraitButton.setId(View.generateViewId());
        portraitButton.setButtonDrawable(null);
        portraitButton.setTextColor(CommonUtils.withAlpha(-1, 0.8F));
        portraitButton.setText(MessageUtil.getString(context, R.string.orientation_portrait));
        portraitButton.setBackground(null);
        CommonUtils.setRadioStyle(portraitButton, R.drawable.ic_radio_condition, 0, 2);
        radioGroup.addView(portraitButton);
        portraitButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(58)));

        // The group is checked before the listener is set, so this initial check does not run
        // CheckedChangeListener and the loaded value stays as it is.
        radioGroup.check(this.orientation == 1 ? landscapeButton.getId() : portraitButton.getId());
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(landscapeButton, this, context, bottomSheet));
        linearLayout.addView(radioGroup);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView bottomDivider = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(linearLayout.getContext());
        bottomDivider.setImageResource(R.drawable.ic_split_line_bottom);
        linearLayout.addView(bottomDivider);
        bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(1)));

        String confirm = MessageUtil.getString(context, R.string.tips_confirm);
        TextView confirmView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(linearLayout.getContext());
        CommonUtils.setTextSize(confirmView, 16);
        confirmView.setTextColor(-1);
        // Confirm is the only path in this sheet that writes settings.
        ViewUtils.onClick(confirmView, 0L, new SaveClickListener(context, bottomSheet), 1);
        confirmView.setText(confirm);
        linearLayout.addView(confirmView);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CustomLayoutPropertiesKt.setVerticalMargin(confirmParams, CommonUtils.dpToPx(24));
        confirmParams.gravity = Gravity.CENTER_HORIZONTAL;
        confirmView.setLayoutParams(confirmParams);

        // Attaches the finished tree in the way that matches the context chosen above, then
        // returns the view the Anko context holds.
        if (isViewGroup) {
            ((ViewGroup) (Object) ankoContext).addView(rootView);
        } else {
            ankoContext.addView(rootView, null);
        }
        return ankoContext.getView();
    }

    /** Saves the chosen orientation, notifies the listener and closes the sheet. */
    final class SaveClickListener extends Lambda<Unit> implements Function1<View, Unit> {
        private final QMUIBottomSheet bottomSheet;

        SaveClickListener(Context context, QMUIBottomSheet bottomSheet) {
            super(1);
            this.bottomSheet = bottomSheet;
        }

        @Override
        public Unit invoke(View view) {
            // The inner class reads and reports the outer builder's current orientation, as last
            // set by the radio group.
            OrientationSheetBuilder sheet = OrientationSheetBuilder.this;
            CommonUtils.log("OrientationSheetBuilder", "保存");
            // Copying the stored config first keeps its other fields; only orientation is changed
            // before the save.
            RecordConfig config = new RecordConfig();
            CommonUtils.getRecordSettings().getRecordConfig().copyTo(config);
            config.orientation = sheet.orientation;
            CommonUtils.getRecordSettings().saveRecordConfig(config);
            Log.i("biz_record_setting", "orientation:" + sheet.orientation);

            Function1<Integer, Unit> listener = sheet.onOrientationChanged;
            if (listener != null) {
                listener.invoke(sheet.orientation);
            }
            // Dismissed last, after the save and the callback have run.
            this.bottomSheet.dismiss();
            return Unit.INSTANCE;
        }
    }
}
