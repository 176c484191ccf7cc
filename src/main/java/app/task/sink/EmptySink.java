package app.task.sink;

/**
 * The default sink of a Task: takes every call and does nothing with it.
 */
public class EmptySink<T> implements Subscriber<T> {
    @Override
    public void next(T t) {
    }

    @Override
    public void error(Throwable error) {
    }

    @Override
    public void complete() {
    }

    @Override
    public void cancel(Object reason) {
    }
}
