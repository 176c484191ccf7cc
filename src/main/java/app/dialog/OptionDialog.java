/*
 * Builds a two-button option prompt from the dialog_option layout in the shared prompt style and
 * binds its buttons to OptionDialogClickListener. The constructor takes an extra flags word that
 * can drop the cancel callback before storing it. It then requires a non-null context and done
 * callback, like the other confirm-style dialogs.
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
public final class OptionDialog extends AppCompatDialog {

    /**
     * Guaranteed non-null, so the listener's done branch calls it directly.
     */
    public final Function0<Unit> doneCallback;
    /**
     * Null when passed as null or when the flag clears it, and the cancel button then only
     * dismisses.
     */
    public final Function0<Unit> cancelCallback;

    /**
     * The flag test runs before the null checks but cannot affect them, since it only touches the
     * cancel callback.
     */
    public OptionDialog(Context context, Function0 doneCallback, Function0 cancelCallback, int flags) {
        super(context, R.style.CommonPromptDialog);
        // bit 4 set: the cancel callback was left out
        if ((flags & 4) != 0) {
            // For example, flags 5 (binary 101) contains that bit and clears the callback, while
            // flags 3 (binary 011) keeps it.
            cancelCallback = null;
        }
        if (context != null) {
            if (doneCallback != null) {
                this.doneCallback = doneCallback;
                this.cancelCallback = cancelCallback;
            } else {
                // The Kotlin check throws for a null done callback and names it, as the check
                // below does for the context.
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
        setContentView(R.layout.dialog_option);
        // Buttons missing from the layout are skipped. Index 0 is cancel and index 1 is done.
        View cancel = findViewById(R.id.cp_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new OptionDialogClickListener(0, this));
        }
        View done = findViewById(R.id.cp_done);
        if (done != null) {
            done.setOnClickListener(new OptionDialogClickListener(1, this));
        }
    }
}
