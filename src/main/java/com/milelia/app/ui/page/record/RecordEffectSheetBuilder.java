/*
 * Builds the content of a bottom sheet listing recording-quality modes: a title, a close icon and
 * a list of five rows. Four rows come from fixed presets and the fifth from the stored custom
 * preset. Each row shows the option's name, a VIP marker, resolution, bitrate and frame rate, and
 * marks the row whose mode equals currentMode. Each row also gets a ModeClickHandler that
 * dismisses the sheet and passes the option to onModeSelected. ItemAppender adds each row, with a
 * divider under all but the last. The builder itself saves nothing.
 */
package com.milelia.app.ui.page.record;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.app.recorder.data.record.RecordSettings;
import app.view.ViewUtils;
import app.ui.ViewHelper;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RecordEffectSheetBuilder extends QMUIBottomSheetBaseBuilder<RecordEffectSheetBuilder> {
    public final Context context;
    /**
     * Compared with each option's mode number, which runs 1 to 5 here; any other value leaves
     * every row unmarked.
     */
    public final int currentMode;
    /**
     * Read by ModeClickHandler when a row is clicked.
     */
    public final Function1<RecordSettings.QualityOption, Unit> onModeSelected;

    public RecordEffectSheetBuilder(Context context, int currentMode, Function1<? super RecordSettings.QualityOption, Unit> onModeSelected) {
        super(context);
        this.context = context;
        this.currentMode = currentMode;
        this.onModeSelected = (Function1<RecordSettings.QualityOption, Unit>) onModeSelected;
    }

    @Override
    public View onCreateContentView(QMUIBottomSheet bottomSheet, QMUIBottomSheetRootLayout rootLayout, Context context) {
        // Loaded on each build, so the custom row shows the preset as it is stored at that moment.
        RecordSettings recordSettings = RecordSettings.getInstance(context);
        ArrayList<RecordSettings.QualityOption> modes = new ArrayList<>();
        // The first option is the only one flagged VIP; mode numbers run 1 to 5 in list order.
        modes.add(new RecordSettings.QualityOption(1, "超清模式", true, RecordSettings.preset1080));
        modes.add(new RecordSettings.QualityOption(2, "高清模式", false, RecordSettings.preset720));
        modes.add(new RecordSettings.QualityOption(3, "标清模式", false, RecordSettings.preset480));
        modes.add(new RecordSettings.QualityOption(4, "一般模式", false, RecordSettings.preset360));
        modes.add(new RecordSettings.QualityOption(5, "自定义模式", false, recordSettings.loadCustomPreset()));

        AnkoContextImpl ankoContext = new AnkoContextImpl<>(context, context, false);
        boolean isViewGroup = (Object) ankoContext instanceof ViewGroup;
        Context managerContext;
        if (isViewGroup) {
            managerContext = ((ViewGroup) (Object) ankoContext).getContext();
        } else {
            managerContext = ankoContext.getCtx();
        }
        View rootView = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT().invoke(managerContext);
        _RelativeLayout relativeLayout = (_RelativeLayout) rootView;
        ViewUtils.setBackgroundResource(relativeLayout, R.drawable.bg_sheet_panel);
        // The panel spans the full screen width (factor 1.0) and is 347 dp tall.
        relativeLayout.setLayoutParams(CommonUtils.createLayoutParams(relativeLayout, CommonUtils.screenWidthPx(relativeLayout, 1.0F), CommonUtils.dpToPx(347), null, 4));

        TextView textView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(relativeLayout.getContext());
        textView.setText("录屏效果");
        textView.setTextColor(-1);
        textView.setTextSize(16.0F);
        relativeLayout.addView(textView);
        RelativeLayout.LayoutParams titleParams = ViewHelper.createRelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = CommonUtils.dpToPx(24);
        textView.setLayoutParams(titleParams);

        ImageView closeView = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(relativeLayout.getContext());
        // The id lets the list be placed below this icon further down.
        closeView.setId(View.generateViewId());
        closeView.setImageResource(R.drawable.ic_sheet_close);
        ViewUtils.onClick(closeView, 0L, new CloseClickListener(bottomSheet), 1);
        relativeLayout.addView(closeView);
        RelativeLayout.LayoutParams closeParams = ViewHelper.createRelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_RIGHT);
        CustomLayoutPropertiesKt.setMargin(closeParams, CommonUtils.dpToPx(12));
        closeView.setLayoutParams(closeParams);

        _LinearLayout list = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(relativeLayout.getContext());
        ViewUtils.setBackgroundResource(list, R.drawable.bg_sheet_list);
        int index = 0;
        for (RecordSettings.QualityOption option : modes) {
            // False only for the last row: with five modes, index 4 gets no divider.
            boolean showDivider = index != modes.size() - 1;
            // Inflated with no parent, so the row has no layout params until ItemAppender adds
            // them.
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_record_quality, null, false);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            ViewUtils.onClick(itemView, 0L, new ModeClickHandler(this, bottomSheet, option), 1);
            TextView nameText = (TextView) itemView.findViewById(R.id.tv_quality_name);
            nameText.setText(option.mName);
            ImageView vipImage = (ImageView) itemView.findViewById(R.id.iv_quality_vip);
            if (option.mVip) {
                // INVISIBLE keeps the icon's space, so rows stay
                // aligned whether or not they show it.
                vipImage.setVisibility(View.VISIBLE);
            } else {
                vipImage.setVisibility(View.INVISIBLE);
            }
            TextView resolutionText = (TextView) itemView.findViewById(R.id.tv_quality_resolution);
            TextView mbpsText = (TextView) itemView.findViewById(R.id.tv_quality_mbps);
            TextView fpsText = (TextView) itemView.findViewById(R.id.tv_quality_fps);
            // The label uses the preset's width: a width of 720 shows as 720P.
            resolutionText.setText(String.format(Locale.getDefault(), "%dP", option.mValues.width));
            // Multiplying by 1.0F makes the division floating-point, so a bitrate of 2,500,000
            // becomes 2.5 rather than being cut to 2.
            float bitrate = option.mValues.bitrate * 1.0F;
            float divisor = 1000;
            // Dividing by 1000 twice turns the bitrate into millions, shown as Mbps, before
            // formatDecimal keeps one decimal place.
            mbpsText.setText(String.format(Locale.getDefault(), "%sMbps", CommonUtils.formatDecimal(bitrate / divisor / divisor, 1)));
            fpsText.setText(String.format(Locale.getDefault(), "%dFPS", option.mValues.frameRate));
            View selectView = itemView.findViewById(R.id.view_quality_selected);
            // Only rows whose mode equals currentMode show the selection marker; INVISIBLE keeps
            // its space on the other rows.
            selectView.setVisibility(this.currentMode == option.mMode ? View.VISIBLE : View.INVISIBLE);
            // Runs at once, adding the row and, if showDivider is true, its divider to the list.
            new ItemAppender(itemView, showDivider).invoke(list);
            index++;
        }
        relativeLayout.addView(list);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CustomLayoutPropertiesKt.setHorizontalMargin(listParams, CommonUtils.dpToPx(16));
        CustomLayoutPropertiesKt.setVerticalMargin(listParams, CommonUtils.dpToPx(24));
        // The list sits under the close icon with 16 dp side margins and 24 dp top and bottom
        // margins.
        ViewUtils.below(listParams, closeView);
        list.setLayoutParams(listParams);

        // Attaches the finished tree as the orientation sheet does and returns the Anko context's
        // view.
        if (isViewGroup) {
            ((ViewGroup) (Object) ankoContext).addView(rootView);
        } else {
            ankoContext.addView(rootView, null);
        }
        return ankoContext.getView();
    }

    /**
     * Only dismisses the sheet; unlike a row click, it calls no callback.
     */
    static final class CloseClickListener extends Lambda<Unit> implements Function1<View, Unit> {

        final QMUIBottomSheet bottomSheet;

        CloseClickListener(QMUIBottomSheet bottomSheet) {
            super(1);
            this.bottomSheet = bottomSheet;
        }

        @Override
        public Unit invoke(View it) {
            this.bottomSheet.dismiss();
            return Unit.INSTANCE;
        }
    }

}
