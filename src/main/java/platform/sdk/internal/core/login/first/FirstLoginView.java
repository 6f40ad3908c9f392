/*
 * The first login screen as its presenter sees it; FirstLoginPresenter ends a guest login with
 * onLoginSuccess or onLoginFailed, and only while a view is attached.
 */
package platform.sdk.internal.core.login.first;

import sdk.oversea.internal.core.base.mvp.BaseView;

import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

/**
 * The first login screen (Google, Facebook, guest).
 */
public interface FirstLoginView extends BaseView {

    void enableGuestLogin();

    void onLoginSuccess(FYPOLoginUserInfo loginResult);

    void onLoginFailed(String errorMsg);

    void onLogout();
}
