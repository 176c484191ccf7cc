/*
 * Supplies one shared one-argument callback that accepts any error value, does nothing with it and
 * returns Unit. PayVipResultHandler registers it as a task's error handler.
 */
package app.account.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Error handler that ignores the failure. */
public final class IgnoreErrorHandler extends Lambda implements Function1 {
    public static final IgnoreErrorHandler INSTANCE = new IgnoreErrorHandler();

    @Override
    public Object invoke(Object it) {
        return Unit.INSTANCE;
    }

    public IgnoreErrorHandler() {
        super(1);
    }
}
