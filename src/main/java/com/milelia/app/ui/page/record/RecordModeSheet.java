/*
 * Builds the content of a bottom sheet for choosing a recording mode, using Anko view factories in
 * code. A full-width RelativeLayout holds a centred title, a close button at the top right, a
 * vertical list of four rows split by dividers, and a hint text below the list. The row whose mode
 * equals the mode field shows a check mark. Tapping a row goes through OptionClickListener, which
 * dismisses the sheet and reports that row's mode to listener. The close button only dismisses the
 * sheet. Views are placed by id, so the order and anchors of the RelativeLayout children matter.
 */
package com.milelia.app.ui.page.record;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ViewHelper;

import app.util.CommonUtils;

import app.view.ViewUtils;

import com.bralarex.luping.R;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

/**
 * Builder whose onCreateContentView supplies the view shown inside the QMUI bottom sheet.
 */
public final class RecordModeSheet extends QMUIBottomSheetBaseBuilder<RecordModeSheet> {
    /**
     * 0 不录音
     * 1 仅麦克风
     * 2 仅内录
     * 3 麦克风及内录
     */
    public final int mode;
    /**
     * Receives the chosen mode, 0 to 3, from OptionClickListener after the sheet has been
     * dismissed; the close button never calls it.
     */
    public final Function1<Integer, Unit> listener;

    public RecordModeSheet(Context ctx, int mode, Function1<? super Integer, Unit> listener) {
        super(ctx);
        this.mode = mode;
        // The cast from the wildcard type is sound: a function that accepts a supertype of Integer
        // also accepts every Integer passed to it.
        this.listener = (Function1<Integer, Unit>) listener;
    }

