package platform.sdk.internal.core.login.facebook;

import app.net.api.ApiClient;
import app.server.ServerAddress;
import fypo.internal.sdk.core.login.LoginPresenter;

import sdk.oversea.internal.core.base.mvp.BasePresenter;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a sign-in token to the platform server (login, bind, guest bind, unbind, or the switch to
 * the account an identity is already bound to) and hands the answer to the screen.
 */
public class BaseFBLoginPresenter extends BasePresenter<FBLoginCallback> {
    /**
     * What a request is for, which decides the view call its answer ends in.
     */
    public static final int LOGIN = 0;
    public static final int BIND = 1;
    public static final int UNBIND = 2;

    /**
     * Answered when the identity is already bound to another account; data then holds the
     * switch code.
     */
    public static final int STATUS_ALREADY_BOUND = 3110801;

    public void facebookLogin(String accessToken) {
        Map params = ApiClient.getInstance().buildCommonParams();
        params.put("access_token", accessToken);
        send("/facebook/login", params, LOGIN);
    }

    public void facebookBind(String accessToken) {
        send("/facebook/bind", userParams("access_token", accessToken), BIND);
    }

    public void guestBind(String accessToken) {
        send("/facebook/guestBind", userParams("access_token", accessToken), BIND);
    }

    public void facebookUnbind(String accessToken) {
        send("/facebook/unbind", userParams("access_token", accessToken), UNBIND);
    }

    /**
     * Logs in to the account the identity is bound to, with the code from the switch tip.
     */
    public void confirmSwitchAccount(String code) {
        Map params = ApiClient.getInstance().buildCommonParams();
        params.put("code", code);
        send("/account/switch", params, LOGIN);
    }

    /**
     * The common params with the sign-in token under key and the logged-in user's token and
     * union id.
     */
    public Map userParams(String key, String signInToken) {
        Map params = ApiClient.getInstance().buildCommonParams();
        params.put(key, signInToken);
        params.put("token", FYPOLoginUserInfo.getInstance().getToken());
        params.put("union_id", FYPOLoginUserInfo.getInstance().getUnionId());
        return params;
    }

    /**
     * Signs params (every param must be in before) and posts them to the server path.
     */
    public void send(String path, Map params, final int kind) {
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.volley.setHttpMethod(FYVolley.POST);
        apiClient.volley.request(ServerAddress.getInstance().getBaseUrl() + path, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
                handleResponse(kind, isSuccess, networkResponse, rawResponseHeaders);
            }
        });
    }

    public void handleResponse(int kind, boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
        // The screen has closed meanwhile: nobody is left to tell.
        if (view == null) {
            return;
        }
        FYNetErrorResponse errorResponse = new FYNetErrorResponse(rawResponseHeaders, true);
        JSONObject rootJsonData = isSuccess ? FYJSONUtils.jsonToJSONObject(networkResponse) : null;
        if (rootJsonData == null) {
            String errorMessage = isSuccess ? errorResponse.getDataValue() : errorResponse.getNetErrorDataValue();
            FYBaseToast.show(errorMessage);
            fail(kind, errorMessage);
            return;
        }
        int status = rootJsonData.optInt("status", -1);
        String errorMessage = rootJsonData.optString("message");
        JSONObject dataJsonData = rootJsonData.optJSONObject("data");
        if (status == 0 && dataJsonData != null) {
            if (kind == LOGIN) {
                view.onLoginSuccess(LoginPresenter.fillUserInfo(dataJsonData));
            } else if (kind == BIND) {
                view.onBindSuccess(dataJsonData.toString());
            } else {
                view.onUnbindSuccess(dataJsonData.toString());
            }
        } else if (status == STATUS_ALREADY_BOUND && dataJsonData != null) {
            view.showSwitchAccountTip(dataJsonData);
        } else {
            FYBaseToast.show(FYStringUtils.isEmpty(errorMessage) ? errorResponse.getDataValue() : errorMessage);
            fail(kind, errorMessage);
        }
    }

    /**
     * A failed login ends in onLoginFailed, a failed bind or unbind in onBindCancelled.
     */
    public void fail(int kind, String errorMessage) {
        if (kind == LOGIN) {
            view.onLoginFailed(errorMessage);
        } else {
            view.onBindCancelled();
        }
    }
}
