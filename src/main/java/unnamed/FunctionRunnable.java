package unnamed;

public final class FunctionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public FunctionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((v.p.b.a) this.target).invoke();
                break;
            case 1:
                ((v.p.b.a) this.target).invoke();
                break;
            default:
                throw null;
        }
    }
}
