/*
 * Immutable holder: all three values are fixed in the constructor; data and message are read as
 * public final fields, and success only through isSuccess.
 */
package result;

/**
 * The outcome of one server call as the view models hand it on: success, the payload and the
 * server's message.
 */
public class ApiResult<T> {
    private final boolean success;
    public final T data;
    public final String message;

    public ApiResult(boolean success, T data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }
}
