package fypo.internal.sdk.core.login.auto;

import sdk.oversea.internal.core.base.mvp.BasePresenter;

/**
 * Presenter of the auto login screen.
 */
public abstract class AutoLoginPresenterBase extends BasePresenter<AutoLoginView> {

    public abstract void startAutoLogin();
}
