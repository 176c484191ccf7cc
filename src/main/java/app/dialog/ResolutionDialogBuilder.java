/*
 * Builds the bottom-sheet content for picking a recording resolution: a title, a divider, one
 * radio button per Resolution value, a second divider and a confirm label. onCreateContentView
 * pre-checks the button whose height matches the stored record config and records every generated
 * button id in buttonIds in values() order, so the confirm handler can turn the checked id back
 * into a Resolution. Options without isMax are saved to the record config and custom preset and
 * reported through onResolutionSelected at once, while isMax options are handed to
 * ResolutionVipCallback through a membership refresh. The confirm handler dismisses the sheet on
 * every path.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;

import app.membership.MembershipManager;
import com.app.core.media.config.RecordConfig;
import com.app.core.media.config.Resolution;
import com.app.recorder.data.record.RecordSettings;
import com.app.recorder.data.record.VideoPreset;
import app.ui.layout.MessageUtil;
import app.view.ViewUtils;
import app.ui.ViewHelper;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RadioGroup;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import com.qmuiteam.qmui.util.QMUISpanHelper;

public final class ResolutionDialogBuilder extends QMUIBottomSheetBaseBuilder<ResolutionDialogBuilder> {

    /**
     * Kept for the confirm handler and ResolutionVipCallback, which pass it to
     * RecordSettings.getInstance; this is the builder's context, not the one onCreateContentView
     * receives.
     */
    public final Context context;
    /**
     * Null until the radio section of onCreateContentView has been built; the confirm handler then
     * passes null to indexOf, which finds nothing and closes the sheet.
     */
    public RadioGroup resolutionGroup;
    /**
     * Receives the saved Resolution.height, either from the confirm handler or from
     * ResolutionVipCallback; both callers skip it when it is null.
     */
    public final Function1<Integer, Unit> onResolutionSelected;
    /**
     * Ids of the generated radio buttons, one per Resolution in values() order, so a position in
     * this list is also an index into Resolution.values().
     */
    public final ArrayList<Integer> buttonIds = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public ResolutionDialogBuilder(Context context, Function1<? super Integer, Unit> onResolutionSelected) {
        super(context);
        this.context = context;
        this.onResolutionSelected = (Function1<Integer, Unit>) onResolutionSelected;
    }

    @Override
    public View onCreateContentView(final QMUIBottomSheet bottomSheet, QMUIBottomSheetRootLayout rootLayout, final Context context) {

        // Emptied on each build, since a second build would otherwise append new ids after the old
        // ones and positions would stop matching Resolution.values().
        buttonIds.clear();

        // Wraps the sheet's context; the finished root is added to it at the end and returned
        // through getView().
        AnkoContextImpl<Context> ankoContext = new AnkoContextImpl<>(context, context, false);

        // Stored height, compared with each option's height below; for example a stored 720 checks
        // the option whose height is 720.
        int currentResolution = CommonUtils.getRecordSettings().getRecordConfig().resolution;

        Function1<Context, _LinearLayout> verticalLayoutFactory = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
        // The view is created from the manager's context: a ViewGroup's own one, else the Anko context's
        boolean managerIsViewGroup = (Object) ankoContext instanceof ViewGroup;
        Context managerContext;
        if (managerIsViewGroup) {
            managerContext = ((ViewGroup) (Object) ankoContext).getContext();
        } else {
            managerContext = ankoContext.getCtx();
        }
        View rootView = verticalLayoutFactory.invoke(managerContext);
        _LinearLayout root = (_LinearLayout) rootView;
        ViewUtils.setPadding(root, CommonUtils.dpToPxWidth(16));

        {
            View titleView = (View) ViewHelper.invokeWithContext(root, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
            TextView textView = (TextView) titleView;
            CommonUtils.setTextSize(textView, 16);
            ViewUtils.setTextColorRes(textView, R.color.color_cc);
            textView.setText("视频分辨率");
            root.addView(titleView);
            // These params are set after addView and replace the defaults the add assigned; the
            // title sits 24dp below the top edge and 16dp above the divider.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = CommonUtils.dpToPxHeight(24);
            layoutParams.bottomMargin = CommonUtils.dpToPxHeight(16);
            // Centres the title across the sheet.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            titleView.setLayoutParams(layoutParams);
        }


        {
            View line = (View) ViewHelper.invokeWithContext(root, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
            ((ImageView) line).setImageResource(R.drawable.ic_split_line);
            root.addView(line);
            ImageView imageView = (ImageView) line;
            // Stretches the divider across the sheet at 1dp high.
            ViewHelper.applyLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(1), imageView);
        }


        {
            View radioGroupView = (View) ViewHelper.invokeWithContext(root, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRADIO_GROUP());
            ViewGroup radioGroup = (_RadioGroup) radioGroupView;

            for (Resolution option : Resolution.values()) {
                // The label is the height followed by 'P', plus the recommendation suffix only for
                // the isDefault option; height 720 without isDefault gives "720P".
                CharSequence resolutionTag = new StringBuilder().append(option.height).append('P')
                        .append((option.isDefault) ? "（推荐）" : "").toString();

                Function1<Context, RadioButton> buttonFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getRADIO_BUTTON();

                View buttonView = buttonFactory.invoke(radioGroup.getContext());
                RadioButton radioButton = (RadioButton) buttonView;
                // The button is checked before addView and gets its id first: RadioGroup takes a
                // child that is already checked as its checked button when it is added, so the id
                // must exist by then for getCheckedRadioButtonId to return it.
                if (currentResolution == option.height) {
                    radioButton.setChecked(true);
                }
                // Clears the default background; together with setButtonDrawable(null) below, this
                // removes the platform radio circle before setRadioStyle applies its own drawable.
                radioButton.setBackground((Drawable) null);
                radioButton.setId(View.generateViewId());
                buttonIds.add(radioButton.getId());
                radioButton.setButtonDrawable((Drawable) null);
                // -1 is the colour int 0xFFFFFFFF, white, here drawn at 0.8 alpha.
                radioButton.setTextColor(CommonUtils.withAlpha(-1, 0.8f));
                // Only the isMax option gets an icon drawn beside its label through a span, 4dp
                // apart.
                if (option.isMax) {
                    Context buttonContext = radioButton.getContext();
                    Drawable drawable = MessageUtil.getDrawable(context, R.drawable.ic_resolution_vip);
                    resolutionTag = QMUISpanHelper.generateSideIconText(false, ViewUtils.dip(buttonContext, 4),
                                        resolutionTag, drawable, 0, 0, null);
                }
                radioButton.setText(resolutionTag);
                CommonUtils.setRadioStyle(radioButton, R.drawable.ic_radio_condition, 0, 2);
                radioGroup.addView(buttonView);
                // Each row spans the group width and is 58dp tall.
                buttonView.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(58)));
            }

            root.addView(radioGroupView);
            RadioGroup group = (RadioGroup) radioGroupView;
            group.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Assigned once the group holds every button, for the confirm handler to read.
            this.resolutionGroup = group;
        }


        {
            View line = (View) ViewHelper.invokeWithContext(root, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
            ((ImageView) line).setImageResource(R.drawable.ic_split_line_bottom);
            root.addView(line);
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(1)));
        }


        {
            String text = MessageUtil.getString(context, R.string.tips_confirm);

            View confirmView = (View) ViewHelper.invokeWithContext(root, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
            TextView confirmText = (TextView) confirmView;

            CommonUtils.setTextSize(confirmText, 16);
            ViewUtils.setTextColorRes(confirmText, R.color.color_cc);
            // set the response click event.
            ViewUtils.onClick(confirmText, 0L, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    CommonUtils.log("ResolutionBuilder", "保存");
                    RadioGroup group = resolutionGroup;
                    // Maps the checked id back to a Resolution. This relies on buttonIds and
                    // values() sharing the same order. With no button checked (a stored height
                    // that no option has) the sheet closes unsaved.
                    int index = CollectionsKt.indexOf(buttonIds,
                            (group != null) ? Integer.valueOf(group.getCheckedRadioButtonId()) : null);
                    if (index < 0) {
                        bottomSheet.dismiss();
                        return Unit.INSTANCE;
                    }
                    // index is below buttonIds.size(), which equals values().length, so this
                    // lookup stays in range.
                    Resolution resolution = Resolution.values()[index];
                    if (!resolution.isMax) {
                        // Reads the current config, changes only resolution and modeFlag, and
                        // writes it back, keeping every other field.
                        RecordConfig recordConfig = CommonUtils.getRecordSettings().getRecordConfig();
                        recordConfig.resolution = resolution.height;
                        recordConfig.modeFlag = 5;
                        CommonUtils.getRecordSettings().saveRecordConfig(recordConfig);
                        // The custom preset pairs the new height with the config's current bit
                        // rate and frame rate.
                        RecordSettings.getInstance(ResolutionDialogBuilder.this.context).saveCustomPreset(
                                new VideoPreset(resolution.height, recordConfig.bitRate, recordConfig.fps));
                        Log.i("biz_record_setting", "resolution:" + resolution.height);

                        Function1<Integer, Unit> onSelected = onResolutionSelected;
                        if (onSelected != null) {
                            onSelected.invoke(resolution.height);
                        }
                    } else {
                        // Higher resolutions are only saved once membership is confirmed
                        MembershipManager.getInstance().refresh(
                                new ResolutionVipCallback(ResolutionDialogBuilder.this, resolution));
                    }

                    // Also reached when an isMax choice has only been passed to refresh; saving
                    // that choice happens in ResolutionVipCallback.
                    bottomSheet.dismiss();

                    return Unit.INSTANCE;
                }
            }, 1);

            confirmText.setText(text);

            root.addView(confirmView);
            LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            CustomLayoutPropertiesKt.setVerticalMargin(confirmParams, CommonUtils.dpToPxHeight(24));
            confirmParams.gravity = Gravity.CENTER_HORIZONTAL;
            confirmView.setLayoutParams(confirmParams);
        }


        // Attaching the root to ankoContext is what makes getView() below return it.
        if (managerIsViewGroup) {
            ((ViewGroup) (Object) ankoContext).addView(rootView);
        } else {
            ankoContext.addView(rootView, null);
        }
        return ankoContext.getView();
    }


}
