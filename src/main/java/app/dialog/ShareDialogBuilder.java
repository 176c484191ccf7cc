/*
 * Builds a share bottom sheet holding one column per ShareTarget, in declaration order, each an
 * icon above a title. Tapping a column passes its ShareTarget to onShareTargetClick and then
 * dismisses the sheet. The root is built from the sheet's context through an Anko context and
 * returned from its getView().
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import app.view.ViewUtils;
import app.ui.ViewHelper;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;

public final class ShareDialogBuilder extends QMUIBottomSheetBaseBuilder<ShareDialogBuilder> {

    /**
     * Called with the tapped target, before the sheet is dismissed.
     */
    public final Function1<ShareTarget, Unit> onShareTargetClick;

    @SuppressWarnings("unchecked")
    public ShareDialogBuilder(Context context, Function1<? super ShareTarget, Unit> shareTargetClick) {
        super(context);

        // The unchecked cast only narrows the wildcard type.
        this.onShareTargetClick = (Function1<ShareTarget, Unit>) shareTargetClick;
    }

    @Override
    public View onCreateContentView(final QMUIBottomSheet bottomSheet, QMUIBottomSheetRootLayout rootLayout, Context context) {

        AnkoContextImpl<Context> ankoContext = new AnkoContextImpl<>(context, context, false);
        // A plain LinearLayout defaults to horizontal orientation, so the targets sit side by
        // side.
        Function1<Context, _LinearLayout> factory = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT();
        // The view is created from the manager's context: a ViewGroup's own one, else the Anko context's
        boolean managerIsViewGroup = (Object) ankoContext instanceof ViewGroup;
        Context managerContext;
        if (managerIsViewGroup) {
            managerContext = ((ViewGroup) (Object) ankoContext).getContext();
        } else {
            managerContext = ankoContext.getCtx();
        }
        View rootView = factory.invoke(managerContext);

        _LinearLayout root = (_LinearLayout) rootView;
        {
            // Starts from 26dp padding, then replaces only the top with 19dp and then only the
            // bottom with 21dp; each call reads back the other sides so earlier values survive.
            ViewUtils.setPadding(root, CommonUtils.dpToPxWidth(26));
            root.setPadding(
                    root.getPaddingLeft(), CommonUtils.dpToPxHeight(19),
                    root.getPaddingRight(), root.getPaddingBottom());
            root.setPadding(
                    root.getPaddingLeft(), root.getPaddingTop(),
                    root.getPaddingRight(), CommonUtils.dpToPxHeight(21));
        }


        // Each target becomes a vertical item holding its icon and title.
        for (final ShareTarget shareTarget : ShareTarget.values()) {
            View itemView = (View) ViewHelper.invokeWithContext(root, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());

            _LinearLayout item = (_LinearLayout) itemView;
            {
                // Centres the icon and title inside the item.
                item.setGravity(Gravity.CENTER);
                {

                    int iconRes = shareTarget.iconRes;
                    View iconView = (View) ViewHelper.invokeWithContext(item, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                    ((ImageView) iconView).setImageResource(iconRes);
                    item.addView(iconView);
                    ImageView iconImageView = (ImageView) iconView;
                    // Both icon sides use the width-based conversion, keeping the icon square at
                    // 24dp.
                    int width = CommonUtils.dpToPxWidth(24);
                    int height = CommonUtils.dpToPxWidth(24);
                    ViewHelper.applyLayoutSize(width, height, iconImageView);

                    int titleRes = shareTarget.titleRes;

                    View titleView = (View) ViewHelper.invokeWithContext(item, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                    TextView textView = (TextView) titleView;
                    CommonUtils.setTextSize(textView, 12);
                    textView.setTextColor(CommonUtils.withAlpha(-1, 0.8f));
                    textView.setText(titleRes);
                    item.addView(titleView);
                    // -2 is WRAP_CONTENT for both sides; the 12dp top margin separates the title
                    // from the icon.
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            -2, -2);
                    lparams.topMargin = CommonUtils.dpToPxHeight(12);
                    titleView.setLayoutParams(lparams);

                    // The listener sits on the whole item, so a tap on the icon or the title
                    // counts; each listener keeps the shareTarget from its own loop pass.
                    ViewUtils.onClick(item, 0L, new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View view) {
                            onShareTargetClick.invoke(shareTarget);
                            bottomSheet.dismiss();

                            return Unit.INSTANCE;
                        }
                    }, 1);

                }

            }

            root.addView(itemView);
            // Every item has weight 1.0, so the items share the row width equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            itemView.setLayoutParams(layoutParams);

        }



        // Attaching the root to ankoContext lets getView() below return it.
        if (managerIsViewGroup) {
            ((ViewGroup) (Object) ankoContext).addView(rootView);
        } else {
            ankoContext.addView(rootView, null);
        }

        return ankoContext.getView();
    }


}
