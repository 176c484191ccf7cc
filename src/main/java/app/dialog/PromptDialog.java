/*
 * Shows a two-button prompt from the dialog_prompt layout in the shared prompt style, with both
 * callbacks optional and only the context required. In onCreate, each button gets a
 * PromptDialogClickListener that reads the matching public callback field. Clicking either button
 * runs that callback if present and then closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.bralarex.luping.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * CommonPrompt Dialog
 *
 */
public final class PromptDialog extends AppCompatDialog {

    /**
     * Optional; null makes the done button close the dialog only.
     */
    public final Function0<Unit> doneCallback;
    /**
     * Optional; null makes the cancel button close the dialog only.
     */
    public final Function0<Unit> cancelCallback;

    /**
     * Only the context is checked, and a null context makes the Kotlin check throw, naming the
     * parameter.
     */
    public PromptDialog(Context context, Function0<Unit> doneCallback, Function0<Unit> cancelCallback) {
        super(context, R.style.CommonPromptDialog);
        if (context != null) {
            this.doneCallback = doneCallback;
            this.cancelCallback = cancelCallback;
        } else {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt);
        // Each lookup tolerates a missing id by leaving that button unbound. Index 0 marks cancel
        // and index 1 marks done.
        View cancel = findViewById(R.id.cp_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new PromptDialogClickListener(0, this));
        }
        View done = findViewById(R.id.cp_done);
        if (done != null) {
            done.setOnClickListener(new PromptDialogClickListener(1, this));
        }
    }
}
