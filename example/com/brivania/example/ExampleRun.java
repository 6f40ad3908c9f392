/*
 * Drives the example game end to end under Robolectric. A PlatformServer listens on the port of
 * the base URL that FYApplication read from FY_SERVER_URL, and GameActivity's onCreate starts the
 * SDK, whose init callback asks for login. open then follows each activity the SDK starts. The run
 * clicks guest login, expects the user center, presses the game's logout, and passes once the
 * server has recorded a /user/logout request. The finally block stops the server even when an
 * await or a cast fails.
 */
package com.brivania.example;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkTest.await;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.brivania.platform.oversea.login.FYLoginDialog;
import com.brivania.platform.oversea.login.actvity.FYLoginActivity;
import com.brivania.platform.oversea.usercenter.FYUserCenterActivity;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.server.ServerAddress;
import standin.server.PlatformServer;

/**
 * Runs the example game under Robolectric against the platform server stand-in, started where the
 * manifest's FY_SERVER_URL points; this class plays the player: a guest login on the login screen,
 * then the game's logout button.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer("demo-app-key");
        // The port is taken from the same base URL the SDK sends its requests to, so the server
        // answers them; URI.getPort gives -1 when that URL names no port.
        server.start(URI.create(ServerAddress.getInstance().getBaseUrl()).getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Granted through the shadow so the SDK's read of the network state through
            // ConnectivityManager is not refused under Robolectric.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
            // setup runs create, start and resume, so onCreate calls doInit and FYAPP records the
            // game as the top activity.
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

            FYLoginActivity loginScreen = (FYLoginActivity) open(game, FYLoginActivity.class);
            // The dialog is added to the login screen after it starts, so its lookup by tag waits
            // until the fragment exists.
            await(() -> loginScreen.getSupportFragmentManager().findFragmentByTag("login") != null);
            FYLoginDialog dialog = (FYLoginDialog) loginScreen.getSupportFragmentManager().findFragmentByTag("login");
            // The first fragment and its guest layout are set later than the dialog, and clicking
            // needs both.
            await(() -> dialog.firstLoginFragment != null && dialog.firstLoginFragment.guestLoginLayout != null);
            // A successful guest login reaches fypoLoginCallback, which calls showUserCenter; the
            // next open expects that activity.
            dialog.firstLoginFragment.guestLoginLayout.performClick();

            open(game, FYUserCenterActivity.class);
            game.onLogoutClicked();
            // await repeats the check until the server's recorded requests include the logout
            // path.
            await(() -> server.requests.stream().anyMatch(r -> r.path.equals("/user/logout")));
        } finally {
            server.stop();
        }
    }

    /** Waits for the screen the SDK opens next, and shows it. */
    static Object open(GameActivity game, Class<?> screen) {
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so each call to open
        // consumes exactly one started activity.
        await(() -> (next[0] = shadowOf(game.getApplication()).getNextStartedActivity()) != null);
        // Fails when the SDK started a different screen, and names the intent it did start.
        if (!screen.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getName() + ", the SDK opened " + next[0]);
        }
        // Building from the intent passes its extras to the screen; setup takes it through to
        // resumed.
        return Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), next[0]).setup().get();
    }
}
