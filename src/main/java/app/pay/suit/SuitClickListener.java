package app.pay.suit;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SuitClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final SuitItemLayout owner;
    public SuitItemBuilder normalOwner;

    @Override
    public Unit invoke(View it) {
        // A normal suit card (SuitItemBuilder) selects a normal suit, a super card a super suit.
        if (this.normalOwner != null) {
            this.normalOwner.payAct.selectSuit(false, this.normalOwner.position);
            return Unit.INSTANCE;
        }
        SuitItemLayout layout = this.owner;
        layout.act.selectSuperSuit(layout.index);
        return Unit.INSTANCE;
    }

    /**
     * The views argument is accepted but not stored.
     */
    public SuitClickListener(SuitItemLayout owner, SuitViews views) {
        super(1);
        this.owner = owner;
    }

    public SuitClickListener(SuitItemBuilder normalOwner, SuitViews views) {
        super(1);
        this.owner = null;
        this.normalOwner = normalOwner;
    }
}
