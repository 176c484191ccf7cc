/*
 * Adds one selectable row to a vertical list, and RecordOrientationSheet calls it once per
 * orientation with the list as its argument. The row shows the option's icon from option.max, its
 * label, and a check mark that is visible only when option.min equals the sheet's
 * selectedOrientation. When showDivider is true, a one-pixel divider follows the row. The builder
 * keeps the sheet, the dialog and the option, and hands itself to OrientationClickHandler so the
 * click handler can reach all three.
 */
package com.milelia.app.ui.page.record;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import app.view.ViewUtils;
import com.bralarex.luping.R;
import com.app.recorder.data.record.RangeOption;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;

/**
 * Builds one selectable orientation row (icon, label, check mark) inside the sheet's list.
 */
public final class OrientationOptionBuilder extends Lambda implements Function1 {

    public final RecordOrientationSheet sheet;

    public final QMUIBottomSheet bottomSheet;

    public final RangeOption option;

    public final boolean showDivider;

    /**
     * The sheet passes showDivider as false only for its last row, so no divider trails the list.
     */
    public OrientationOptionBuilder(RecordOrientationSheet sheet, QMUIBottomSheet bottomSheet, RangeOption option, boolean showDivider) {
        super(1);
        this.sheet = sheet;
        this.bottomSheet = bottomSheet;
        this.option = option;
        this.showDivider = showDivider;
    }

    @Override
    public Object invoke(Object parent) {
        // The argument must be an Anko _LinearLayout; any other type makes this cast throw
        // ClassCastException.
        _LinearLayout layout = (_LinearLayout) parent;

        View rowView = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(layout.getContext());
        _LinearLayout row = (_LinearLayout) rowView;
        // Children are centred vertically, so the icon, label and check mark share the
        // row's centre line.
        row.setGravity(Gravity.CENTER_VERTICAL);
        ViewUtils.onClick(row, 0L, new OrientationClickHandler(this), 1);

        View iconView = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(row.getContext());
        ViewUtils.setImageResource((ImageView) iconView, option.max);
        row.addView(iconView);
        // The icon is a fixed 28dp square, with 22dp on its left and 12dp between it and the
        // label.
        int iconWidth = CommonUtils.dpToPxWidth(28);
        int iconHeight = CommonUtils.dpToPxWidth(28);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        iconParams.rightMargin = CommonUtils.dpToPxWidth(12);
        iconParams.leftMargin = CommonUtils.dpToPxWidth(22);
        iconView.setLayoutParams(iconParams);

        View labelView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(row.getContext());
        TextView label = (TextView) labelView;
        label.setText(option.label);
        label.setTextColor(-1);
        label.setTextSize(16.0F);
        row.addView(labelView);
        // A weight of 1 lets the label fill the width left over by the fixed icon and check slots,
        // which keeps the check at the row's right end.
        label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));

        // The check is hidden as INVISIBLE, not GONE, so its 24dp slot stays
        // reserved and labels line up across rows.
        View checkView = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(row.getContext());
        ImageView check = (ImageView) checkView;
        ViewUtils.setImageResource(check, R.drawable.ic_check);
        // The check mark is only visible on the currently selected orientation
        check.setVisibility(sheet.selectedOrientation == option.min ? View.VISIBLE : View.INVISIBLE);
        row.addView(checkView);
        int checkWidth = CommonUtils.dpToPxWidth(24);
        int checkHeight = CommonUtils.dpToPxWidth(24);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(checkWidth, checkHeight);
        checkParams.rightMargin = CommonUtils.dpToPxWidth(22);
        checkView.setLayoutParams(checkParams);

        layout.addView(rowView);
        // Each row spans the list's width and is 57dp tall, and rows appear in the order this
        // method is called.
        rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxHeight(57)));

        if (showDivider) {
            View divider = C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW().invoke(layout.getContext());
            ViewUtils.setBackgroundColor(divider, 822083583);
            layout.addView(divider);
            // The height of 1 is in pixels, not dp, so the divider stays one pixel thin at every
            // screen density.
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        return Unit.INSTANCE;
    }
}
