package fypo.internal.sdk.core.action;

import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;

/**
 * The platform calls a game makes: FYPlatformOversea forwards each one to FYAction.
 */
public interface PlatformAction {

    void doInit(FYPOInitInfo initInfo, FYPlatformOverseaListener listener);

    void login();

    void logout();

    void switchAccount();

    void showUserCenter();

    void bindAccount();

    boolean isBind();
}
