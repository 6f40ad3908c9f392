/*
 * Finishes a successful login: the account is saved through UserInfoStore, then the game's
 * listener, if one is registered, gets a callback info with status 0.
 */
package platform.sdk.internal.core.account;

import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;

/**
 * Ends every successful login: saves the account, then tells the game (status 0).
 */
public class LoginResultDispatcher {
    public static LoginResultDispatcher instance;

    public static LoginResultDispatcher getInstance() {
        if (instance == null) {
            instance = new LoginResultDispatcher();
        }
        return instance;
    }

    public void dispatch(FYPOLoginUserInfo userInfo) {
        // Saving comes first, so it happens even with no listener; the callback carries only the
        // status, no user fields.
        UserInfoStore.getInstance().save(userInfo);
        if (FYPOListenerHodler.getInstence().getListener() != null) {
            FYPOLoginCallbackInfo callbackInfo = new FYPOLoginCallbackInfo();
            callbackInfo.setStatus(0);
            FYPOListenerHodler.getInstence().getListener().fypoLoginCallback(callbackInfo);
        }
    }
}
