// Stand-in for the Facebook login SDK's FacebookException: a failed login.
package com.facebook;

/**
 * A Facebook login error.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
