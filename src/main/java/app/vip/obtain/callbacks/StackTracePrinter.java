package app.vip.obtain.callbacks;

public final class StackTracePrinter<T> implements b0.n.b
{
    public static final StackTracePrinter INSTANCE;

    @Override
    public void a(final Object o) {
        ((Throwable) o).printStackTrace();
    }

    static {
        INSTANCE = new StackTracePrinter<>();
    }
}
