package com.bralarex.luping.ui.page.pay;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler that finishes the owning activity (the success pages). The owner must be an
 * Activity or the cast throws.
 */
public final class FinishOnClick extends Lambda implements Function1
{
    @Override
    public final Object invoke(Object view)
    {
        switch(this.index) {
            case 0:
                ((Activity)this.owner).finish();

                return Unit.INSTANCE;

            case 1:
                ((Activity)this.owner).finish();

                return Unit.INSTANCE;

            default:
                // Any index other than 0 or 1 throws NullPointerException here.
                throw null;
        }
    }

    public FinishOnClick(int index, Object owner) {
        super(1);
        this.index = index;
        this.owner = owner;
    }

    public final int index;
    public final Object owner;
}
