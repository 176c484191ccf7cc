package app.pay.suit;

/**
 * A no-argument action that does nothing; one shared instance is enough.
 */
public final class EmptyAction extends v.p.c.j implements v.p.b.a {
    public static final EmptyAction INSTANCE = new EmptyAction();

    public EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return v.k.a;
    }
}
