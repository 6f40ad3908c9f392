package platform.sdk.internal.core.login.facebook;

import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

import org.json.JSONObject;

/**
 * The screen that runs a Facebook (or Google) sign-in: it starts the sign-in and receives the
 * server's answer to the token it got.
 */
public interface FBLoginCallback {

    void startFacebookLogin();

    void onLoginSuccess(FYPOLoginUserInfo userInfo);

    void onLoginFailed(String errorMsg);

    /** data: the server's user JSON */
    void onBindSuccess(String data);

    void onBindCancelled();

    void onUnbindSuccess(String data);

    /** data: bound (the other username), confirm (the text to show), code (the switch code) */
    void showSwitchAccountTip(JSONObject data);
}
