package fypo.internal.sdk.core.login.auto;

import sdk.oversea.internal.core.base.mvp.BaseView;

import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

/**
 * The auto login screen: told how the login with the saved account ended.
 */
public interface AutoLoginView extends BaseView {

    void onLoginSuccess(FYPOLoginUserInfo fypoLoginUserInfo);

    void onLoginFailed(String msg);

    void onLoginCancel();
}
