package app.pay.suit;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click on a normal suit card: selects that normal suit, as SuitClickListener does a super one.
 */
public final class SuitItemClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final SuitItemBuilder owner;

    @Override
    public Unit invoke(View it) {
        this.owner.payAct.selectSuit(false, this.owner.position);
        return Unit.INSTANCE;
    }

    /**
     * The views argument is accepted but not stored.
     */
    public SuitItemClick(SuitItemBuilder owner, SuitViews views) {
        super(1);
        this.owner = owner;
    }
}
