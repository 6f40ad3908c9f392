/*
 * Runs the user center, its bind screen, the clause dialog and the account calls against the
 * platform server that SdkTest starts. Each test first calls login(), which inits the SDK as a
 * game does, logs in a trial account and records every logout status the game listener receives.
 * Tests then trigger SDK calls and check three things: the activity the game starts, the requests
 * the server recorded (through last()), and shared singletons such as FYPOLoginUserInfo and
 * FYPOUserCenterInfo. await idles the main looper until a condition holds, so server answers are
 * handled before the asserts.
 */
package com.brivania.platform.oversea.usercenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.*;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.login.actvity.FYLoginActivity;
import com.brivania.platform.oversea.usercenter.bind.FYOPUserBind;
import com.brivania.platform.oversea.usercenter.clauseackdialog.FYClauseAckTip;
import com.brivania.platform.oversea.usercenter.main.FYOPUserPortraitDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.net.api.ApiClient;
import fypo.internal.sdk.core.login.LoginPresenter;
import platform.sdk.internal.core.account.LoginResultDispatcher;
import platform.sdk.internal.core.account.UserInfoStore;
import sdk.oversea.internal.core.callback.UserCenterHolder;
import sdk.oversea.internal.core.usercenter.clause.ClauseLinkSpan;
import testsupport.SdkTest;

/** The user center, its bind screen, the clause dialog and the account calls a game makes after login. */
public class UserCenterTest extends SdkTest {

    /**
     * Set by login(); openUserCenter and the clause test read the intents this activity started.
     */
    FragmentActivity game;
    /**
     * Flipped by the init callback; login() waits on it, so the trial login only starts after init
     * has answered.
     */
    boolean inited;
    /**
     * Status of each logout callback, in order; tests expect exactly one 0 after a single logout.
     */
    final List<Integer> logouts = new ArrayList<>();

    /** Inits the SDK as a game does, then logs in a trial account of the type (as the SDK joins trialLogin and the dispatcher). */
    void login(String trialType) {
        game = gameActivity();
        FYPlatformOversea.getInstance().doInit(new FYPOInitInfo(), new FYPlatformOverseaListener() {
            public void fypoInitCallback(FYPOInitCallbackInfo i) { inited = true; }
            public void fypoLoginCallback(FYPOLoginCallbackInfo i) { }
            public void fypoLogoutCallback(FYPOLogoutCallbackInfo i) { logouts.add(i.getStatus()); }
            public void fypoBindCallback(FYPOBindCallbackInfo i) { }
        });
        await(() -> inited);
        // The answer takes the SDK's two steps: readLoginAnswer fills FYPOLoginUserInfo, then the
        // dispatcher gets that filled user info.
        ApiClient.getInstance().trialLogin(trialType, (ok, body, info) -> {
            LoginPresenter.readLoginAnswer(ok, body, info);
            LoginResultDispatcher.getInstance().dispatch(FYPOLoginUserInfo.getInstance());
        });
        await(() -> FYPOLoginUserInfo.getInstance().isLogin());
    }

    FYUserCenterActivity openUserCenter() {
        // Pops the next intent the game started, so the assert fails if the SDK started another
        // activity first. The activity is then built from that same intent, so its extras reach
        // it.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(FYUserCenterActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FYUserCenterActivity.class, started).setup().get();
    }

    Fragment content(FragmentActivity a) {
        // Page switches replace the fragment in this container, which is why tests poll it with
        // await.
        return a.getSupportFragmentManager().findFragmentById(FYResUtils.getId("content"));
    }

    @Test
    public void userCenterShowsTheUserAndLoadsTheBindScreen() {
        login("1");
        FYPlatformOversea.getInstance().showUserCenter();
        FYUserCenterActivity center = openUserCenter();
        FYOPUserPortraitDialog page = (FYOPUserPortraitDialog) content(center);
        assertEquals(FYPOLoginUserInfo.getInstance().getUsername(), page.userNameText.getText().toString());

        page.bindLayout.performClick();
        await(() -> content(center) instanceof FYOPUserBind);
        FYOPUserBind bind = (FYOPUserBind) content(center);
        // Right after the switch, the latest dialog is the bind screen's loading dialog. It
        // closing, together with the recorded request, marks the /user/detail answer as handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        await(() -> last("/user/detail") != null && !loading.isShowing());
        assertEquals(FYPOLoginUserInfo.getInstance().getToken(), last("/user/detail").params.get("token"));
        // Both flags came from the /user/detail answer, which has them at "0" for this account.
        assertEquals("0", FYPOUserCenterInfo.getInstance().getIsFBBind());
        assertEquals("0", FYPOUserCenterInfo.getInstance().getIsGPBind());

        bind.backLayout.performClick();
        await(() -> content(center) instanceof FYOPUserPortraitDialog);
    }

