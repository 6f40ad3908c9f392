// Stand-in for the Facebook login SDK's LoginManager: a login starts an activity for a result
// (action ACTION_LOGIN, request code REQUEST_CODE); whoever plays the user answers it with the
// token in EXTRA_TOKEN (or an error in EXTRA_ERROR), which CallbackManager turns into the callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Starts Facebook logins and logs out.
 */
public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final String EXTRA_TOKEN = "com.facebook.standin.TOKEN";
    public static final String EXTRA_ERROR = "com.facebook.standin.ERROR";
    public static final int REQUEST_CODE = 64206;

    public static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }
}
