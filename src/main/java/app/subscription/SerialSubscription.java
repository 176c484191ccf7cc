/*
 * Holds one replaceable subscription inside a SequentialSubscription: replace swaps in the next
 * one and unsubscribes the one it displaced, while isUnsubscribed and unsubscribe pass straight to
 * that holder.
 */
package app.subscription;

import rx.Subscription;
import rx.internal.subscriptions.SequentialSubscription;
import rx.internal.subscriptions.Unsubscribed;

public final class SerialSubscription implements Subscription {

    public final SequentialSubscription subscription = new SequentialSubscription();

    @Override
    public boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        subscription.unsubscribe();
    }

    /** Sets the next subscription and unsubscribes the one it replaces. */
    public void replace(Subscription next) {
        if (next == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        // Retries until the swap lands; if another thread changes the holder between get and
        // compareAndSet, the compare fails and the loop reads the new value again.
        for (; ; ) {
            Subscription current = subscription.get();
            // Once the holder contains Unsubscribed.INSTANCE, next is unsubscribed at once instead of
            // stored.
            if (current == Unsubscribed.INSTANCE) {
                next.unsubscribe();
                return;
            }
            if (this.subscription.compareAndSet(current, next)) {
                if (current != null) {
                    current.unsubscribe();
                }
                return;
            }
        }
    }
}
