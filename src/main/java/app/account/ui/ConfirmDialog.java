/*
 * Shows a two-button confirmation dialog on the privacy layout and hands each choice to a callback
 * supplied by the caller. onCreate fills the content text and button labels. It then gives the
 * agree button a ConfirmDialogClickListener of type 0 and the disagree button one of type 1, and
 * that listener reads onCallback or disCallback from this dialog's public fields.
 */
package app.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bralarex.luping.R;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialog extends AppCompatDialog {
    public final Function0<Unit> disCallback;
    public final Function0<Unit> onCallback;

    public ConfirmDialog(Context context, Function0<Unit> disCallback, Function0<Unit> onCallback) {
        // MessageBoxTheme styles the window. All three arguments are checked for null right after
        // the super call, so a null callback fails at construction rather than at click time.
        super(context, R.style.MessageBoxTheme);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(disCallback, "disCallback");
        Intrinsics.checkParameterIsNotNull(onCallback, "onCallback");
        this.disCallback = disCallback;
        this.onCallback = onCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_privacy);
        // Touches outside the dialog no longer dismiss it. The back key is not blocked here, and
        // cancelling that way runs neither callback.
        setCanceledOnTouchOutside(false);
        TextView textView = (TextView) findViewById(R.id.content);
        if (textView != null) {
            // Without LinkMovementMethod, clickable spans in the content text would not react to
            // taps. The transparent highlight below removes the colored box a tapped link would
            // otherwise get.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (textView != null) {
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        if (textView != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("");
            textView.setText(new SpannedString(spannableStringBuilder));
        }
        QMUIButton agreeButton = (QMUIButton) findViewById(R.id.agreeButton);
        if (agreeButton != null) {
            agreeButton.setText("");
        }
        if (agreeButton != null) {
            agreeButton.setRadius(-1);
        }
        if (agreeButton != null) {
            agreeButton.setOnClickListener(new ConfirmDialogClickListener(0, this));
        }
        QMUIRoundButton disagreeButton = (QMUIRoundButton) findViewById(R.id.disagreeButton);
        if (disagreeButton != null) {
            disagreeButton.setText("");
        }
        if (disagreeButton != null) {
            disagreeButton.setOnClickListener(new ConfirmDialogClickListener(1, this));
        }
    }
}
