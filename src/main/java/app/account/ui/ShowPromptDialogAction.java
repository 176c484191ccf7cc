/*
 * Zero-argument callback that shows the prompt dialog held by the owner's outer object. The dialog
 * must already exist, because it is neither created nor checked here.
 */
package app.account.ui;

import android.app.Dialog;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ShowPromptDialogAction extends Lambda implements Function0 {
    public final PromptHolder owner;

    @Override
    public Object invoke() {
        Dialog dialog = this.owner.outer.promptDialog;
        dialog.show();
        return Unit.INSTANCE;
    }

    public ShowPromptDialogAction(PromptHolder owner) {
        super(0);
        this.owner = owner;
    }
}
