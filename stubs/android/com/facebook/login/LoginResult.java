// Stand-in for the Facebook login SDK's LoginResult: the token of a successful login.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * A successful Facebook login.
 */
public class LoginResult {
    public final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
