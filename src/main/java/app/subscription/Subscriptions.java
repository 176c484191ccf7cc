package app.subscription;

import rx.Subscription;

public final class Subscriptions {

    /**
     * A subscription that always reports itself as unsubscribed and does nothing.
     */
    public static final Unsubscribed UNSUBSCRIBED = new Unsubscribed();

    /**
     * Stateless, so the shared UNSUBSCRIBED instance can be reused everywhere.
     */
    public static final class Unsubscribed implements Subscription {

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    }
}
