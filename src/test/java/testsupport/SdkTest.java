package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.server.ServerAddress;
import standin.server.PlatformServer;

/**
 * Base of the SDK's Robolectric tests: one platform server stand-in on a free port of this
 * machine, the SDK's process-wide singletons reset before each test, and a game activity on top.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    public static PlatformServer server;
    public static java.util.Map<String, Object> defaultConfig;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new PlatformServer("demo-app-key");
            server.start(0);
            defaultConfig = new java.util.HashMap<>(server.config);
        }
        server.config.putAll(defaultConfig);
        server.requests.clear();
        server.traces().clear();
        server.configStatus = 0;
        server.emptyConfigAnswers = 0;
        resetSingletons();
        // an installed app holds the permissions its manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ServerAddress.getInstance().setBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Robolectric keeps static fields between tests of one class loader: start each test afresh. */
    public static void resetSingletons() throws Exception {
        String[] classes = {
                "com.brivania.platform.oversea.FYPlatformOversea",
                "com.brivania.platform.oversea.bean.FYPOLoginUserInfo",
                "com.brivania.platform.oversea.bean.FYPOIntServerConfig",
                "com.brivania.platform.oversea.bean.FYSwtichLoginStatus",
                "com.brivania.platform.oversea.bean.FYPOUserCenterInfo",
                "com.brivania.platform.oversea.listener.FYPOListenerHodler",
                "app.net.api.ApiClient",
                "app.advertising.AdIdHolder",
                "platform.sdk.internal.core.account.LoginResultDispatcher",
                "platform.sdk.internal.core.account.UserInfoStore",
                "sdk.oversea.internal.core.callback.UserCenterHolder",
                "fypo.internal.sdk.core.callback.LoginCallbackHolder",
                "com.brivania.debuger.FYDebugger",
                "com.brivania.debuger.manager.FYDRegisteMoudleManager",
        };
        for (String name : classes) {
            try {
                Class.forName(name).getField("instance").set(null, null);
            } catch (ClassNotFoundException | NoSuchFieldException ignored) {
                // a class without a shared instance keeps no state to reset
            }
        }
        app.login.util.LoginHelper.lastClickTime = 0;
        com.facebook.AccessToken.setCurrentAccessToken(null);
    }

    /** Runs the main looper, letting answers from the server arrive, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last request the server received on this path, or null. */
    public static PlatformServer.Request last(String path) {
        PlatformServer.Request found = null;
        for (PlatformServer.Request r : server.requests) {
            found = r.path.equals(path) ? r : found;
        }
        return found;
    }

    /** Lets the main looper's clock run on, so delayed work (TimedDelayTask, FYTimer) comes due. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The game's activity, resumed and on top. */
    public static FragmentActivity gameActivity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }
}
