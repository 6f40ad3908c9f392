package sdk.oversea.internal.core.usercenter.bind;

/**
 * Presenter of the bind screen.
 */
public interface UserBindPresenter {

    void refresh();
}
