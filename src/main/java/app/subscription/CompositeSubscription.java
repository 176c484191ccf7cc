package app.subscription;

import rx.Subscription;
import rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds a set of subscriptions and unsubscribes them all together.
 */
public final class CompositeSubscription implements Subscription {
    public Set<Subscription> subscriptions;
    public volatile boolean unsubscribed;

    // true once this composite has been unsubscribed
    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Removes a subscription from this composite subscription, and unsubscribes
     * the subscription as a side effect.
     */
    public void remove(Subscription s) {
        if (unsubscribed) {
            return;
        }
        boolean unsubscribe = false;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                return;
                // No need to remove anything because there aren't any subscriptions.
            }
            // False when s was never added, so a subscription this composite does not hold is left
            // alone.
            unsubscribe = subscriptions.remove(s);
        }
        if (unsubscribe) {
            // if we removed successfully we then need to call
            // unsubscribe on it (outside of the lock)
            s.unsubscribe();
        }
    }

    /**
     * Adds a subscription to this composite subscription.
     */
    public void add(Subscription s) {
        // A subscription that is already unsubscribed is never stored.
        if (s.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    // The set is created lazily; adding the same subscription twice stores it
                    // once.
                    if (subscriptions == null) {
                        // 初始大小只有4
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        // call after leaving the synchronized block so we're not holding a lock while executing this
        s.unsubscribe();
    }

    // unsubscribes every held subscription, collecting their errors
    @Override
    public void unsubscribe() {
        // The set is taken and cleared under the lock, so a later add sees unsubscribed and
        // unsubscribes its own argument instead.
        if (!unsubscribed) {
            Collection<Subscription> es;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;
                es = subscriptions;
                subscriptions = null;
            }

            if (es != null) {
                List<Throwable> errors = null;
                // Errors are collected so one failing subscription does not stop the rest from
                // being unsubscribed.
                for (Subscription s : es) {
                    try {
                        s.unsubscribe();
                    } catch (Throwable e) {
                        if (errors == null) {
                            errors = new ArrayList<Throwable>();
                        }
                        errors.add(e);
                    }
                }

                // Called with null when no subscription threw.
                Exceptions.throwIfAny(errors);
            }
        }
    }
}
