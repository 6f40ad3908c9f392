package sdk.oversea.internal.core.callback;

/**
 * Holds the open user center, so bind results from the sign-in screens reach it.
 */
public class UserCenterHolder {

    public static UserCenterHolder instance;

    public UserCenterListener activity;

    public static UserCenterHolder getInstance() {
        if (instance == null) {
            instance = new UserCenterHolder();
        }
        return instance;
    }
}
