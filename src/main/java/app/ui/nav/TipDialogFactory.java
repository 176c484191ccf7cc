/*
 * Builds and immediately shows a cancelable QMUI tip dialog holding a loading spinner and, when
 * the loading string resource is not empty, a centred text line under it. Colours and sizes come
 * from QMUI theme attributes of the dialog's own context, and one pooled skin value builder is
 * borrowed for the spinner, cleared and reused for the text, then released before the layout is
 * attached.
 */
package app.ui.nav;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.ui.layout.MessageUtil;


import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialogView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import kotlin.jvm.internal.Intrinsics;
import com.qmuiteam.qmui.util.QMUIResHelper;

public final class TipDialogFactory {
    public final Context context;

    /**
     * A null context throws at once, so create never runs without one.
     */
    public TipDialogFactory(Context ctx) {
        if (ctx == null) {
            Intrinsics.checkNotNullParameter(null, "ctx");
            throw null;
        } else {
            this.context = ctx;
        }
    }

    public final Dialog create() {
        final CharSequence message = MessageUtil.getString(context, com.bralarex.luping.R.string.loading);
        QMUITipDialog tipDialog = new QMUITipDialog(context, R.style.QMUI_TipDialog);
        tipDialog.setCancelable(true);
        tipDialog.setSkinManager(null);
        Context dialogContext = tipDialog.getContext();
        // Views are built with the dialog's context rather than the stored one, so theme
        // attributes resolve against the QMUI_TipDialog style passed above.
        LinearLayout layout = new QMUITipDialogView(dialogContext);
        QMUISkinValueBuilder skinBuilder = QMUISkinValueBuilder.acquire();
        QMUILoadingView loadingView = new QMUILoadingView(dialogContext);
        loadingView.setColor(QMUIResHelper.getAttrColor(dialogContext.getTheme(), R.attr.qmui_skin_support_tip_dialog_loading_color));
        loadingView.setSize(QMUIResHelper.getAttrDimen(dialogContext, R.attr.qmui_tip_dialog_loading_size));
        // Records the same attribute as a skin value, in addition to the colour set directly two
        // lines above.
        skinBuilder.tintColor(R.attr.qmui_skin_support_tip_dialog_loading_color);
        QMUISkinHelper.setSkinValue(loadingView, skinBuilder.build());
        layout.addView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A null or empty string skips the text view entirely, leaving only the spinner in the
        // layout.
        if (message != null && message.length() > 0) {
            QMUISpanTouchFixTextView textView = new QMUISpanTouchFixTextView(dialogContext);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIResHelper.getAttrDimen(dialogContext, R.attr.qmui_tip_dialog_text_size));
            textView.setTextColor(QMUIResHelper.getAttrColor(dialogContext.getTheme(), R.attr.qmui_skin_support_tip_dialog_text_color));
            textView.setText(message);
            // Clearing drops the tint entry, so the text view's skin value carries only the text
            // colour.
            skinBuilder.clear();
            skinBuilder.textColor(R.attr.qmui_skin_support_tip_dialog_text_color);
            QMUISkinHelper.setSkinValue(textView, skinBuilder.build());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The top margin from the theme separates the text from the spinner above it.
            params.topMargin = QMUIResHelper.getAttrDimen(dialogContext, R.attr.qmui_tip_dialog_text_margin_top);
            layout.addView(textView, params);
        }

        // hand the skin value builder back once it is no longer needed
        QMUISkinValueBuilder.release(skinBuilder);
        tipDialog.setContentView(layout);
        Dialog dialog = tipDialog;
        // The dialog is shown before it is returned, so callers get a visible dialog and are left
        // to dismiss it.
        dialog.show();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        return dialog;
    }
}
