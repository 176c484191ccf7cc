/*
 * Callback with no arguments that finishes the BottomPayAct it was built with, closing the sheet,
 * and returns Unit as a Kotlin Function0 must.
 */
package app.pay.suit;

import com.bralarex.luping.ui.page.pay.BottomPayAct;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The leave dialog's "give up": closes the sheet.
 */
public final class DialogConfirmAction extends Lambda implements Function0 {
    public final BottomPayAct act;

    @Override
    public Object invoke() {
        this.act.finish();
        return Unit.INSTANCE;
    }

    public DialogConfirmAction(BottomPayAct act) {
        super(0);
        this.act = act;
    }
}
