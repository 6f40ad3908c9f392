/*
 * Covers Facebook and Google login, bind and unbind by driving the SDK's own screens and playing
 * the answers of the sign-in services. opened takes the next started intent that names a component
 * and builds that screen, and answer delivers a result to the request the screen started for a
 * result. The listener set up in @Before marks init and collects login, logout and bind statuses.
 * Tests compare those lists and the parameters the server last received on each path.
 */
package com.brivania.platform.oversea.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.*;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.login.actvity.FYLoginActivity;
import com.brivania.platform.oversea.login.fblogin.FBLoginActivity;
import com.brivania.platform.oversea.login.googlelogin.GoogleLoginActivity;
import com.brivania.platform.oversea.usercenter.FYUserCenterActivity;
import com.brivania.platform.oversea.usercenter.switchaccounttip.FYSwitchAccountTip;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.login.util.LoginHelper;
import testsupport.SdkTest;

/** Facebook and Google login, bind and unbind, each from where a player starts it. */
public class SignInTest extends SdkTest {

    boolean inited;
    /**
     * The lists fill in callback order and start empty for each test.
     */
    final List<Integer> logins = new ArrayList<>(), logouts = new ArrayList<>(), binds = new ArrayList<>();

    @Before
    public void initGame() {
        gameActivity();
        FYPlatformOversea.getInstance().doInit(new FYPOInitInfo(), new FYPlatformOverseaListener() {
            public void fypoInitCallback(FYPOInitCallbackInfo i) { inited = true; }
            public void fypoLoginCallback(FYPOLoginCallbackInfo i) { logins.add(i.getStatus()); }
            public void fypoLogoutCallback(FYPOLogoutCallbackInfo i) { logouts.add(i.getStatus()); }
            public void fypoBindCallback(FYPOBindCallbackInfo i) { binds.add(i.getStatus()); }
        });
        await(() -> inited);
    }

    /** The SDK screen started last, opened (the sign-in services' screens are not ours to open). */
    <T extends Activity> T opened(Class<T> type) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        assertEquals(type.getName(), started.getComponent().getClassName());
        LoginHelper.lastClickTime = 0; // the player's next tap comes later than 1.5 s
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The sign-in service answers the screen's request, as the player's choice there. */
    void answer(Activity screen, int resultCode, Intent result) {
        // The screen must already have started a request for a result, and the result is matched
        // against that request's intent.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, resultCode, result);
    }

    Intent facebook(String token) {
        // The result carries only the token, under Facebook's extra key.
        return new Intent().putExtra(LoginManager.EXTRA_TOKEN, token);
    }

    Intent google(String authCode) {
        return new Intent().putExtra(GoogleSignIn.EXTRA_AUTH_CODE, authCode);
    }

    FBLoginActivity facebookScreen(String type) {
        // The type extra chooses what the Facebook screen does; these tests use FBLogin and
        // FBUnBind.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FBLoginActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(FBLoginActivity.class, intent).setup().get();
    }

    void loginWithGoogle(String authCode) {
        // Counting from the current size lets this helper follow earlier logins.
        int before = logins.size();
        LoginHelper.startGoogleLogin();
        answer(opened(GoogleLoginActivity.class), Activity.RESULT_OK, google(authCode));
        await(() -> logins.size() > before);
    }

    void loginWithFacebook(String token) {
        int before = logins.size();
        answer(facebookScreen("FBLogin"), Activity.RESULT_OK, facebook(token));
        await(() -> logins.size() > before);
    }

    @Test
    public void facebookRowOfTheLoginScreenLogsIn() {
        FYPlatformOversea.getInstance().switchAccount();
        FYLoginActivity screen = opened(FYLoginActivity.class);
        FYLoginDialog dialog = (FYLoginDialog) screen.getSupportFragmentManager().findFragmentByTag("login");
        await(() -> dialog.firstLoginFragment.fbLoginLayout != null);
        dialog.firstLoginFragment.fbLoginLayout.performClick();

        FBLoginActivity fb = opened(FBLoginActivity.class);
        answer(fb, Activity.RESULT_OK, facebook("fb:alice"));
        await(() -> !logins.isEmpty());
        // Exactly one login with status 0, the token sent as access_token, and a username starting
        // with fb.
        assertEquals(List.of(0), logins);
        assertEquals("fb:alice", last("/facebook/login").params.get("access_token"));
        assertTrue(FYPOLoginUserInfo.getInstance().getUsername().startsWith("fb"));
        assertTrue(fb.isFinishing());
    }

