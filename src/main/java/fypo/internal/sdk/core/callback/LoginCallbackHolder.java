package fypo.internal.sdk.core.callback;

import com.brivania.platform.oversea.login.FYLoginDialog;

/**
 * Holds the latest login dialog; a finished outside login (Facebook) tells it through onReady.
 */
public class LoginCallbackHolder {
    public static LoginCallbackHolder instance;

    public FYLoginDialog callback;

    public static LoginCallbackHolder getInstance() {
        if (instance == null) {
            instance = new LoginCallbackHolder();
        }
        return instance;
    }
}
