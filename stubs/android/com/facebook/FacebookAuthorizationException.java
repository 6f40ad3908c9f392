// Stand-in for the Facebook login SDK's FacebookAuthorizationException: an authorization failure.
package com.facebook;

/**
 * A Facebook authorization error.
 */
public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
