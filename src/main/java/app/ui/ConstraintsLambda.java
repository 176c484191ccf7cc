package app.ui;

import android.view.View;

import app.util.CommonUtils;

import v.k;
import v.p.b.l_2;
import v.p.c.i;
import v.p.c.j;

import y.a.a.h.a.b;

public final class ConstraintsLambda extends j implements l_2 {
    public final BindingLambda views;
    public final b builder;

    public ConstraintsLambda(BindingLambda views, b builder) {
        super(1);
        this.views = views;
        this.builder = builder;
    }

    // left/right to parent, top below the icon with a margin
    @Override
    public Object invoke(Object o) {
        y.a.a.h.a.c_2 receiver = (y.a.a.h.a.c_2) o;
        if (receiver == null) {
            // Throws a NullPointerException when the receiver is null.
            i.a("$receiver");
            throw null;
        }
        b.a[] connections = new b.a[3];
        connections[0] = receiver.a(new v.e<>(b.b_2.LEFT, b.b_2.LEFT), 0);
        connections[1] = receiver.a(new v.e<>(b.b_2.RIGHT, b.b_2.RIGHT), 0);
        v.e topToBottom = new v.e<>(b.b_2.TOP, b.b_2.BOTTOM);
        // The title is anchored to the icon's view id, so the icon must be non-null and should
        // have an id.
        View targetView = views.icon;
        if (targetView == null) {
            i.a("targetView");
            throw null;
        }
        // The top edge goes 12 dp below the icon's bottom edge.
        connections[2] = builder.a(receiver.a(topToBottom, targetView.getId()), CommonUtils.dp(12));
        // All three connections are applied together in one call.
        builder.a(connections);
        return k.a;
    }
}
