package app.account.ui;

import android.app.Dialog;

import v.p.b.a;

public final class ShowPromptDialogAction extends v.p.c.j implements a {
    public final PromptHolder owner;

    @Override
    public Object invoke() {
        Dialog dialog = this.owner.outer.promptDialog;
        dialog.show();
        return v.k.a;
    }

    public ShowPromptDialogAction(PromptHolder owner) {
        super(0);
        this.owner = owner;
    }
}
