package unnamed;

import app.util.CommonUtils;
import v.p.b.l_2;
import y.a.a.h.a.c_2;

public final class PopupAnchorLambda extends v.p.c.j implements l_2 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                c_2 builder = (c_2) arg;
                if (builder == null) {
                    v.p.c.i.a("$receiver");
                    throw null;
                }
                // Both horizontal edges plus the top edge with a margin.
                y.a.a.h.a.b layout = (y.a.a.h.a.b) this.target;
                y.a.a.h.a.b.a[] constraints = new y.a.a.h.a.b.a[3];
                y.a.a.h.a.b.b_2 left = y.a.a.h.a.b.b_2.LEFT;
                constraints[0] = builder.a(new v.e<>(left, left), 0);
                y.a.a.h.a.b.b_2 right = y.a.a.h.a.b.b_2.RIGHT;
                constraints[1] = builder.a(new v.e<>(right, right), 0);
                y.a.a.h.a.b.b_2 top = y.a.a.h.a.b.b_2.TOP;
                constraints[2] = layout.a(builder.a(new v.e<>(top, top), 0), CommonUtils.dpToPx(248));
                layout.a(constraints);
                break;
            }
            case 1: {
                c_2 builder = (c_2) arg;
                if (builder == null) {
                    v.p.c.i.a("$receiver");
                    throw null;
                }
                // Start and end edges plus the bottom edge with a margin.
                y.a.a.h.a.b layout = (y.a.a.h.a.b) this.target;
                y.a.a.h.a.b.a[] constraints = new y.a.a.h.a.b.a[3];
                y.a.a.h.a.b.b_2 start = y.a.a.h.a.b.b_2.START;
                constraints[0] = builder.a(new v.e<>(start, start), 0);
                y.a.a.h.a.b.b_2 end = y.a.a.h.a.b.b_2.END;
                constraints[1] = builder.a(new v.e<>(end, end), 0);
                y.a.a.h.a.b.b_2 bottom = y.a.a.h.a.b.b_2.BOTTOM;
                constraints[2] = layout.a(builder.a(new v.e<>(bottom, bottom), 0), CommonUtils.dpToPx(78));
                layout.a(constraints);
                break;
            }
            default:
                throw null;
        }

        return v.k.a;
    }

    public PopupAnchorLambda(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }
}