    @Override
    public View onCreateContentView(final QMUIBottomSheet bottomSheet, QMUIBottomSheetRootLayout rootLayout, Context context) {
        // Collects the built root view; the same manager returns it at the end through getView.
        AnkoContextImpl manager = new AnkoContextImpl<>(context, context, false);
        Function1<Context, _RelativeLayout> relativeLayoutFactory = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT();
        // This flag decides where the context comes from and, at the end, how root is attached to
        // the manager; both uses must stay consistent.
        boolean managerIsViewGroup = (Object) manager instanceof ViewGroup;
        Context ctx;
        if (managerIsViewGroup) {
            ctx = ((ViewGroup) (Object) manager).getContext();
        } else {
            ctx = manager.getCtx();
        }
        View root = relativeLayoutFactory.invoke(ctx);
        _RelativeLayout container = (_RelativeLayout) root;
        ViewUtils.setBackgroundResource(container, R.drawable.bg_sheet_panel);
        // Width is the full screen width (factor 1.0); the height is fixed at 347dp, converted to
        // pixels.
        container.setLayoutParams(CommonUtils.createLayoutParams(container, CommonUtils.screenWidthPx(container, 1.0F), CommonUtils.dpToPxHeight(347), null, 4));

        // Title
        View titleView = (View) ViewHelper.invokeWithContext(container, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView title = (TextView) titleView;
        title.setText("录音设置");
        title.setTextColor(-1);
        title.setTextSize(18.0F);
        container.addView(titleView);
        // The title is centred horizontally, 24dp from the top. It has no id because nothing is
        // placed relative to it.
        RelativeLayout.LayoutParams titleParams = ViewHelper.createRelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = CommonUtils.dpToPxHeight(24);
        title.setLayoutParams(titleParams);

        // Close button
        View closeView = (View) ViewHelper.invokeWithContext(container, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ImageView close = (ImageView) closeView;
        // The id is needed because the options list is placed below this view through
        // ViewUtils.below.
        close.setId(View.generateViewId());
        close.setImageResource(R.drawable.ic_sheet_close);
        // Only dismisses the sheet; no mode reaches the listener this way.
        ViewUtils.onClick(close, 0L, new Function1() {
            public final void invoke(View it) {
                bottomSheet.dismiss();
            }

            // This Object overload is the Function1 entry point; it forwards to the typed overload
            // and returns Unit as Function1 requires.
            public Object invoke(Object it) {
                this.invoke((View) it);
                return Unit.INSTANCE;
            }
        }, 1);
        container.addView(closeView);
        // Aligned to the parent's right edge with a 12dp margin on every side, which puts it in
        // the top-right corner.
        RelativeLayout.LayoutParams closeParams = ViewHelper.createRelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_RIGHT);
        CustomLayoutPropertiesKt.setMargin(closeParams, CommonUtils.dpToPxHeight(12));
        closeView.setLayoutParams(closeParams);

        // Options list
        View optionsView = (View) ViewHelper.invokeWithContext(container, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
        _LinearLayout options = (_LinearLayout) optionsView;
        // The id makes the list an anchor: the hint text is placed below it.
        options.setId(View.generateViewId());
        options.setBackgroundResource(R.drawable.bg_sheet_list);

        // Row: microphone only (mode 1)
        View micRowView = (View) ViewHelper.invokeWithContext(options, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        _LinearLayout micRow = (_LinearLayout) micRowView;
        micRow.setGravity(Gravity.CENTER_VERTICAL);
        // Index 0 is reported as mode 1, which matches the check shown when mode == 1.
        ViewUtils.onClick(micRow, 0L, new OptionClickListener(0, this, bottomSheet), 1);
        View micTextView = (View) ViewHelper.invokeWithContext(micRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView micText = (TextView) micTextView;
        micText.setText("仅麦克风");
        micText.setTextColor(-1);
        micText.setTextSize(16.0F);
        micRow.addView(micTextView);
        // Weight 1 gives the label the width left over in the row, which keeps the 24dp check mark
        // at the right end.
        LinearLayout.LayoutParams micTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        micTextParams.leftMargin = CommonUtils.dpToPxWidth(22);
        micText.setLayoutParams(micTextParams);
        View micCheckView = (View) ViewHelper.invokeWithContext(micRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ImageView micCheck = (ImageView) micCheckView;
        ViewUtils.setImageResource(micCheck, R.drawable.ic_check);
        // INVISIBLE rather than GONE keeps the 24dp slot, so every row has the same layout whether
        // or not it is selected.
        micCheck.setVisibility(mode == 1 ? View.VISIBLE : View.INVISIBLE);
        micRow.addView(micCheckView);
        LinearLayout.LayoutParams micCheckParams = new LinearLayout.LayoutParams(CommonUtils.dpToPxWidth(24), CommonUtils.dpToPxWidth(24));
        micCheckParams.rightMargin = CommonUtils.dpToPxWidth(22);
        micCheck.setLayoutParams(micCheckParams);
        options.addView(micRowView);
        // Each row is sized to full width and 57dp height after it has been added to the list.
        ViewHelper.applyLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(57), micRow);

        View firstDivider = (View) ViewHelper.invokeWithContext(options, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
        ViewUtils.setBackgroundColor(firstDivider, 822083583);
        options.addView(firstDivider);
        // The divider is 1 raw pixel high, not 1dp, so it stays one pixel thick on every screen
        // density.
        firstDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Row: internal audio only (mode 2)
        View internalRowView = (View) ViewHelper.invokeWithContext(options, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        _LinearLayout internalRow = (_LinearLayout) internalRowView;
        internalRow.setGravity(Gravity.CENTER_VERTICAL);
        // Index 1 is reported as mode 2, which matches the check shown when mode == 2.
        ViewUtils.onClick(internalRow, 0L, new OptionClickListener(1, this, bottomSheet), 1);
        View internalTextView = (View) ViewHelper.invokeWithContext(internalRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView internalText = (TextView) internalTextView;
        internalText.setText("仅内录");
        internalText.setTextColor(-1);
        internalText.setTextSize(16.0F);
        internalRow.addView(internalTextView);
        LinearLayout.LayoutParams internalTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        internalTextParams.leftMargin = CommonUtils.dpToPxWidth(22);
        internalText.setLayoutParams(internalTextParams);
        View internalCheckView = (View) ViewHelper.invokeWithContext(internalRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ImageView internalCheck = (ImageView) internalCheckView;
        ViewUtils.setImageResource(internalCheck, R.drawable.ic_check);
        // Only this row's check is visible when mode is 2.
        internalCheck.setVisibility(mode == 2 ? View.VISIBLE : View.INVISIBLE);
        internalRow.addView(internalCheckView);
        LinearLayout.LayoutParams internalCheckParams = new LinearLayout.LayoutParams(CommonUtils.dpToPxWidth(24), CommonUtils.dpToPxWidth(24));
        internalCheckParams.rightMargin = CommonUtils.dpToPxWidth(22);
        internalCheck.setLayoutParams(internalCheckParams);
        options.addView(internalRowView);
        ViewHelper.applyLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(57), internalRow);

        View secondDivider = (View) ViewHelper.invokeWithContext(options, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
        ViewUtils.setBackgroundColor(secondDivider, 822083583);
        options.addView(secondDivider);
        secondDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Row: microphone and internal audio (mode 3)
        View bothRowView = (View) ViewHelper.invokeWithContext(options, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        _LinearLayout bothRow = (_LinearLayout) bothRowView;
        bothRow.setGravity(Gravity.CENTER_VERTICAL);
        // Index 2 is reported as mode 3, which matches the check shown when mode == 3.
        ViewUtils.onClick(bothRow, 0L, new OptionClickListener(2, this, bottomSheet), 1);
        View bothTextView = (View) ViewHelper.invokeWithContext(bothRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView bothText = (TextView) bothTextView;
        bothText.setText("麦克风及内录");
        bothText.setTextColor(-1);
        bothText.setTextSize(16.0F);
        bothRow.addView(bothTextView);
        LinearLayout.LayoutParams bothTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        bothTextParams.leftMargin = CommonUtils.dpToPxWidth(22);
        bothText.setLayoutParams(bothTextParams);
        View bothCheckView = (View) ViewHelper.invokeWithContext(bothRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ImageView bothCheck = (ImageView) bothCheckView;
        ViewUtils.setImageResource(bothCheck, R.drawable.ic_check);
        bothCheck.setVisibility(mode == 3 ? View.VISIBLE : View.INVISIBLE);
        bothRow.addView(bothCheckView);
        LinearLayout.LayoutParams bothCheckParams = new LinearLayout.LayoutParams(CommonUtils.dpToPxWidth(24), CommonUtils.dpToPxWidth(24));
        bothCheckParams.rightMargin = CommonUtils.dpToPxWidth(22);
        bothCheck.setLayoutParams(bothCheckParams);
        options.addView(bothRowView);
        ViewHelper.applyLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(57), bothRow);

        View thirdDivider = (View) ViewHelper.invokeWithContext(options, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
        ViewUtils.setBackgroundColor(thirdDivider, 822083583);
        options.addView(thirdDivider);
        // This divider is the last one; no divider follows the final row.
        thirdDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Row: no recording (mode 0)
        View noneRowView = (View) ViewHelper.invokeWithContext(options, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        _LinearLayout noneRow = (_LinearLayout) noneRowView;
        noneRow.setGravity(Gravity.CENTER_VERTICAL);
        // Index 3 is reported as mode 0: the "no recording" row comes last although its mode value
        // is the lowest, so the index and the mode differ here.
        ViewUtils.onClick(noneRow, 0L, new OptionClickListener(3, this, bottomSheet), 1);
        View noneTextView = (View) ViewHelper.invokeWithContext(noneRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView noneText = (TextView) noneTextView;
        noneText.setText("不录音");
        noneText.setTextColor(-1);
        noneText.setTextSize(16.0F);
        noneRow.addView(noneTextView);
        LinearLayout.LayoutParams noneTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        noneTextParams.leftMargin = CommonUtils.dpToPxWidth(22);
        noneText.setLayoutParams(noneTextParams);
        View noneCheckView = (View) ViewHelper.invokeWithContext(noneRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ImageView noneCheck = (ImageView) noneCheckView;
        ViewUtils.setImageResource(noneCheck, R.drawable.ic_check);
        // A mode outside 0 to 3 leaves every check mark invisible, and no row appears selected.
        noneCheck.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
        noneRow.addView(noneCheckView);
        LinearLayout.LayoutParams noneCheckParams = new LinearLayout.LayoutParams(CommonUtils.dpToPxWidth(24), CommonUtils.dpToPxWidth(24));
        noneCheckParams.rightMargin = CommonUtils.dpToPxWidth(22);
        noneCheck.setLayoutParams(noneCheckParams);
        options.addView(noneRowView);
        ViewHelper.applyLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(57), noneRow);

        container.addView(optionsView);
        RelativeLayout.LayoutParams optionsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list has a 16dp margin left and right inside the panel.
        CustomLayoutPropertiesKt.setHorizontalMargin(optionsParams, CommonUtils.dpToPxWidth(16));
        optionsParams.topMargin = CommonUtils.dpToPxHeight(24);
        // The list is anchored below the close button, not the title, and sits a further 24dp
        // lower.
        ViewUtils.below(optionsParams, closeView);
        optionsView.setLayoutParams(optionsParams);

        // Hint below the options
        View hintView = (View) ViewHelper.invokeWithContext(container, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView hint = (TextView) hintView;
        hint.setText("*内录需手机系统为Android10及以上，部分视频/聊天/会议软件涉及版权或隐私无法录音");
        hint.setTextColor(1174405119);
        hint.setTextSize(11.0F);
        container.addView(hintView);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 24dp bottom margin sets the gap between the hint and the bottom of the panel.
        hintParams.topMargin = CommonUtils.dpToPxHeight(16);
        hintParams.bottomMargin = CommonUtils.dpToPxHeight(24);
        CustomLayoutPropertiesKt.setHorizontalMargin(hintParams, CommonUtils.dpToPxWidth(21));
        // The hint is anchored below the list, so it moves if rows are added or removed.
        ViewUtils.below(hintParams, optionsView);
        hint.setLayoutParams(hintParams);

        // Root is attached in the same way the context was chosen above, so getView can return it.
        if (managerIsViewGroup) {
            ((ViewGroup) (Object) manager).addView(root);
        } else {
            manager.addView(root, null);
        }
        // The returned view becomes the sheet's content; the row and close listeners hold the
        // bottomSheet that was passed in here.
        return manager.getView();
    }
}
