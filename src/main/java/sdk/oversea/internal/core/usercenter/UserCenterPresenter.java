package sdk.oversea.internal.core.usercenter;

/**
 * Presenter of the user center activity.
 */
public interface UserCenterPresenter {

    void reloadUserInfo();
}
