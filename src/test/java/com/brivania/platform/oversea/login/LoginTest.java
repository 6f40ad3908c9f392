/*
 * Runs the login paths after a successful init in the @Before method. The paths are quick login
 * with an Android ID, token login from a saved account, guest login and close on the login screen,
 * auto login, account switching and a rejected saved token. quickLogin sets the Android ID and
 * waits for the first login callback. loginScreen builds the activity that the SDK started and
 * waits for its first fragment, and firstLogin waits until the dialog's first page has its views.
 * traced checks the trace reports the server received, optionally filtered by their extra field.
 */
package com.brivania.platform.oversea.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.login.util.LoginHelper;
import app.server.ServerAddress;
import platform.sdk.internal.core.account.UserInfoStore;

import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.GameListener;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.login.actvity.FYLoginActivity;
import com.brivania.platform.oversea.login.autoLogin.AutoLoginFragment;
import com.brivania.platform.oversea.login.firstlogin.FirstLoginFragment;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTest;

/** The game logs the player in, and the traces its login screens report. */
public class LoginTest extends SdkTest {

    GameListener game = new GameListener();
    Application app;

    @Before
    public void initSdk() {
        app = RuntimeEnvironment.getApplication();
        gameActivity();
        FYPlatformOversea.getInstance().doInit(new FYPOInitInfo(), game);
        await(() -> !game.init.isEmpty());
    }

    /** The device has an Android ID, so quick login is possible. */
    void quickLogin() {
        // Setting any non-empty Android ID makes quick login possible.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        FYPlatformOversea.getInstance().login();
        await(() -> !game.login.isEmpty());
    }

    boolean traced(String id, String extra) {
        // A null extra matches any trace with the given id.
        return server.traces().stream().anyMatch(t -> id.equals(t.get("id")) && (extra == null || extra.equals(t.get("extra"))));
    }

    FYLoginActivity loginScreen() {
        // Consumes the next started intent, so each screen is built once, from the intent that
        // opened it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FYLoginActivity.class.getName(), intent.getComponent().getClassName());
        FYLoginActivity screen = Robolectric.buildActivity(FYLoginActivity.class, intent).setup().get();
        await(() -> screen.getSupportFragmentManager().getFragments().size() > 0);
        return screen;
    }

    FirstLoginFragment firstLogin(FYLoginActivity screen) {
        FYLoginDialog dialog = (FYLoginDialog) screen.getSupportFragmentManager().findFragmentByTag("login");
        // The page's views exist only after the page is created, so the guest row being non-null
        // serves as the readiness signal.
        await(() -> dialog.firstLoginFragment.guestLoginLayout != null);
        return dialog.firstLoginFragment;
    }

    @Test
    public void quickLoginWithNoSavedAccount() {
        quickLogin();
        assertEquals(Integer.valueOf(0), game.login.get(0));
        // Quick login sends type 1 to the trial login path.
        assertEquals("1", last("/trial/login").params.get("type"));
        String username = FYPOLoginUserInfo.getInstance().getUsername();
        // The saved accounts hold the username, so a later login can reuse it.
        assertTrue(UserInfoStore.getInstance().getSavedAccounts().contains(username));
    }

    @Test
    public void tokenLoginWithASavedAccount() {
        quickLogin();
        String username = FYPOLoginUserInfo.getInstance().getUsername();
        // Dropping the in-memory user makes login fall back on the saved account.
        FYPOLoginUserInfo.instance = null;
        FYPlatformOversea.getInstance().login();
        await(() -> game.login.size() == 2);
        assertEquals(Integer.valueOf(0), game.login.get(1));
        assertEquals(username, last("/fast/login").params.get("username"));
        assertEquals(username, FYPOLoginUserInfo.getInstance().getUsername());
    }

