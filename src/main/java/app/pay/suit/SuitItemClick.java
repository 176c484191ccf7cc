package app.pay.suit;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click on a normal suit card: selects it on the pay page. Twin of SuitClickListener for super cards.
 */
public final class SuitItemClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final SuitItemBuilder owner;

    @Override
    public Unit invoke(View it) {
        SuitItemBuilder builder = this.owner;
        builder.payAct.selectNormalSuit(builder.position);
        return Unit.INSTANCE;
    }

    public SuitItemClick(SuitItemBuilder owner, SuitViews views) {
        super(1);
        this.owner = owner;
    }
}
