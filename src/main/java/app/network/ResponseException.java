package app.network;

/**
 * A reply whose code is not success: the task fails with the server's code and message.
 */
public final class ResponseException extends RuntimeException {
    public final int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }
}
