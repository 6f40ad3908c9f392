package platform.sdk.internal.core.login.facebook;

/**
 * Starts the Facebook login as soon as its screen is attached.
 */
public class FBLoginPresenter extends BaseFBLoginPresenter {

    @Override
    public void attachView(FBLoginCallback view) {
        super.attachView(view);
        view.startFacebookLogin();
    }
}
