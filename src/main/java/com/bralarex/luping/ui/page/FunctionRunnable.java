/*
 * Runs the Kotlin Function0 held in target. Kinds 0 and 1 both invoke it, and any other kind
 * throws a NullPointerException from throw null.
 */
package com.bralarex.luping.ui.page;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public FunctionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                break;
            case 1:
                ((Function0) this.target).invoke();
                break;
            default:
                throw null;
        }
    }
}
