// Stand-in for the Facebook login SDK's CallbackManager: turns the login activity result into
// FacebookCallback calls (extra LoginManager.EXTRA_TOKEN = success, EXTRA_ERROR = error,
// RESULT_CANCELED = cancel).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Holds the callback registered through LoginManager and hands it the login result.
 */
public class CallbackManager {
    public FacebookCallback<LoginResult> callback;

    /** Creates CallbackManagers. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (data != null && data.hasExtra(LoginManager.EXTRA_ERROR)) {
            callback.onError(new FacebookException(data.getStringExtra(LoginManager.EXTRA_ERROR)));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(LoginManager.EXTRA_TOKEN)) {
            AccessToken token = new AccessToken(data.getStringExtra(LoginManager.EXTRA_TOKEN));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
