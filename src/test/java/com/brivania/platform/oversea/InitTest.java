/*
 * Starts the SDK with doInit against the test server and checks how init reacts to its config
 * answers. A good answer reaches the game's listener with status 0 and fills FYPOIntServerConfig.
 * Error answers are retried behind a loading dialog until a time window ends, empty answers are
 * fetched again, and with no network a tip offers a retry. configRequests counts config fetches at
 * the server, and initTip finds the tip among the activity's framework fragments.
 */
package com.brivania.platform.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.server.ServerAddress;

import com.brivania.core.base.FYAPP;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.manager.FYAction;
import com.brivania.platform.oversea.widget.FYOPInitTip;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.SdkTest;

/** The game starts the SDK with doInit. */
public class InitTest extends SdkTest {

    GameListener game = new GameListener();

    /** The device has no network. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) FYAPP.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity service report that no network is
        // available.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static long configRequests() {
        // Counts every recorded request to the config path, retries included.
        return server.requests.stream().filter(r -> r.path.equals("/config/get")).count();
    }

    static FYOPInitTip initTip(Activity activity) {
        // The tip is a framework fragment, so it is searched for through getFragmentManager rather
        // than a support manager.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof FYOPInitTip) {
                return (FYOPInitTip) f;
            }
        }
        return null;
    }

    @Test
    public void initFetchesTheConfig() {
        gameActivity();
        // Only Facebook login is switched off, so the other flags asserted true come from the rest
        // of the server config.
        server.config.put("enable_facebook_login", 0);
        FYPlatformOversea.getInstance().doInit(new FYPOInitInfo(), game);
        await(() -> !game.init.isEmpty());
        assertEquals(Integer.valueOf(0), game.init.get(0));
        FYPOIntServerConfig config = FYPOIntServerConfig.getInstance();
        assertTrue(config.isEnableGoogleLogin() && config.isEnableTrialLogin() && config.isEnableQuickLogin());
        assertFalse(config.isEnableFackBookLogin());
        assertEquals(server.config.get("privacy_url"), config.mPrivacyUrl);
        assertEquals(server.config.get("service_url"), config.mServiceUrl);
        // The init trace is reported separately, so the test waits for it instead of asserting at
        // once.
        await(() -> server.traces().stream().anyMatch(t -> "41001".equals(t.get("id"))));
    }

    @Test
    public void badAnswersRetryBehindTheLoadingDialogThenGiveUp() {
        Activity activity = gameActivity();
        // Every config answer now carries HTTP status 500.
        server.configStatus = 500;
        FYPlatformOversea.getInstance().doInit(new FYPOInitInfo(), game);
        // the first fetch and five at once; the sixth waits 5 s
        await(() -> configRequests() >= 6);
        // The loading dialog is read from the action object held by the SDK.
        Dialog loading = ((FYAction) FYPlatformOversea.getInstance().mAction).sDialog;
        assertTrue(loading.isShowing());
        assertEquals(loading, ShadowDialog.getLatestDialog());
        ImageView frames = loading.findViewById(R.id.fyinitLoading1);
        assertTrue(frames.getDrawable() instanceof AnimationDrawable);
        // the 60 s window ends: the next bad answer gives up; one that came in before the end
        // first waits its 5 s
        later(60_000);
        // Each poll moves the clock on 5 s so that a pending retry runs. The loop ends once a
        // retry fails after the window and the tip appears.
        await(() -> {
            later(5_000);
            return initTip(activity) != null;
        });
        assertFalse(loading.isShowing());
        // Giving up shows the tip and does not call the game's init callback.
        assertTrue(game.init.isEmpty());
    }

    @Test
    public void emptyAnswersAreFetchedAgain() {
        gameActivity();
        // The first two answers are empty, so init needs three fetches: two empty ones, then one
        // good one.
        server.emptyConfigAnswers = 2;
        FYPlatformOversea.getInstance().doInit(new FYPOInitInfo(), game);
        await(() -> !game.init.isEmpty());
        assertEquals(Integer.valueOf(0), game.init.get(0));
        assertEquals(3, configRequests());
    }

    @Test
    public void offlineShowsTheTipAndRetryFetchesAgain() throws Exception {
        offline();
        // Nothing listens on the freed port, so every fetch fails to connect.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        ServerAddress.getInstance().setBaseUrl("http://127.0.0.1:" + deadPort);
        Activity activity = gameActivity();
        FYPlatformOversea.getInstance().doInit(new FYPOInitInfo(), game);
        await(() -> initTip(activity) != null);
        TextView content = initTip(activity).getView().findViewById(R.id.fypo_tip_content);
        assertEquals(activity.getString(R.string.fypo_error_init), content.getText().toString());

        // the server is back: the player taps Retry
        ServerAddress.getInstance().setBaseUrl(server.baseUrl());
        initTip(activity).getView().findViewById(R.id.fypo_tip_confirm).performClick();
        await(() -> !game.init.isEmpty());
        assertEquals(Integer.valueOf(0), game.init.get(0));
        // The failed fetches never reached the test server, so the retry is its only config
        // request.
        assertEquals(1, configRequests());
    }
}
