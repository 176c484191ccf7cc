package app.subscription;

import b0.k;

public final class SerialSubscription implements k {

    public final b0.o.d.a subscription = new b0.o.d.a();

    @Override
    public boolean a() {
        return subscription.a();
    }

    @Override
    public void b() {
        subscription.b();
    }

    /** Sets the next subscription and unsubscribes the one it replaces. */
    public void replace(k next) {
        if (next == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        for (; ; ) {
            k current = (k) subscription.get();
            // Once the holder contains b0.o.d.b.INSTANCE, next is unsubscribed at once instead of
            // stored.
            if (current == b0.o.d.b.INSTANCE) {
                next.b();
                return;
            }
            // Retries when another thread changed the holder since the read; only the winner
            // unsubscribes the replaced one.
            if (this.subscription.compareAndSet(current, next)) {
                if (current != null) {
                    current.b();
                }
                return;
            }
        }
    }
}
