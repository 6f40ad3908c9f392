/*
 * Re-fetches the logged-in user's detail with their token and reuses
 * UserBindPresenterImpl.readUserInfo to write the Google and Facebook bind flags into
 * FYPOUserCenterInfo.
 */
package sdk.oversea.internal.core.usercenter;

import sdk.oversea.internal.core.base.mvp.BasePresenter;
import sdk.oversea.internal.core.base.mvp.BaseView;
import sdk.oversea.internal.core.usercenter.bind.UserBindPresenterImpl;

import app.net.api.ApiClient;

import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

import java.util.Map;

/**
 * Reloads the user's bind state from /user/detail after a bind result reached the user center.
 */
public class UserCenterPresenterImpl extends BasePresenter<BaseView> implements UserCenterPresenter {

    @Override
    public void reloadUserInfo() {
        ApiClient.getInstance().fetchUserDetail(FYPOLoginUserInfo.getInstance().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
                // The returned error message is dropped and no view is told; on failure the flags
                // keep their old values.
                UserBindPresenterImpl.readUserInfo(isSuccess, networkResponse, rawResponseHeaders);
            }
        });
    }
}
