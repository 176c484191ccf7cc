package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import unnamed.PopupAnchorLambda;

import v.k;
import v.p.b.l_2;
import v.p.c.i;
import v.p.c.j;

import y.a.a.h.a.b;

public final class BindingLambda extends j implements l_2 {
    public final ImageView icon;
    public final TextView title;
    public final TextView message;

    public BindingLambda(ImageView icon, TextView title, TextView message) {
        super(1);
        this.icon = icon;
        this.title = title;
        this.message = message;
    }

    @Override
    public Object invoke(Object o) {
        // Throws a NullPointerException when the builder is null.
        b builder = (b) o;
        if (builder == null) {
            i.a("$receiver");
            throw null;
        }

        builder.a(icon, new PopupAnchorLambda(0, builder));
        // ConstraintsLambda reads the icon from this object to place the title below it.
        builder.a(title, new ConstraintsLambda(this, builder));
        builder.a(message, new PopupAnchorLambda(1, builder));

        return k.a;
    }
}
