// Stand-in for Google Play services' GoogleSignIn: the sign-in activity's result Intent (delivered by
// whoever plays the user) carries the server auth code in EXTRA_AUTH_CODE; without it the task fails
// with an ApiException of EXTRA_STATUS_CODE (12501, cancelled, when absent).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Entry point of the Google sign-in.
 */
public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.standin.SIGN_IN";
    public static final String EXTRA_AUTH_CODE = "com.google.android.gms.standin.AUTH_CODE";
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.standin.STATUS_CODE";
    public static final int CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra(EXTRA_AUTH_CODE)) {
            return new Task<>(new GoogleSignInAccount(data.getStringExtra(EXTRA_AUTH_CODE)), null);
        }
        int status = data == null ? CANCELLED : data.getIntExtra(EXTRA_STATUS_CODE, CANCELLED);
        return new Task<>(null, new ApiException(status));
    }
}
