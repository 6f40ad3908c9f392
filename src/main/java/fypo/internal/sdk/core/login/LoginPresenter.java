package fypo.internal.sdk.core.login;

import sdk.oversea.internal.core.base.mvp.BasePresenter;
import sdk.oversea.internal.core.base.mvp.BaseView;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter of the login dialog. Also reads a login answer for the login presenters.
 */
public class LoginPresenter extends BasePresenter<BaseView> {

    /**
     * Reads a login answer {status, message, data} as FYAction does: status 0 with data fills
     * FYPOLoginUserInfo and returns null; otherwise returns the message to show.
     */
    public static String readLoginAnswer(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
        FYNetErrorResponse errorResponse = new FYNetErrorResponse(rawResponseHeaders, true);
        JSONObject rootJsonData = isSuccess ? FYJSONUtils.jsonToJSONObject(networkResponse) : null;
        if (rootJsonData == null) {
            return errorResponse.getDataValue();
        }
        String errorMessage = rootJsonData.optString("message");
        JSONObject dataJsonData = rootJsonData.optJSONObject("data");
        if (dataJsonData == null || rootJsonData.optInt("status") != 0) {
            return FYStringUtils.isEmpty(errorMessage) ? errorResponse.getDataValue() : errorMessage;
        }
        fillUserInfo(dataJsonData);
        return null;
    }

    /**
     * Fills FYPOLoginUserInfo from the data of a successful login answer.
     */
    public static FYPOLoginUserInfo fillUserInfo(JSONObject dataJsonData) {
        FYPOLoginUserInfo fyLoginUserInfo = FYPOLoginUserInfo.getInstance();
        fyLoginUserInfo.setUnionId(dataJsonData.optString("union_id"));
        fyLoginUserInfo.setIsTrial(String.valueOf(dataJsonData.optInt("is_trial")));
        fyLoginUserInfo.setOpenId(dataJsonData.optString("open_id"));
        fyLoginUserInfo.setToken(dataJsonData.optString("token"));
        fyLoginUserInfo.setUsername(dataJsonData.optString("username"));
        fyLoginUserInfo.setTrialType(dataJsonData.optString("trial_type"));
        return fyLoginUserInfo;
    }
}
