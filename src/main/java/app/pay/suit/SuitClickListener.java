/*
 * Click callback that reads the owning SuitItemLayout's act and index when the click fires, then
 * calls selectSuperSuit with that index; the clicked view is not read.
 */
package app.pay.suit;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SuitClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final SuitItemLayout owner;

    @Override
    public Unit invoke(View it) {
        SuitItemLayout layout = this.owner;
        layout.act.selectSuperSuit(layout.index);
        return Unit.INSTANCE;
    }

    public SuitClickListener(SuitItemLayout owner, SuitViews views) {
        super(1);
        this.owner = owner;
    }
}
