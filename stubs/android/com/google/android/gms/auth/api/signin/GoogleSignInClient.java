// Stand-in for Google Play services' GoogleSignInClient: gives the sign-in Intent (action
// GoogleSignIn.ACTION_SIGN_IN) and signs out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Signs a Google account in and out for one activity.
 */
public class GoogleSignInClient {
    public final Activity activity;
    public final GoogleSignInOptions options;

    public GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return new Task<Void>(null, null);
    }
}
