package com.bralarex.luping.ui.page.pay;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler that finishes the owning activity. The owner must be a SuperVipPaySuccessAct or
 * the cast throws.
 */
public final class FinishOnClick extends Lambda implements Function1
{
    @Override
    public final Object invoke(Object view)
    {
        switch(this.index) {
            case 0:
                ((SuperVipPaySuccessAct)this.owner).finish();

                return Unit.INSTANCE;

            case 1:
                ((SuperVipPaySuccessAct)this.owner).finish();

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
