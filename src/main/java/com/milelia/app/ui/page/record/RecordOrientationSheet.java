/*
 * Builds the content of a QMUI bottom sheet that offers two orientation options, with values 0 and
 * 1. onCreateContentView lays out a relative root holding a centred title, a close icon that
 * dismisses the sheet, and a list placed below that icon. OrientationOptionBuilder fills the list,
 * one row per option. selectedOrientation from the constructor decides which row shows its check
 * mark, and listener is held, typed to accept the chosen RangeOption.
 */
package com.milelia.app.ui.page.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import app.view.ViewUtils;
import com.bralarex.luping.R;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.app.recorder.data.record.RangeOption;
import com.app.recorder.data.record.RecordSettings;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

/**
 * Bottom sheet that lets the user pick the recording orientation.
 */
public final class RecordOrientationSheet extends QMUIBottomSheetBaseBuilder<RecordOrientationSheet> {

    /**
     * Compared with each option's min, so a value other than 0 or 1 leaves every check mark
     * hidden.
     */
    public final int selectedOrientation;

    public final Function1<RangeOption, Unit> listener;

    public RecordOrientationSheet(Context ctx, int selectedOrientation, Function1<? super RangeOption, Unit> listener) {
        super(ctx);
        this.selectedOrientation = selectedOrientation;
        // The unchecked cast narrows the wildcard type; calling the listener with a RangeOption
        // stays valid, since the given function accepts any supertype of it.
        this.listener = (Function1<RangeOption, Unit>) listener;
    }

    @Override
    public View onCreateContentView(QMUIBottomSheet bottomSheet, QMUIBottomSheetRootLayout rootLayout, Context context) {
        RecordSettings.getInstance(context);
        // List order sets row order. The second constructor argument is read as the option's min
        // (its orientation value) and the third as its max (its icon).
        ArrayList<RangeOption> orientations = new ArrayList<>();
        orientations.add(new RangeOption("竖屏录制模式", 0, R.drawable.ic_orientation_portrait));
        orientations.add(new RangeOption("横屏录制模式", 1, R.drawable.ic_orientation_landscape));

        AnkoContextImpl<Context> ui = new AnkoContextImpl<>(context, context, false);
        Function1<Context, _RelativeLayout> rootFactory = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT();
        // The Anko context may itself be a ViewGroup; take the context and attach the view accordingly
        boolean isViewGroup = (Object) ui instanceof ViewGroup;
        Context viewContext;
        if (isViewGroup) {
            viewContext = ((ViewGroup) (Object) ui).getContext();
        } else {
            viewContext = ui.getCtx();
        }
        View rootView = rootFactory.invoke(viewContext);
        _RelativeLayout root = (_RelativeLayout) rootView;
        ViewUtils.setBackgroundResource(root, R.drawable.bg_sheet_panel);
        // The panel is as wide as the screen (factor 1.0) and 347dp tall.
        root.setLayoutParams(CommonUtils.createLayoutParams(root, CommonUtils.screenWidthPx(root, 1.0F), CommonUtils.dpToPxHeight(347), null, 4));

        View titleView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(root.getContext());
        TextView title = (TextView) titleView;
        title.setText("录屏方向");
        title.setTextColor(-1);
        title.setTextSize(18.0F);
        root.addView(titleView);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is centred horizontally in the root.
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = CommonUtils.dpToPxHeight(24);
        titleView.setLayoutParams(titleParams);

        View closeView = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(root.getContext());
        ImageView close = (ImageView) closeView;
        // RelativeLayout rules refer to views by id, so the close icon needs a generated id before
        // the list can be placed below it.
        close.setId(View.generateViewId());
        close.setImageResource(R.drawable.ic_sheet_close);
        // Captures bottomSheet from the enclosing method so that a tap dismisses the dialog; the
        // argument passed to invoke is ignored.
        final class CloseClickAction extends Lambda implements Function1 {
            CloseClickAction() {
                super(1);
            }

            @Override
            public Object invoke(Object it) {
                bottomSheet.dismiss();
                return Unit.INSTANCE;
            }
        }
        ViewUtils.onClick(close, 0L, new CloseClickAction(), 1);
        root.addView(closeView);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close button is pinned to the parent's right edge.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // setMargin gives the close icon 12dp on all four sides, and its bottom margin also widens
        // the gap above the list anchored below it.
        CustomLayoutPropertiesKt.setMargin(closeParams, CommonUtils.dpToPxHeight(12));
        closeView.setLayoutParams(closeParams);

        View listView = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(root.getContext());
        _LinearLayout list = (_LinearLayout) listView;
        ViewUtils.setBackgroundResource(list, R.drawable.bg_sheet_list);
        int index = 0;
        // With two options, index 0 gets a divider and index 1 does not.
        for (RangeOption option : orientations) {
            // Every row except the last one gets a divider below it
            boolean showDivider = index != orientations.size() - 1;
            // Each builder adds its row straight into list, so rows appear in the same order as
            // orientations.
            new OrientationOptionBuilder(this, bottomSheet, option, showDivider).invoke(list);
            index++;
        }
        root.addView(listView);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list is inset 16dp from the panel's sides and 24dp at top and bottom.
        CustomLayoutPropertiesKt.setHorizontalMargin(listParams, CommonUtils.dpToPxWidth(16));
        CustomLayoutPropertiesKt.setVerticalMargin(listParams, CommonUtils.dpToPxHeight(24));
        ViewUtils.below(listParams, close);
        listView.setLayoutParams(listParams);

        // Attaches the root the same way viewContext was chosen: directly into the ViewGroup, or
        // through the Anko context otherwise.
        if (isViewGroup) {
            ((ViewGroup) (Object) ui).addView(rootView);
        } else {
            ui.addView(rootView, null);
        }
        // After addView, the Anko context's view is the root built here, so that root is what the
        // sheet displays.
        return ui.getView();
    }
}
