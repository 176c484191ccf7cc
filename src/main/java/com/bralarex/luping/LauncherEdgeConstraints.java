/*
 * Connection rules for the launcher's icon and message, with one Function1 class serving both.
 * kind selects which view's rules run, and target holds the ConstraintSetBuilder that records
 * them. invoke receives the per-view ViewConstraintBuilder that builder.invoke passes in.
 */
package com.bralarex.luping;

import app.util.CommonUtils;
import kotlin.jvm.functions.Function1;
import org.jetbrains.anko.constraint.layout.ViewConstraintBuilder;
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LauncherEdgeConstraints extends Lambda implements Function1 {
    /**
     * 0 builds the icon's rules and 1 the message's; any other value makes invoke throw.
     */
    public final int kind;
    /**
     * Typed Object and cast to ConstraintSetBuilder in both cases, so it must be that builder.
     */
    public final Object target;

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                ViewConstraintBuilder builder = (ViewConstraintBuilder) arg;
                // A null receiver ends in a NullPointerException after the Kotlin parameter check.
                if (builder == null) {
                    Intrinsics.checkNotNullParameter(null, "$receiver");
                    throw null;
                }
                // Both horizontal edges plus the top edge with a margin.
                ConstraintSetBuilder layout = (ConstraintSetBuilder) this.target;
                ConstraintSetBuilder.Connection[] constraints = new ConstraintSetBuilder.Connection[3];
                ConstraintSetBuilder.Side left = ConstraintSetBuilder.Side.LEFT;
                // Target id 0 is ConstraintSet.PARENT_ID, so each edge is tied to the same edge of
                // the parent.
                constraints[0] = builder.of(new Pair<>(left, left), 0);
                ConstraintSetBuilder.Side right = ConstraintSetBuilder.Side.RIGHT;
                constraints[1] = builder.of(new Pair<>(right, right), 0);
                ConstraintSetBuilder.Side top = ConstraintSetBuilder.Side.TOP;
                // The margin from CommonUtils.dpToPx(248) is applied to the top connection only;
                // the side edges keep none.
                constraints[2] = layout.margin(builder.of(new Pair<>(top, top), 0), CommonUtils.dpToPx(248));
                layout.connect(constraints);
                break;
            }
            case 1: {
                ViewConstraintBuilder builder = (ViewConstraintBuilder) arg;
                if (builder == null) {
                    Intrinsics.checkNotNullParameter(null, "$receiver");
                    throw null;
                }
                // Start and end edges plus the bottom edge with a margin.
                ConstraintSetBuilder layout = (ConstraintSetBuilder) this.target;
                ConstraintSetBuilder.Connection[] constraints = new ConstraintSetBuilder.Connection[3];
                ConstraintSetBuilder.Side start = ConstraintSetBuilder.Side.START;
                // Start and end follow layout direction, unlike the icon's left and right, so the
                // message's horizontal rules mirror in right-to-left layouts.
                constraints[0] = builder.of(new Pair<>(start, start), 0);
                ConstraintSetBuilder.Side end = ConstraintSetBuilder.Side.END;
                constraints[1] = builder.of(new Pair<>(end, end), 0);
                ConstraintSetBuilder.Side bottom = ConstraintSetBuilder.Side.BOTTOM;
                // CommonUtils.dpToPx(78) sets the gap above the parent's bottom.
                constraints[2] = layout.margin(builder.of(new Pair<>(bottom, bottom), 0), CommonUtils.dpToPx(78));
                layout.connect(constraints);
                break;
            }
            default:
                // throw null raises a NullPointerException.
                throw null;
        }

        return Unit.INSTANCE;
    }

    public LauncherEdgeConstraints(int kind, Object target) {
        // Arity one, matching Function1.
        super(1);
        this.kind = kind;
        this.target = target;
    }
}
