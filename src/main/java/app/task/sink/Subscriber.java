package app.task.sink;

/**
 * Receives what a Task delivers: its item, its error, its completion, or its cancellation.
 */
public interface Subscriber<T> {
    void next(T t);

    void error(Throwable error);

    void complete();

    void cancel(Object reason);
}