    @Test
    public void bindResultsReachTheOpenUserCenter() {
        login("1");
        FYPlatformOversea.getInstance().showUserCenter();
        FYUserCenterActivity center = openUserCenter();
        Bundle result = new Bundle();
        result.putString("bindType", "fbbind");
        // Called directly, as a sign-in screen would through UserCenterHolder. "fbbind" sets the
        // Facebook flag at once, and a /user/detail reload follows.
        UserCenterHolder.getInstance().activity.handleBindResult(result);
        assertEquals("1", FYPOUserCenterInfo.getInstance().getIsFBBind());
        await(() -> last("/user/detail") != null);

        // Read beforehand so it can be compared with the token in the /user/logout request.
        String token = FYPOLoginUserInfo.getInstance().getToken();
        // The same bundle, with bindType overwritten: "fblogout" closes the user center and logs
        // the user out.
        result.putString("bindType", "fblogout");
        UserCenterHolder.getInstance().activity.handleBindResult(result);
        assertTrue(center.isFinishing());
        await(() -> last("/user/logout") != null);
        assertEquals(token, last("/user/logout").params.get("token"));
        assertEquals(List.of(0), logouts);
    }

    @Test
    public void bindAccountToastsThenOpensTheUserCenter() {
        login("1");
        FYPlatformOversea.getInstance().bindAccount();
        // The toast is shown first, and the user center intent is still waiting for openUserCenter
        // to pop it.
        assertEquals(FYResUtils.getStringRes("fypo_btn_pay_bind"), ShadowToast.getTextOfLatestToast());
        openUserCenter();
    }

    @Test
    public void onlyAGuestOfTrialTypeZeroCountsAsBindable() {
        login("0");
        assertTrue(FYPlatformOversea.getInstance().isBind());
        // Without this, the second login's await on isLogin would pass at once on the old account.
        FYPOLoginUserInfo.getInstance().clearUserInfo();
        login("1");
        assertFalse(FYPlatformOversea.getInstance().isBind());
    }

    @Test
    public void logoutEndsTheSessionAndTheNextLoginShowsTheLoginScreen() {
        // Restored to the default by startServer before the next test. With it off, the later
        // login() has to show the login screen.
        server.config.put("enable_quick_login", 0);
        login("1");
        String token = FYPOLoginUserInfo.getInstance().getToken();
        FYPlatformOversea.getInstance().logout();
        // Logout leaves no saved account behind, and the next login() then starts FYLoginActivity.
        assertEquals("", UserInfoStore.getInstance().getSavedAccounts());
        assertEquals(List.of(0), logouts);
        await(() -> last("/user/logout") != null);
        assertEquals(token, last("/user/logout").params.get("token"));

        FYPlatformOversea.getInstance().login();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(FYLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void clauseLinksOpenTheirPagesAndConfirmAcknowledges() {
        login("1");
        // Built by hand: the dialog reads its title and button text from these arguments.
        FYClauseAckTip tip = new FYClauseAckTip();
        Bundle args = new Bundle();
        args.putString("title", "Terms");
        args.putString("btntitle", "Agree");
        tip.setArguments(args);
        tip.show(game.getSupportFragmentManager(), "ack");
        // confirmButton is only set once the dialog's view exists, so the test waits for it.
        await(() -> tip.confirmButton != null);
        assertEquals("Agree", tip.confirmButton.getText().toString());

        Spanned text = (Spanned) tip.contentView.getText();
        ClauseLinkSpan[] links = text.getSpans(0, text.length(), ClauseLinkSpan.class);
        // Service first, then privacy, both built on the server's base URL.
        assertEquals(2, links.length);
        assertEquals(server.baseUrl() + "/terms/service", links[0].url);
        assertEquals(server.baseUrl() + "/terms/privacy", links[1].url);
        // Called directly instead of a tap. The contentView's context is the game activity, so the
        // ACTION_VIEW intent shows up among the game's started intents.
        links[1].onClick(tip.contentView);
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(links[1].url, view.getDataString());

        // The button stays disabled until the server answers. The dialog closes on confirm, so the
        // await waits for both the request and the dialog's removal.
        tip.confirmButton.performClick();
        assertFalse(tip.confirmButton.isEnabled());
        await(() -> last("/user/clauseAck") != null && !tip.isAdded());
        assertEquals(FYPOLoginUserInfo.getInstance().getToken(), last("/user/clauseAck").params.get("token"));
    }
}
