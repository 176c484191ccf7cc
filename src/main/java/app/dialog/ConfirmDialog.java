/*
 * Shows a two-button confirm prompt from the dialog_confirm layout in the shared prompt style. Its
 * cancel and done buttons get ConfirmDialogClickListener instances that read this dialog's public
 * callback fields. The constructor rejects a null context or done callback, while the cancel
 * callback may be null. The listeners are only attached in onCreate, which Android runs when the
 * dialog is first shown, so no callback can fire before that.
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
 * Two-button dialog; the done callback is required.
 */
public final class ConfirmDialog extends AppCompatDialog {

    /**
     * Invoked by the done button's listener without a null check, which relies on the constructor
     * having rejected null.
     */
    public final Function0<Unit> doneCallback;
    /**
     * May be null; the cancel button then only dismisses the dialog.
     */
    public final Function0<Unit> cancelCallback;

    /**
     * The Kotlin parameter check throws for its null first argument and names the parameter, so
     * each throw null only closes a branch that has already failed.
     */
    public ConfirmDialog(Context context, Function0<Unit> doneCallback, Function0<Unit> cancelCallback) {
        super(context, R.style.CommonPromptDialog);
        if (context != null) {
            if (doneCallback != null) {
                this.doneCallback = doneCallback;
                this.cancelCallback = cancelCallback;
            } else {
                Intrinsics.checkNotNullParameter(null, "doneCallback");
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // Both lookups are null-guarded, so a button missing from the layout gets no listener.
        // Index 0 routes to cancel handling and index 1 to done.
        View cancel = findViewById(R.id.cp_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new ConfirmDialogClickListener(0, this));
        }
        View done = findViewById(R.id.cp_done);
        if (done != null) {
            done.setOnClickListener(new ConfirmDialogClickListener(1, this));
        }
    }
}
