// Stand-in for the Facebook login SDK's AccessToken: the token of the signed-in Facebook user,
// kept in memory; the stand-in never expires it.
package com.facebook;

/**
 * The current Facebook access token, set by CallbackManager when a login result arrives.
 */
public class AccessToken {
    public static AccessToken current;

    public final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return false;
    }

    public String getToken() {
        return token;
    }
}
