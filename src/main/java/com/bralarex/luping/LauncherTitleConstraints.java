/*
 * Kotlin function object given an Anko ViewConstraintBuilder for one view: invoke builds three
 * connections, left and right edges to the parent and top to the bottom of views.icon with a 12 dp
 * margin, and registers them together through one connect call on the captured
 * ConstraintSetBuilder.
 */
package com.bralarex.luping;

import android.view.View;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder;
import org.jetbrains.anko.constraint.layout.ViewConstraintBuilder;
import kotlin.Pair;

public final class LauncherTitleConstraints extends Lambda implements Function1 {
    /**
     * Supplies the icon view, which is read only when invoke runs, so its id must be set by then
     * for the top connection to target it.
     */
    public final LauncherConstraints views;
    public final ConstraintSetBuilder builder;

    public LauncherTitleConstraints(LauncherConstraints views, ConstraintSetBuilder builder) {
        super(1);
        this.views = views;
        this.builder = builder;
    }

    // left/right to parent, top below the icon with a margin
    @Override
    public Object invoke(Object o) {
        ViewConstraintBuilder receiver = (ViewConstraintBuilder) o;
        if (receiver == null) {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        ConstraintSetBuilder.Connection[] connections = new ConstraintSetBuilder.Connection[3];
        // Target 0 is ConstraintSet.PARENT_ID, so both horizontal sides attach to the parent.
        connections[0] = receiver.of(new Pair<>(ConstraintSetBuilder.Side.LEFT, ConstraintSetBuilder.Side.LEFT), 0);
        connections[1] = receiver.of(new Pair<>(ConstraintSetBuilder.Side.RIGHT, ConstraintSetBuilder.Side.RIGHT), 0);
        Pair topToBottom = new Pair<>(ConstraintSetBuilder.Side.TOP, ConstraintSetBuilder.Side.BOTTOM);
        View targetView = views.icon;
        if (targetView == null) {
            Intrinsics.checkNotNullParameter(null, "targetView");
            throw null;
        }
        // The margin wraps only this top connection; the two parent connections keep no margin.
        connections[2] = builder.margin(receiver.of(topToBottom, targetView.getId()), CommonUtils.dpToPx(12));
        builder.connect(connections);
        return Unit.INSTANCE;
    }
}