    @Test
    public void onlyTheNewestSavedAccountLogsIn() throws Exception {
        quickLogin();
        FYPlatformOversea.getInstance().switchAccount();
        firstLogin(loginScreen()).guestLoginLayout.performClick();
        await(() -> game.login.size() == 2);
        String newest = FYPOLoginUserInfo.getInstance().getUsername();
        FYPOLoginUserInfo.instance = null;
        FYPlatformOversea.getInstance().login();
        await(() -> game.login.size() >= 3);
        // The sleep and later(0) give any extra login time to arrive. The counts then show three
        // callbacks in total but only one fast login request, made for the newest account.
        Thread.sleep(300);
        later(0);
        assertEquals(3, game.login.size());
        assertEquals(1, server.requests.stream().filter(r -> r.path.equals("/fast/login")).count());
        assertEquals(newest, FYPOLoginUserInfo.getInstance().getUsername());
    }

    @Test
    public void badTokenClearsTheSavedAccountThenTheLoginScreenOpens() {
        FYPOLoginUserInfo ghost = new FYPOLoginUserInfo();
        ghost.setUsername("ghost");
        ghost.setToken("stale");
        // The server rejects this saved account's token.
        UserInfoStore.getInstance().save(ghost);
        FYPlatformOversea.getInstance().login();
        await(() -> "token invalid".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected account is removed from storage, and no screen starts right away.
        assertEquals("", UserInfoStore.getInstance().getSavedAccounts());
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        // Moving the clock 800 ms lets the delayed login screen start.
        later(800);
        // no saved account is left, so the login dialog shows rather than auto login
        firstLogin(loginScreen());
        assertTrue(game.login.isEmpty());
    }

    @Test
    public void guestLoginOnTheLoginScreenAndItsTraces() {
        // no Android ID: login() opens the login screen
        FYPlatformOversea.getInstance().login();
        FYLoginActivity screen = loginScreen();
        FirstLoginFragment first = firstLogin(screen);
        assertEquals(View.VISIBLE, first.gpLoginLayout.getVisibility());
        assertEquals(View.VISIBLE, first.fbLoginLayout.getVisibility());

        // Port 1 has no listener, so this guest login fails. The row is disabled while the request
        // runs and enabled again after the failure.
        ServerAddress.getInstance().setBaseUrl("http://127.0.0.1:1");
        first.guestLoginLayout.performClick();
        assertFalse(first.guestLoginLayout.isEnabled());
        await(first.guestLoginLayout::isEnabled);

        ServerAddress.getInstance().setBaseUrl(server.baseUrl());
        first.guestLoginLayout.performClick();
        await(() -> !game.login.isEmpty());
        assertEquals(Integer.valueOf(0), game.login.get(0));
        // Guest login from the screen sends type 0, where quick login sends 1.
        assertEquals("0", last("/trial/login").params.get("type"));
        assertTrue(screen.isFinishing());
        await(() -> traced("41002", null) && traced("41015", "0"));
    }

    @Test
    public void closeEndsTheLoginScreen() {
        FYPlatformOversea.getInstance().login();
        FYLoginActivity screen = loginScreen();
        firstLogin(screen).closeButton.performClick();
        assertTrue(screen.isFinishing());
        // Closing reports status 310202 to the game as its only login callback.
        assertEquals(Integer.valueOf(310202), game.login.get(0));
    }

    @Test
    public void autoLoginWithTheSavedAccount() {
        quickLogin();
        // The login screen start is delayed; after 800 ms it starts, and with a saved account it
        // shows the auto login fragment.
        LoginHelper.startLoginDelayed();
        later(800);
        FYLoginActivity screen = loginScreen();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("autoLogin") instanceof AutoLoginFragment);
        await(() -> game.login.size() == 2);
        assertEquals(Integer.valueOf(0), game.login.get(1));
        assertEquals(FYPOLoginUserInfo.getInstance().getUsername(), last("/fast/login").params.get("username"));
        assertTrue(screen.isFinishing());
        await(() -> traced("41003", null) && traced("41015", "0"));
    }

    @Test
    public void switchAccountShowsTheLoginDialog() {
        quickLogin();
        FYPlatformOversea.getInstance().switchAccount();
        firstLogin(loginScreen());
        await(() -> traced("41006", null));
    }
}
