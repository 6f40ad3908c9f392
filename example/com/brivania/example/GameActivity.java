package com.brivania.example;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;

/**
 * A game's part of the SDK and no more. Its settings (app id and key, channel, Google web client
 * id, orientation, server) are the <meta-data> of its manifest. It starts the SDK, logs the player
 * in, opens the user center once logged in, and logs out when the player asks to; it prints each
 * callback it receives.
 */
public class GameActivity extends FragmentActivity implements FYPlatformOverseaListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FYPlatformOversea.getInstance().doInit(new FYPOInitInfo(), this);
    }

    /** The game's own logout button. */
    public void onLogoutClicked() {
        FYPlatformOversea.getInstance().logout();
    }

    @Override
    public void fypoInitCallback(FYPOInitCallbackInfo info) {
        System.out.println("init " + info.getStatus());
        if (info.getStatus() == 0) {
            FYPlatformOversea.getInstance().login();
        }
    }

    @Override
    public void fypoLoginCallback(FYPOLoginCallbackInfo info) {
        System.out.println("login " + info.getStatus() + " " + FYPOLoginUserInfo.getInstance().getUsername());
        if (info.getStatus() == 0) {
            FYPlatformOversea.getInstance().showUserCenter();
        }
    }

    @Override
    public void fypoLogoutCallback(FYPOLogoutCallbackInfo info) {
        System.out.println("logout " + info.getStatus());
    }

    @Override
    public void fypoBindCallback(FYPOBindCallbackInfo info) {
        System.out.println("bind " + info.getStatus());
    }
}
