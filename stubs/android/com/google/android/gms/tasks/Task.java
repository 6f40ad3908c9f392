// Stand-in for Google Play services' Task: here always already complete, holding a result or an
// exception.
package com.google.android.gms.tasks;

/**
 * A finished task: successful with a result, or failed with an exception.
 */
public class Task<T> {
    public final T result;
    public final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
