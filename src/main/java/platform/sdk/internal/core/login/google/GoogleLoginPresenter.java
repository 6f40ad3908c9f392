package platform.sdk.internal.core.login.google;

import app.net.api.ApiClient;
import platform.sdk.internal.core.login.facebook.BaseFBLoginPresenter;

import java.util.Map;

/**
 * Sends a Google server auth code to the platform server; the answers end as the Facebook
 * ones do (same view calls, same switch-account confirm).
 */
public class GoogleLoginPresenter extends BaseFBLoginPresenter {

    public void googleLogin(String authCode) {
        Map params = ApiClient.getInstance().buildCommonParams();
        params.put("auth_code", authCode);
        send("/google/login", params, LOGIN);
    }

    public void googleBind(String authCode) {
        send("/google/bind", userParams("auth_code", authCode), BIND);
    }

    public void googleGuestBind(String authCode) {
        send("/google/guestBind", userParams("auth_code", authCode), BIND);
    }
}
