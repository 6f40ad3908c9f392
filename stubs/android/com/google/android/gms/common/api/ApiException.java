// Stand-in for Google Play services' ApiException: a failed call with its status code
// (12501 = the user cancelled the sign-in).
package com.google.android.gms.common.api;

/**
 * A Google API failure with a status code.
 */
public class ApiException extends Exception {
    public final int statusCode;

    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
