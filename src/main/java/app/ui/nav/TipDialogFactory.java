package app.ui.nav;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import app.ui.layout.MessageUtil;

import c.f.b.a.f;
import c.k.a.k.c.k;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialogView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import v.p.c.i;

public final class TipDialogFactory {
    public final Context context;

    public TipDialogFactory(Context ctx) {
        // Throws a NullPointerException when ctx is null.
        if (ctx == null) {
            i.a("ctx");
            throw null;
        } else {
            this.context = ctx;
        }
    }

    /**
     * Builds a cancelable tip dialog with a loading view and an optional message, shows it and
     * returns it already showing.
     */
    public final Dialog create() {
        final CharSequence message = MessageUtil.getText(context, 2131689751);
        k tipDialog = new k(context, R.style.QMUI_TipDialog);
        tipDialog.setCancelable(true);
        tipDialog.a(null);
        Context dialogContext = tipDialog.getContext();
        LinearLayout layout = new QMUITipDialogView(dialogContext);
        c.k.a.h.i skinBuilder = c.k.a.h.i.b();
        QMUILoadingView loadingView = new QMUILoadingView(dialogContext);
        // The color is set directly for now and also registered with the skin builder so skin
        // changes can recolor it later.
        loadingView.setColor(f.a(dialogContext.getTheme(), R.attr.qmui_skin_support_tip_dialog_loading_color));
        loadingView.setSize(f.e(dialogContext, R.attr.qmui_tip_dialog_loading_size));
        skinBuilder.e(R.attr.qmui_skin_support_tip_dialog_loading_color);
        c.k.a.h.f.a(loadingView, skinBuilder.a());
        layout.addView(loadingView, new LinearLayout.LayoutParams(-2, -2));
        // With a null or empty message only the loading view is added.
        if (message != null && message.length() > 0) {
            QMUISpanTouchFixTextView textView = new QMUISpanTouchFixTextView(dialogContext);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(17);
            LinearLayout.LayoutParams params;
            textView.setTextSize(0, f.e(dialogContext, R.attr.qmui_tip_dialog_text_size));
            textView.setTextColor(f.a(dialogContext.getTheme(), R.attr.qmui_skin_support_tip_dialog_text_color));
            textView.setText(message);
            // The builder is reused for the text view, so the loading-color entry is cleared first
            // to avoid applying it to the text.
            skinBuilder.a.clear();
            skinBuilder.d(R.attr.qmui_skin_support_tip_dialog_text_color);
            c.k.a.h.f.a(textView, skinBuilder.a());
            params = new LinearLayout.LayoutParams(-2, -2);
            // The top margin separates the message from the loading view above it.
            params.topMargin = f.e(dialogContext, R.attr.qmui_tip_dialog_text_margin_top);
            layout.addView(textView, params);
        }

        // hand the skin value builder back once it is no longer needed
        c.k.a.h.i.a(skinBuilder);
        tipDialog.setContentView(layout);
        Dialog dialog = (Dialog) tipDialog;
        // The dialog is already showing when the caller receives it.
        dialog.show();
        i.a(dialog, "dialog");
        return dialog;
    }
}