    @Test
    public void facebookSuccessWithNoCurrentTokenSendsNothing() {
        FBLoginActivity fb = facebookScreen("FBLogin");
        // With a null result the screen sends no login request.
        fb.onSuccess(null);
        assertNull(last("/facebook/login"));
    }

    @Test
    public void facebookBindTellsTheGameAndABoundIdentityOffersTheSwitch() {
        loginWithFacebook("fb:owner");
        String owner = FYPOLoginUserInfo.getInstance().getUsername();
        // The Google login makes a second account current, and that account receives the new
        // Facebook identity.
        loginWithGoogle("gp:binder");
        LoginHelper.startFbBind();
        answer(opened(FBLoginActivity.class), Activity.RESULT_OK, facebook("fb:binder"));
        await(() -> !binds.isEmpty());
        assertEquals(List.of(0), binds);
        // The bind request carries the current user's token.
        assertEquals(FYPOLoginUserInfo.getInstance().getToken(), last("/facebook/bind").params.get("token"));

        LoginHelper.startFbBind();
        FBLoginActivity fb = opened(FBLoginActivity.class);
        // Binding the identity already owned by the first account binds nothing; a switch tip with
        // an empty tag appears instead.
        answer(fb, Activity.RESULT_OK, facebook("fb:owner"));
        await(() -> fb.getSupportFragmentManager().findFragmentByTag("") != null);
        FYSwitchAccountTip tip = (FYSwitchAccountTip) fb.getSupportFragmentManager().findFragmentByTag("");
        await(() -> tip.getView() != null);
        tip.getView().findViewById(FYResUtils.getId("fypo_tip_confirm")).performClick();
        // Confirming the tip switches to the owner: a third login callback, an account switch
        // request, and a bind list that is unchanged.
        await(() -> logins.size() == 3);
        assertNotNull(last("/account/switch"));
        assertEquals(owner, FYPOLoginUserInfo.getInstance().getUsername());
        assertEquals(List.of(0), binds);
    }

    @Test
    public void facebookUnbindLogsOutThroughTheUserCenter() {
        loginWithFacebook("fb:leaver");
        FYPlatformOversea.getInstance().showUserCenter();
        FYUserCenterActivity center = opened(FYUserCenterActivity.class);
        // The unbind screen is built directly with type FBUnBind while the user center is open; a
        // logout follows and the center finishes.
        answer(facebookScreen("FBUnBind"), Activity.RESULT_OK, facebook("fb:leaver"));
        await(() -> !logouts.isEmpty());
        assertEquals("fb:leaver", last("/facebook/unbind").params.get("access_token"));
        assertTrue(center.isFinishing());
    }

    @Test
    public void googleLoginTellsTheGame() {
        loginWithGoogle("gp:bob");
        assertEquals(List.of(0), logins);
        assertEquals("gp:bob", last("/google/login").params.get("auth_code"));
    }

    @Test
    public void googleBindTellsTheGame() {
        loginWithFacebook("fb:carol");
        LoginHelper.startGoogleBind();
        answer(opened(GoogleLoginActivity.class), Activity.RESULT_OK, google("gp:carol"));
        await(() -> !binds.isEmpty());
        assertEquals(List.of(0), binds);
        // The Google bind sends the current user's union id.
        assertEquals(FYPOLoginUserInfo.getInstance().getUnionId(), last("/google/bind").params.get("union_id"));
    }

    @Test
    public void cancelledGoogleBindEndsWith310401() {
        loginWithFacebook("fb:dave");
        LoginHelper.startGoogleBind();
        GoogleLoginActivity screen = opened(GoogleLoginActivity.class);
        // A cancelled result binds nothing: the game gets BIND_FAILURE, no bind request is sent
        // and the screen finishes.
        answer(screen, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(FYPOResponse.BIND_FAILURE), binds);
        assertNull(last("/google/bind"));
        assertTrue(screen.isFinishing());
    }
}
