/*
 * Watches a supplied Long until it reaches target; the polling thread in ValueWatcher reads target
 * by casting its enclosing watcher to this class.
 */
package app.timer;

/**
 * 提供的值达到 target 时结束侦视
 */
public class DurationWatcher extends ValueWatcher<Long> {
    public long target;

    public DurationWatcher(ValueSupplier<Long> valueSupplier, long intervalMs,
                           long target) {
        super(valueSupplier, intervalMs);
        this.target = target;
    }
}
