/*
 * Stateless error handler, shared as INSTANCE, that prints any Throwable's stack trace to standard
 * error and returns Unit.
 */
package app.login.listener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PrintErrorCallback extends Lambda implements Function1 {

    public static final PrintErrorCallback INSTANCE = new PrintErrorCallback();

    public PrintErrorCallback() {
        super(1);
    }

    public final void invoke(Throwable it) {
        // A null argument throws NullPointerException here.
        it.printStackTrace();
    }

    @Override
    public Object invoke(Object o) {
        this.invoke((Throwable) o);
        return Unit.INSTANCE;
    }
}
