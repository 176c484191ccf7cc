/*
 * Base for polling a supplied value on a background thread and telling a DoneListener when a
 * condition is met. WatchThread sleeps for its interval, reads the supplier and compares the value
 * with the DurationWatcher target, repeating until the value is at least that target, and then
 * calls onDone once. An interrupt ends polling without calling the listener.
 */
package app.timer;

/**
 * 侦视值的改变 模版类
 */
public abstract class ValueWatcher<R> {
    public long intervalMs;
    public ValueSupplier<R> valueSupplier;
    public DoneListener doneListener;
    public Thread watchThread;

    public ValueWatcher(ValueSupplier<R> valueSupplier, long intervalMs) {
        this.valueSupplier = valueSupplier;
        this.intervalMs = intervalMs;
    }

    public class WatchThread extends Thread {
        public long intervalMs;

        public WatchThread(long intervalMs) {
            this.intervalMs = intervalMs;
        }

        @Override public void run() {
            super.run();

            try {
                DurationWatcher watcher;
                Long value;
                // 直到提供的值不小于 DurationWatcher 的 target 为止
                do {
                    // The first read comes only after one interval. Example: interval 1000 and
                    // target 5000 with values 2000, 4000 and 5000 call onDone after about 3
                    // seconds.
                    Thread.sleep(intervalMs);
                    R latest = valueSupplier.get();
                    // The enclosing watcher must be a DurationWatcher and the supplier must return
                    // a non-null Long, or this cast or the comparison throws.
                    watcher = (DurationWatcher) ValueWatcher.this;
                    value = (Long) latest;
                } while (watcher.target > value);

                // With no DoneListener set, the thread simply ends once the target is reached.
                if (doneListener != null) {
                    doneListener.onDone();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public interface ValueSupplier<R> {
        /**
         * provide a latest value
         *
         * @return latest value
         */
        R get();
    }

    public interface DoneListener {
        /**
         * callback called after some condition matched
         */
        void onDone();
    }
}
