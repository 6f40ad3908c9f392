/*
 * Takes the last entry of the saved-accounts JSON and sends its username and token to
 * ApiClient.fastLogin; the answer fills FYPOLoginUserInfo through LoginPresenter.readLoginAnswer
 * and ends in the view's success or failure call.
 */
package fypo.internal.sdk.core.login.auto;

import fypo.internal.sdk.core.login.LoginPresenter;
import platform.sdk.internal.core.account.UserInfoStore;
import app.net.api.ApiClient;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs in with the newest saved account (/fast/login). No saved account: onLoginCancel.
 */
public class AutoLoginPresenter extends AutoLoginPresenterBase {

    @Override
    public void startAutoLogin() {
        JSONObject accounts = FYJSONUtils.jsonToJSONObject(UserInfoStore.getInstance().getSavedAccounts());
        JSONObject account = null;
        if (accounts != null) {
            // UserInfoStore keeps the newest account last.
            Iterator<String> names = accounts.keys();
            // Each pass overwrites account, so with keys alice then bob, bob's entry is used.
            while (names.hasNext()) {
                account = accounts.optJSONObject(names.next());
            }
        }
        // An empty store, unparsable JSON or a last entry that is not an object all end here.
        if (account == null) {
            if (view != null) {
                view.onLoginCancel();
            }
            return;
        }
        ApiClient.getInstance().fastLogin(account.optString("username"), account.optString("token"), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
                // Read before the view check, so the user info is filled even when the screen has
                // gone.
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
