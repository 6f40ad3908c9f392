/*
 * Runs a Facebook authorization in an activity and, once the SDK holds a valid token, hands that
 * token to the presenter to log in, bind, unbind or guest-bind, depending on the "type" intent
 * extra. startFacebookLogin stores that extra in loginType, creates the CallbackManager and
 * registers this activity as the Facebook callback. onActivityResult forwards results to that
 * manager, which then calls onSuccess, onCancel or onError. The presenter answers through the
 * FBLoginCallback methods, which report a trace event, close the activity and notify the platform
 * listener, the user center or the login dispatcher. loginType is the shared state that picks
 * between the login and bind branches on failure.
 */
package com.brivania.platform.oversea.login.fblogin;

import platform.sdk.internal.core.account.LoginResultDispatcher;
import platform.sdk.internal.core.account.UserInfoStore;
import sdk.oversea.internal.core.base.mvp.BasePresenter;
import app.login.util.LoginHelper;
import platform.sdk.internal.core.login.facebook.BaseFBLoginPresenter;
import platform.sdk.internal.core.login.facebook.FBLoginCallback;
import platform.sdk.internal.core.login.facebook.FBLoginPresenter;
import fypo.internal.sdk.core.callback.LoginCallbackHolder;
import sdk.oversea.internal.core.callback.UserCenterHolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.app.PlatActivity;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOResponse;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.usercenter.switchaccounttip.FYSwitchAccountTip;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the Facebook SDK callback for the raw authorization result and the presenter's
 * view callback for the server result that follows it.
 */
public class FBLoginActivity extends PlatActivity implements FBLoginCallback, FacebookCallback {
    /**
     * Stays null until startFacebookLogin runs, and onActivityResult dereferences it, so a result
     * arriving before that call throws NullPointerException.
     */
    public CallbackManager callbackManager;
    /**
     * The empty default matches none of the four type names, so handleAccessToken dispatches
     * nothing and the failure handlers take their bind-failure branch.
     */
    public String loginType = "";


    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public BasePresenter createPresenter() {
        // The handlers below cast presenter to BaseFBLoginPresenter, so the object returned here
        // must be assignable to that type or those casts throw ClassCastException.
        return new FBLoginPresenter();
    }

    @Override
    public void initView(View mRoot) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Passes the current Facebook token to the presenter action matching the requested type
    public void handleAccessToken () {
        // An absent or expired token leaves isLoggedIn false, so authToken stays null and no
        // presenter action is called.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        String authToken = isLoggedIn ? accessToken.getToken() : null;
        FYLog.d(loginType);
        if(isLoggedIn){
            // The type is matched by exact string, so an unknown or null loginType falls through
            // without calling the presenter.
            if("FBLogin".equals(loginType)){
                ((BaseFBLoginPresenter) presenter).facebookLogin(authToken);
            }else if("FBBind".equals(loginType)){
                ((BaseFBLoginPresenter) presenter).facebookBind(authToken);
            }else if("FBUnBind".equals(loginType)){
                ((BaseFBLoginPresenter) presenter).facebookUnbind(authToken);
            }else if("FBVisBind".equals(loginType)){
                ((BaseFBLoginPresenter) presenter).guestBind(authToken);
            }

        }
        // Event 41018 is reported whether or not a token was found; its extra carries the outcome:
        // "0" here, "1" in onCancel and "2," plus the exception text in onError.
        FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
        fyLogTraceInfo.setId("41018");
        fyLogTraceInfo.setProject("fypo");
        fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        fyLogTraceInfo.setDesc("facebook_auth_result");
        fyLogTraceInfo.setLevel("1");
        fyLogTraceInfo.setExtra("0");
        FYLogTrace.getInstance().report(fyLogTraceInfo);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is what lets the LoginManager callback registered in startFacebookLogin fire;
        // without it none of onSuccess, onCancel or onError would run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(Object loginResult) {
        // The loginResult argument is ignored; handleAccessToken reads the token again from
        // AccessToken.getCurrentAccessToken().
        handleAccessToken();
    }

