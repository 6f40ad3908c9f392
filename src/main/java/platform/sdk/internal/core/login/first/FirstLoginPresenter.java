/*
 * Runs the guest login through ApiClient.trialLogin with type "0"; readLoginAnswer fills
 * FYPOLoginUserInfo, and the view, if still attached, hears success with that shared instance or
 * failure with the message.
 */
package platform.sdk.internal.core.login.first;

import fypo.internal.sdk.core.login.LoginPresenter;
import app.net.api.ApiClient;

import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

import java.util.Map;

/**
 * Guest login: a trial account of type "0" for this device (/trial/login).
 */
public class FirstLoginPresenter extends BaseFirstLoginPresenter {

    @Override
    public void guestLogin() {
        ApiClient.getInstance().trialLogin("0", new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
                // Parsed before the view check, so a closed screen still leaves the user info
                // filled.
                String errorMessage = LoginPresenter.readLoginAnswer(isSuccess, networkResponse, rawResponseHeaders);
                if (view == null) {
                    return;
                }
                if (errorMessage == null) {
                    view.onLoginSuccess(FYPOLoginUserInfo.getInstance());
                } else {
                    view.onLoginFailed(errorMessage);
                }
            }
        });
    }
}
