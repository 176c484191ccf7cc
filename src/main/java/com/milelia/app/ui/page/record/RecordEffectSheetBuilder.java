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
import app.ui2.ViewHelper;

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
    public final int currentMode;
    public final Function1<RecordSettings.QualityOption, Unit> onModeSelected;

    public RecordEffectSheetBuilder(Context context, int currentMode, Function1<? super RecordSettings.QualityOption, Unit> onModeSelected) {
        super(context);
        this.context = context;
        this.currentMode = currentMode;
        this.onModeSelected = (Function1<RecordSettings.QualityOption, Unit>) onModeSelected;
    }

    @Override
    public View onCreateContentView(QMUIBottomSheet bottomSheetDialog, QMUIBottomSheetRootLayout qMUIBottomSheetRootLayout, Context context2) {
        RecordSettings recordConfigDao = RecordSettings.getInstance(context2);
        // List order sets row order. Mode ids 1 to 5 are compared with currentMode to mark the
        // selected row.
        ArrayList<RecordSettings.QualityOption> supportRecordModes = new ArrayList<>();
        supportRecordModes.add(new RecordSettings.QualityOption(1, "超清模式", true, RecordSettings.preset1080));
        supportRecordModes.add(new RecordSettings.QualityOption(2, "高清模式", false, RecordSettings.preset720));
        supportRecordModes.add(new RecordSettings.QualityOption(3, "标清模式", false, RecordSettings.preset480));
        supportRecordModes.add(new RecordSettings.QualityOption(4, "一般模式", false, RecordSettings.preset360));
        // The custom preset is read again each time the sheet is built, so rows show its latest
        // saved values.
        supportRecordModes.add(new RecordSettings.QualityOption(5, "自定义模式", false, recordConfigDao.loadCustomPreset()));

        AnkoContextImpl ankoContext = new AnkoContextImpl<>(context2, context2, false);
        boolean isViewGroup = (Object) ankoContext instanceof ViewGroup;
        Context managerContext;
        if (isViewGroup) {
            managerContext = ((ViewGroup) (Object) ankoContext).getContext();
        } else {
            managerContext = ankoContext.getCtx();
        }
        View view = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT().invoke(managerContext);
        _RelativeLayout relativeLayout = (_RelativeLayout) view;
        ViewUtils.setBackgroundResource(relativeLayout, R.drawable.bg_sheet_panel);
        relativeLayout.setLayoutParams(CommonUtils.createLayoutParams(relativeLayout, CommonUtils.screenWidthPx(relativeLayout, 1.0F), CommonUtils.dpToPx(347), null, 4));

        TextView textView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(relativeLayout.getContext());
        textView.setText("录屏效果");
        textView.setTextColor(-1);
        textView.setTextSize(16.0F);
        relativeLayout.addView(textView);
        RelativeLayout.LayoutParams layoutParams = ViewHelper.createRelativeParams(-2, -2, RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = CommonUtils.dpToPx(24);
        textView.setLayoutParams(layoutParams);

        ImageView closeView = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(relativeLayout.getContext());
        // An id is required because the list below is positioned under this view with a
        // RelativeLayout rule, and such rules refer to views by id.
        closeView.setId(View.generateViewId());
        closeView.setImageResource(R.drawable.ic_sheet_close);
        ViewUtils.onClick(closeView, 0L, new CloseClickListener(bottomSheetDialog), 1);
        relativeLayout.addView(closeView);
        RelativeLayout.LayoutParams closeParams = ViewHelper.createRelativeParams(-2, -2, RelativeLayout.ALIGN_PARENT_RIGHT);
        CustomLayoutPropertiesKt.setMargin(closeParams, CommonUtils.dpToPx(12));
        closeView.setLayoutParams(closeParams);

        _LinearLayout l = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(relativeLayout.getContext());
        ViewUtils.setBackgroundResource(l, R.drawable.bg_sheet_list);
        int i = 0;
        for (RecordSettings.QualityOption modeAndValues : supportRecordModes) {
            // False only for the last option, so no divider is drawn under the final row.
            boolean showDivider = i != supportRecordModes.size() - 1;
            // Inflated with a null parent; ItemAppender supplies the layout params when it adds
            // the row.
            View mItemView = LayoutInflater.from(this.context).inflate(R.layout.item_record_quality, null, false);
            mItemView.setBackgroundColor(Color.TRANSPARENT);
            ViewUtils.onClick(mItemView, 0L, new ModeClickHandler(this, bottomSheetDialog, modeAndValues), 1);
            TextView mNameText = (TextView) mItemView.findViewById(R.id.tv_quality_name);
            mNameText.setText(modeAndValues.mName);
            ImageView mVipImage = (ImageView) mItemView.findViewById(R.id.iv_quality_vip);
            if (modeAndValues.mVip) {
                // 0 is VISIBLE and 4 is INVISIBLE. INVISIBLE keeps the icon's space, so rows stay
                // aligned whether or not they show it.
                mVipImage.setVisibility(View.VISIBLE);
            } else {
                mVipImage.setVisibility(View.INVISIBLE);
            }
            TextView mResolutionText = (TextView) mItemView.findViewById(R.id.tv_quality_resolution);
            TextView mMbpsText = (TextView) mItemView.findViewById(R.id.tv_quality_mbps);
            TextView mFpsText = (TextView) mItemView.findViewById(R.id.tv_quality_fps);
            // %d requires an integer type; a float or double resolution or fps would throw
            // IllegalFormatConversionException.
            mResolutionText.setText(String.format(Locale.getDefault(), "%dP", modeAndValues.mValues.width));
            // Multiplying by 1.0F forces float division. Example: a bitrate of 4500000 becomes 4.5
            // before rounding, where integer division would give 4.
            float bitrate = modeAndValues.mValues.bitrate * 1.0F;
            float divisor = 1000;
            mMbpsText.setText(String.format(Locale.getDefault(), "%sMbps", CommonUtils.formatDecimal(bitrate / divisor / divisor, 1)));
            mFpsText.setText(String.format(Locale.getDefault(), "%dFPS", modeAndValues.mValues.frameRate));
            View selectView = mItemView.findViewById(R.id.view_quality_selected);
            // Only the row whose mMode equals currentMode shows the selection mark. It uses
            // INVISIBLE rather than GONE, so layout does not shift.
            selectView.setVisibility(this.currentMode == modeAndValues.mMode ? View.VISIBLE : View.INVISIBLE);
            new ItemAppender(mItemView, showDivider).invoke(l);
            i++;
        }
        relativeLayout.addView(l);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        CustomLayoutPropertiesKt.setHorizontalMargin(layoutParams2, CommonUtils.dpToPx(16));
        CustomLayoutPropertiesKt.setVerticalMargin(layoutParams2, CommonUtils.dpToPx(24));
        // Depends on closeView having an id (set above); otherwise the list would not sit below
        // the close button.
        ViewUtils.below(layoutParams2, closeView);
        l.setLayoutParams(layoutParams2);

        if (isViewGroup) {
            ((ViewGroup) (Object) ankoContext).addView(view);
        } else {
            ankoContext.addView(view, null);
        }
        return ankoContext.getView();
    }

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