    @Override
    public void onCancel() {
        FYBaseToast.show(FYResUtils.getStringRes("fy_cancel_authorization"));
        FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
        fyLogTraceInfo.setId("41018");
        fyLogTraceInfo.setProject("fypo");
        fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        fyLogTraceInfo.setDesc("facebook_auth_result");
        fyLogTraceInfo.setLevel("1");
        fyLogTraceInfo.setExtra("1");
        FYLogTrace.getInstance().report(fyLogTraceInfo);
        // finish() only asks the activity to close, so the notifications below still run in this
        // call.
        finish();
        // A cancelled login goes through LoginHelper.logOutAndSwitchDelayed, while any other type
        // reports BIND_FAILURE, and only to a listener that is registered.
        if("FBLogin".equals(loginType)) {
            LoginHelper.logOutAndSwitchDelayed();
        } else {
            if (FYPOListenerHodler.getInstence().getListener() != null) {
                FYPOBindCallbackInfo callbackInfo = new FYPOBindCallbackInfo();
                callbackInfo.setStatus(FYPOResponse.BIND_FAILURE);
                FYPOListenerHodler.getInstence().getListener().fypoBindCallback(callbackInfo);
            }
        }
    }

    @Override
    public void onError(FacebookException e) {
        // On an authorization error, any cached Facebook session is logged out so the next attempt
        // does not reuse it.
        if(e instanceof FacebookAuthorizationException){
            if(AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
        }
        // A null exception skips only the trace; the toast, finish and failure notification below
        // still run.
        if(e != null) {
            FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
            fyLogTraceInfo.setId("41018");
            fyLogTraceInfo.setProject("fypo");
            fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
            fyLogTraceInfo.setDesc("facebook_auth_result");
            fyLogTraceInfo.setLevel("1");
            fyLogTraceInfo.setExtra("2," + e.toString());
            FYLogTrace.getInstance().report(fyLogTraceInfo);
        }
        // The same string resource as in onCancel is shown, so users see an error and a cancel the
        // same way.
        FYBaseToast.show(FYResUtils.getStringRes("fy_cancel_authorization"));
        finish();
        if("FBLogin".equals(loginType)){
            LoginHelper.logOutAndSwitchDelayed();
        }else{
            if(FYPOListenerHodler.getInstence().getListener() != null) {
                FYPOBindCallbackInfo callbackInfo = new FYPOBindCallbackInfo();
                callbackInfo.setStatus(FYPOResponse.BIND_FAILURE);
                FYPOListenerHodler.getInstence().getListener().fypoBindCallback(callbackInfo);
            }
        }

    }

    /**
     * Event 41015 "login_result" uses extra "0" for success and "1," plus the message for failure,
     * as in onLoginFailed.
     */
    @Override
    public void onLoginSuccess(FYPOLoginUserInfo userInfo) {
        FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
        fyLogTraceInfo.setId("41015");
        fyLogTraceInfo.setProject("fypo");
        fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        fyLogTraceInfo.setDesc("login_result");
        fyLogTraceInfo.setLevel("1");
        fyLogTraceInfo.setExtra("0");
        FYLogTrace.getInstance().report(fyLogTraceInfo);
        FYBaseToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_success_info")));
        finish();
        // The LoginCallbackHolder callback is notified before LoginResultDispatcher receives the user
        // info.
        if(LoginCallbackHolder.getInstance().callback != null) {
            LoginCallbackHolder.getInstance().callback.onReady();
        }
        // The user info is dispatched after finish() and after the onReady callback, following the
        // order stated above.
        LoginResultDispatcher.getInstance().dispatch(userInfo);
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
        fyLogTraceInfo.setId("41015");
        fyLogTraceInfo.setProject("fypo");
        fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        fyLogTraceInfo.setDesc("login_result");
        fyLogTraceInfo.setLevel("1");
        fyLogTraceInfo.setExtra("1," + errorMsg);
        FYLogTrace.getInstance().report(fyLogTraceInfo);
        // No toast is shown on failure; only the "FBLogin" type triggers the delayed logout and
        // switch, and other types get no notification here.
        finish();
        if("FBLogin".equals(loginType)) {
            LoginHelper.logOutAndSwitchDelayed();
        }
    }

    @Override
    public void startFacebookLogin() {
        // A missing extra yields null, which none of the equals checks match.
        loginType = getIntent().getStringExtra("type");
        // A new manager is created and registered with the LoginManager singleton before login
        // starts, so the result is delivered to this activity's callback.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
        // Only the public_profile read permission is requested.
        List<String> permissionNeeds = Arrays.asList("public_profile");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
    }

    @Override
    public void onBindSuccess(String loginResult) {
        // Event 41016 "bind_result" with extra "0" marks a successful bind.
        FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
        fyLogTraceInfo.setId("41016");
        fyLogTraceInfo.setProject("fypo");
        fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        fyLogTraceInfo.setDesc("bind_result");
        fyLogTraceInfo.setLevel("1");
        fyLogTraceInfo.setExtra("0");
        FYLogTrace.getInstance().report(fyLogTraceInfo);
        // The response is parsed and the user center updated only when a user center activity is
        // held; the platform listener below is told either way.
        if(UserCenterHolder.getInstance().activity != null) {
            if(!FYStringUtils.isEmpty(loginResult)){
                try {
                    JSONObject data = new JSONObject(loginResult);

                    String openId = data.optString("open_id");
                    String token = data.optString("token");
                    // User info is saved only when both open_id and token are non-empty; a JSON
                    // parse error is printed and the flow carries on to the bind result.
                    if(!FYStringUtils.isEmpty(openId) && !FYStringUtils.isEmpty(token)) {
                        FYPOLoginUserInfo loginUserInfo = FYPOLoginUserInfo.getInstance();
                        loginUserInfo.setUnionId(data.optString("union_id"));
                        loginUserInfo.setOpenId(data.optString("open_id"));
                        // optInt returns 0 when is_trial is missing, so the stored value becomes
                        // "0" in that case.
                        loginUserInfo.setIsTrial(String.valueOf(data.optInt("is_trial")));
                        loginUserInfo.setUsername(data.optString("username"));
                        loginUserInfo.setToken(data.optString("token"));
                        UserInfoStore.getInstance().save(loginUserInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Overwrites any is_trial value set above with "0", whether or not the response was
            // parsed.
            FYPOLoginUserInfo.getInstance().setIsTrial("0");
            Bundle params = new Bundle();
            // handleBindResult tells results apart by this key; a bind sends "fbbind" and an
            // unbind sends "fblogout".
            params.putString("bindType", "fbbind");
            UserCenterHolder.getInstance().activity.handleBindResult(params);
        }
        if(FYPOListenerHodler.getInstence().getListener() != null) {
            FYPOBindCallbackInfo callbackInfo = new FYPOBindCallbackInfo();
            // Status 0 marks a successful bind, against FYPOResponse.BIND_FAILURE in the failure
            // paths.
            callbackInfo.setStatus(0);
            FYPOListenerHodler.getInstence().getListener().fypoBindCallback(callbackInfo);
        }
        finish();
    }

    @Override
    public void onBindCancelled() {
        finish();
        if(FYPOListenerHodler.getInstence().getListener() != null) {
            FYPOBindCallbackInfo callbackInfo = new FYPOBindCallbackInfo();
            callbackInfo.setStatus(FYPOResponse.BIND_FAILURE);
            FYPOListenerHodler.getInstence().getListener().fypoBindCallback(callbackInfo);
        }
    }

    @Override
    public void onUnbindSuccess(String loginResult) {
        // An unbind reports no trace and no listener callback; it only updates the user center
        // when one is held.
        if(UserCenterHolder.getInstance().activity != null) {
            FYPOLoginUserInfo.getInstance().setIsTrial("0");
            Bundle params = new Bundle();
            params.putString("bindType", "fblogout");
            UserCenterHolder.getInstance().activity.handleBindResult(params);
        }
        finish();
    }

    @Override
    public void showSwitchAccountTip(JSONObject jsonObject) {
        // The server's confirm text becomes the dialog content, and code is kept final so the
        // confirm click can pass it back to the presenter.
        String confirm = jsonObject.optString("confirm");
        final String code = jsonObject.optString("code");
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("content", confirm);
        final FYSwitchAccountTip fySwitchAccountTip = new FYSwitchAccountTip();
        fySwitchAccountTip.setArguments(bundle);
        // Confirming hands the code to confirmSwitchAccount; cancelling closes the activity and
        // reports BIND_FAILURE to a registered listener.
        fySwitchAccountTip.listener = new FYSwitchAccountTip.OnTipClickListener(){
            @Override
            public void onConfirmClick() {
                ((BaseFBLoginPresenter) FBLoginActivity.this.presenter).confirmSwitchAccount(code);
            }

            @Override
            public void onCancelClick() {
                FBLoginActivity.this.finish();
                if(FYPOListenerHodler.getInstence().getListener() != null) {
                    FYPOBindCallbackInfo callbackInfo = new FYPOBindCallbackInfo();
                    callbackInfo.setStatus(FYPOResponse.BIND_FAILURE);
                    FYPOListenerHodler.getInstence().getListener().fypoBindCallback(callbackInfo);
                }
            }
        };
        // show() throws IllegalStateException once the activity state is saved. The tip is then
        // skipped and the flow ends as if the switch were declined.
        try {
            // The isAdded check prevents showing the same fragment instance a second time.
            if(!fySwitchAccountTip.isAdded()) {
                fySwitchAccountTip.show(getSupportFragmentManager(),"");
            }
        } catch (IllegalStateException ignored){
            fySwitchAccountTip.listener.onCancelClick();
        }

    }
}
