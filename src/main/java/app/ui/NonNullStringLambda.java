package app.ui;

import v.k;
import v.p.b.l_2;
import v.p.c.i;
import v.p.c.j;

public final class NonNullStringLambda extends j implements l_2 {
    public static final NonNullStringLambda INSTANCE = new NonNullStringLambda();

    public NonNullStringLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        String it = (String) o;
        if (it == null) {
            i.a("it");
            throw null;
        }
        return k.a;
    }
}
