package app.account.ui;

/** Error handler that ignores the failure. */
public final class IgnoreErrorHandler extends v.p.c.j implements v.p.b.l_2 {
    public static final IgnoreErrorHandler INSTANCE = new IgnoreErrorHandler();

    @Override
    public Object invoke(Object it) {
        return v.k.a;
    }

    public IgnoreErrorHandler() {
        super(1);
    }
}
