package sdk.oversea.internal.core.usercenter.bind;

import sdk.oversea.internal.core.base.mvp.BasePresenter;

import app.net.api.ApiClient;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOUserCenterInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the user's Google and Facebook bind flags from /user/detail into FYPOUserCenterInfo and
 * hands them to the bind screen, if it is still there.
 */
public class UserBindPresenterImpl extends BasePresenter<UserBindView> implements UserBindPresenter {

    @Override
    public void refresh() {
        ApiClient.getInstance().fetchUserDetail(FYPOLoginUserInfo.getInstance().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
                String errorMessage = readUserInfo(isSuccess, networkResponse, rawResponseHeaders);
                if (view == null) {
                    return;
                }
                if (errorMessage == null) {
                    view.onUserInfoUpdated(FYPOUserCenterInfo.getInstance());
                } else {
                    view.onBindError(errorMessage);
                }
            }
        });
    }

    /**
     * Fills FYPOUserCenterInfo from a /user/detail answer. Returns null when it did, else the
     * message of the failure (the flags are then left as they were).
     */
    public static String readUserInfo(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
        if (!isSuccess) {
            return new FYNetErrorResponse(rawResponseHeaders, true).getDataValue();
        }
        JSONObject rootJsonData = FYJSONUtils.jsonToJSONObject(networkResponse);
        if (rootJsonData == null) {
            return new FYNetErrorResponse(rawResponseHeaders, true).getDataValue();
        }
        JSONObject dataJsonData = rootJsonData.optJSONObject("data");
        if (rootJsonData.optInt("status") != 0 || dataJsonData == null) {
            return FYStringUtils.clearNull(rootJsonData.optString("message"));
        }
        FYPOUserCenterInfo userCenterInfo = FYPOUserCenterInfo.getInstance();
        userCenterInfo.setIsFBBind(dataJsonData.optString("is_fb_bind", "0"));
        userCenterInfo.setIsGPBind(dataJsonData.optString("is_gp_bind", "0"));
        return null;
    }
}
