/*
 * Lays out the launcher's icon, title and message with an Anko ConstraintSetBuilder: the icon at
 * the top, the title below the icon, the message at the bottom. Each view's rules come from its
 * own Function1, run by builder.invoke with that view.
 */
package com.bralarex.luping;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder;

public final class LauncherConstraints extends Lambda implements Function1 {
    public final ImageView icon;
    public final TextView title;
    public final TextView message;

    public LauncherConstraints(ImageView icon, TextView title, TextView message) {
        super(1);
        this.icon = icon;
        this.title = title;
        this.message = message;
    }

    @Override
    public Object invoke(Object o) {
        // Throws a NullPointerException when the builder is null.
        ConstraintSetBuilder builder = (ConstraintSetBuilder) o;
        if (builder == null) {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }

        // Kind 0 ties the icon's left, right and top edges to the parent.
        builder.invoke(icon, new LauncherEdgeConstraints(0, builder));
        // LauncherTitleConstraints reads the icon from this object to place the title below it.
        builder.invoke(title, new LauncherTitleConstraints(this, builder));
        // Kind 1 ties the message's start, end and bottom edges to the parent.
        builder.invoke(message, new LauncherEdgeConstraints(1, builder));

        return Unit.INSTANCE;
    }
}
