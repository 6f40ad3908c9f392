package platform.sdk.internal.core.login.first;

import sdk.oversea.internal.core.base.mvp.BasePresenter;

/**
 * Presenter of the first login screen.
 */
public abstract class BaseFirstLoginPresenter extends BasePresenter<FirstLoginView> {

    public abstract void guestLogin();
}
