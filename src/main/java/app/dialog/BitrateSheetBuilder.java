/*
 * Builds the content of a bottom sheet for picking the recording bitrate from the BitRate
 * constants. onCreateContentView stacks a vertical column of views: a title, a divider, one radio
 * button per constant, a second divider and a confirm text. It pre-checks the button whose
 * constant value equals the bitrate in the stored RecordConfig. While it builds, it records each
 * button's generated id in buttonIds in enum order and keeps the RadioGroup; BitrateSaveAction
 * reads both when the user confirms, so the two classes share this state. The onSelected callback
 * is stored here only for that action to call.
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

import app.util.CommonUtils;

import app.view.ViewUtils;
import com.bralarex.luping.R;
import com.app.core.media.config.BitRate;
import app.ui.layout.MessageUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RadioGroup;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

public final class BitrateSheetBuilder extends QMUIBottomSheetBaseBuilder<BitrateSheetBuilder> {
    public final Context context;
    /**
     * Called by BitrateSaveAction with the saved bitrate value, and only when it is not null.
     */
    public final Function1<Integer, Unit> onSelected;
    /**
     * Entry i is the view id of the button for BitRate.values()[i]; this order is the only link
     * between a checked button and its constant.
     */
    public final ArrayList<Integer> buttonIds = new ArrayList<>();
    /**
     * Set by onCreateContentView. It stays null until the sheet content has been built.
     */
    public RadioGroup radioGroup;

    @SuppressWarnings("unchecked")
    public BitrateSheetBuilder(Context context, Function1<? super Integer, Unit> onSelected) {
        super(context);
        this.context = context;
        // The cast is sound because a function that accepts any supertype of Integer also accepts
        // an Integer.
        this.onSelected = (Function1<Integer, Unit>) onSelected;
    }

    @Override
    public View onCreateContentView(QMUIBottomSheet bottomSheet, QMUIBottomSheetRootLayout rootLayout, Context context) {
        // Emptied on every build, so that a rebuilt sheet does not leave stale ids ahead of the
        // new ones and shift every index.
        this.buttonIds.clear();
        AnkoContextImpl<Context> ankoContext = new AnkoContextImpl<>(context, context, false);
        // Read once per build, both to pre-check the matching button and to pass to
        // BitrateSaveAction.
        int bitRate = CommonUtils.getRecordSettings().getRecordConfig().bitRate;
        // The root view takes its context from the owner when it is a ViewGroup, else from the Anko context
        boolean isViewGroup = (Object) ankoContext instanceof ViewGroup;
        Context rootContext;
        if (isViewGroup) {
            rootContext = ((ViewGroup) (Object) ankoContext).getContext();
        } else {
            rootContext = ankoContext.getCtx();
        }
        View contentView = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(rootContext);
        ViewGroup contentLayout = (_LinearLayout) contentView;
        ViewUtils.setPadding(contentLayout, CommonUtils.dpToPxWidth(16));

        View titleView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(contentLayout.getContext());
        TextView title = (TextView) titleView;
        CommonUtils.setTextSize(title, 16);
        ViewUtils.setTextColorRes(title, R.color.color_cc);
        title.setText("视频码率");
        contentLayout.addView(titleView);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = CommonUtils.dpToPxHeight(24);
        titleParams.bottomMargin = CommonUtils.dpToPxHeight(16);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleView.setLayoutParams(titleParams);

        View topDivider = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(contentLayout.getContext());
        ((ImageView) topDivider).setImageResource(R.drawable.ic_split_line);
        contentLayout.addView(topDivider);
        // The divider is 1dp tall.
        topDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(1)));

        View radioGroupView = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRADIO_GROUP().invoke(contentLayout.getContext());
        ViewGroup radios = (_RadioGroup) radioGroupView;
        BitRate[] values = BitRate.values();
        for (int i = 0; i < values.length; i++) {
            BitRate option = values[i];
            View radioView = C$$Anko$Factories$Sdk25View.INSTANCE.getRADIO_BUTTON().invoke(radios.getContext());
            RadioButton radio = (RadioButton) radioView;
            // Matching is by exact equality. If the stored bitrate equals no constant, no button
            // starts checked and confirming only closes the sheet.
            if (bitRate == option.value) {
                radio.setChecked(true);
            }
            radio.setBackground(null);
            // Each button gets a fresh id so the ids are unique within the group, which
            // getCheckedRadioButtonId relies on. The id is appended at the same index as its
            // constant.
            radio.setId(View.generateViewId());
            this.buttonIds.add(Integer.valueOf(radio.getId()));
            radio.setButtonDrawable(null);
            // -1 is the colour int 0xFFFFFFFF (opaque white), used here at 0.8 alpha.
            radio.setTextColor(CommonUtils.withAlpha(-1, 0.8f));
            // The label is the value passed through BitRate.Companion.toMegaUnits and formatted to
            // one decimal, then Mbps, plus a suffix only on the isDefault constant.
            radio.setText(new StringBuilder().append(CommonUtils.formatDecimal(BitRate.Companion.toMegaUnits(option.value), 1)).append("Mbps").append(option.isDefault ? "（推荐）" : "").toString());
            CommonUtils.setRadioStyle(radio, R.drawable.ic_radio_condition, 0, 2);
            // The button is checked and given its id before it joins the group. RadioGroup.addView
            // picks up a checked child by that id, so the group's checked id matches the stored
            // bitrate.
            radios.addView(radioView);
            // Each option row spans the group's width and is 58dp tall.
            radioView.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(58)));
        }
        contentLayout.addView(radioGroupView);
        RadioGroup group = (RadioGroup) radioGroupView;
        group.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Stored only after every button has been added, so BitrateSaveAction sees the complete
        // group.
        this.radioGroup = group;

        View bottomDivider = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(contentLayout.getContext());
        ((ImageView) bottomDivider).setImageResource(R.drawable.ic_split_line_bottom);
        contentLayout.addView(bottomDivider);
        bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(1)));

        String msg = MessageUtil.getString(context, R.string.tips_confirm);
        View confirmView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(contentLayout.getContext());
        TextView confirm = (TextView) confirmView;
        CommonUtils.setTextSize(confirm, 16);
        ViewUtils.setTextColorRes(confirm, R.color.color_cc);
        // The action receives this builder and the sheet. At tap time it reads buttonIds and
        // radioGroup from the builder and then dismisses the sheet.
        ViewUtils.onClick(confirm, 0L, new BitrateSaveAction(bitRate, this, context, bottomSheet), 1);
        confirm.setText(msg);
        contentLayout.addView(confirmView);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds a 24dp margin above and below the confirm text.
        CustomLayoutPropertiesKt.setVerticalMargin(confirmParams, CommonUtils.dpToPxHeight(24));
        confirmParams.gravity = Gravity.CENTER_HORIZONTAL;
        confirmView.setLayoutParams(confirmParams);

        // The column is attached the same way the root context was chosen, and getView then
        // returns it as the sheet's content.
        if (isViewGroup) {
            ((ViewGroup) (Object) ankoContext).addView(contentView);
        } else {
            ankoContext.addView(contentView, null);
        }
        return ankoContext.getView();
    }
}
