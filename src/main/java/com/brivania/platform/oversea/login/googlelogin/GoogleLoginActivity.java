/*
 * initData builds Google sign-in options with the configured web client id, asks for the email and
 * a server auth code, and opens the sign-in screen. onActivityResult then passes the code to
 * GoogleLoginPresenter according to loginType. The presenter answers through the view methods
 * below, which finish the activity and report to the game's listener, the login result dispatcher
 * or the user center. loginType is read once from the intent and steers both the request sent and
 * the failure handling.
 */
package com.brivania.platform.oversea.login.googlelogin;

import platform.sdk.internal.core.account.LoginResultDispatcher;
import sdk.oversea.internal.core.base.mvp.BasePresenter;
import app.login.util.LoginHelper;
import platform.sdk.internal.core.login.facebook.FBLoginCallback;
import platform.sdk.internal.core.login.google.GoogleLoginPresenter;
import fypo.internal.sdk.core.callback.LoginCallbackHolder;
import sdk.oversea.internal.core.callback.UserCenterHolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.app.PlatActivity;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOResponse;
import com.brivania.platform.oversea.bean.FYPOlatConfig;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.usercenter.switchaccounttip.FYSwitchAccountTip;

import org.json.JSONObject;

/**
 * Runs one Google sign-in for a single request. The "type" extra (googleLogin, googleBind,
 * GPVisBind) decides whether the server auth code goes to login, bind or guest bind. Every
 * outcome ends by finishing this activity, as in FBLoginActivity.
 */
public class GoogleLoginActivity extends PlatActivity implements FBLoginCallback {
    /**
     * onActivityResult ignores results that carry any other request code.
     */
    public static final int REQUEST_CODE = 9001;
    /**
     * Replaced in initData by the "type" extra, which is null when the extra is missing; then no
     * request branch matches.
     */
    public String loginType = "";

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public BasePresenter createPresenter() {
        // PlatActivity attaches this presenter before initData, so it exists when the sign-in
        // result arrives.
        return new GoogleLoginPresenter();
    }

    @Override
    public void initView(View mRoot) {
    }

    @Override
    public void initData() {
        loginType = getIntent().getStringExtra("type");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(FYPOlatConfig.getInstance().getmGoogleWebClientId())
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(this, gso);
        startActivityForResult(client.getSignInIntent(), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // Both cancellation and failure take this path; only a successful task reaches getResult.
        if (!task.isSuccessful()) {
            FYLog.d("google sign-in failed: " + task.getException());
            onSignInCancelled();
            return;
        }
        // Only this code, requested in initData, is passed on; the account's other fields are not
        // used.
        String authCode = task.getResult().getServerAuthCode();
        GoogleLoginPresenter googlePresenter = (GoogleLoginPresenter) presenter;
        // A null or unknown type matches no branch, so nothing is sent to the presenter.
        if ("googleLogin".equals(loginType)) {
            googlePresenter.googleLogin(authCode);
        } else if ("googleBind".equals(loginType)) {
            googlePresenter.googleBind(authCode);
        } else if ("GPVisBind".equals(loginType)) {
            googlePresenter.googleGuestBind(authCode);
        }
    }

    // A failed or cancelled sign-in ends as FBLoginActivity's onCancel does.
    public void onSignInCancelled() {
        FYBaseToast.show(FYResUtils.getStringRes("fy_cancel_authorization"));
        finish();
        // A failed login calls LoginHelper.signOutGoogleAndSwitchDelayed. Any other type, null
        // included, is reported to the game as a bind failure.
        if ("googleLogin".equals(loginType)) {
            LoginHelper.signOutGoogleAndSwitchDelayed();
        } else {
            bindCallback(FYPOResponse.BIND_FAILURE);
        }
    }

    /**
     * status is 0 on success or a FYPOResponse code otherwise. With no listener registered, the
     * result is dropped.
     */
    public void bindCallback(int status) {
        if (FYPOListenerHodler.getInstence().getListener() != null) {
            FYPOBindCallbackInfo callbackInfo = new FYPOBindCallbackInfo();
            callbackInfo.setStatus(status);
            FYPOListenerHodler.getInstence().getListener().fypoBindCallback(callbackInfo);
        }
    }

    // The Google sign-in starts in initData; the shared view interface's Facebook start is unused.
    @Override
    public void startFacebookLogin() {
    }

    @Override
    public void onLoginSuccess(FYPOLoginUserInfo userInfo) {
        FYBaseToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_success_info")));
        // finish runs before the callbacks, so the activity is already finishing when onReady and
        // the dispatcher run.
        finish();
        // The holder's callback is optional; when it is set, onReady runs before the user info is
        // dispatched.
        if (LoginCallbackHolder.getInstance().callback != null) {
            LoginCallbackHolder.getInstance().callback.onReady();
        }
        LoginResultDispatcher.getInstance().dispatch(userInfo);
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        finish();
        if ("googleLogin".equals(loginType)) {
            LoginHelper.signOutGoogleAndSwitchDelayed();
        }
    }

    @Override
    public void onBindSuccess(String data) {
        // A completed bind means the account is no longer a trial one, so isTrial becomes "0"
        // before the user center and the game are told.
        FYPOLoginUserInfo.getInstance().setIsTrial("0");
        if (UserCenterHolder.getInstance().activity != null) {
            Bundle params = new Bundle();
            params.putString("bindType", "gpbind");
            // The user center is told only when it is open, with bindType "gpbind".
            UserCenterHolder.getInstance().activity.handleBindResult(params);
        }
        bindCallback(0);
        finish();
    }

    @Override
    public void onBindCancelled() {
        finish();
        // Reported with the same status as a failed sign-in during a bind.
        bindCallback(FYPOResponse.BIND_FAILURE);
    }

    // Google has no unbind request.
    @Override
    public void onUnbindSuccess(String data) {
        finish();
    }

    @Override
    public void showSwitchAccountTip(JSONObject jsonObject) {
        // code is kept for the confirm click, which sends it back through confirmSwitchAccount.
        // The title is empty, so the tip hides it and shows only the "confirm" text.
        final String code = jsonObject.optString("code");
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("content", jsonObject.optString("confirm"));
        FYSwitchAccountTip fySwitchAccountTip = new FYSwitchAccountTip();
        fySwitchAccountTip.setArguments(bundle);
        fySwitchAccountTip.listener = new FYSwitchAccountTip.OnTipClickListener() {
            @Override
            public void onConfirmClick() {
                ((GoogleLoginPresenter) GoogleLoginActivity.this.presenter).confirmSwitchAccount(code);
            }

            @Override
            public void onCancelClick() {
                // Declining the switch ends the bind as a failure.
                GoogleLoginActivity.this.finish();
                bindCallback(FYPOResponse.BIND_FAILURE);
            }
        };
        try {
            // show throws IllegalStateException once the activity's state is saved. The catch then
            // acts as if cancel were clicked, so the activity still finishes and reports the
            // failure.
            fySwitchAccountTip.show(getSupportFragmentManager(), "");
        } catch (IllegalStateException ignored) {
            fySwitchAccountTip.listener.onCancelClick();
        }
    }
}
