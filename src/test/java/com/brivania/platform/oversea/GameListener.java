/*
 * Records the status of each SDK callback, in the order received, in one public list per callback
 * kind. Tests can then wait for a list to become non-empty and check both values and counts.
 * Nothing is filtered, so a repeated callback shows up as a repeated entry.
 */
package com.brivania.platform.oversea;

import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;

import java.util.ArrayList;
import java.util.List;

/** The game's listener: keeps each status it is told. */
public class GameListener implements FYPlatformOverseaListener {
    /**
     * The lists are never cleared; each test class creates its own listener per test, so counts
     * start at zero.
     */
    public final List<Integer> init = new ArrayList<>();
    public final List<Integer> login = new ArrayList<>();
    public final List<Integer> logout = new ArrayList<>();
    public final List<Integer> bind = new ArrayList<>();

    public void fypoInitCallback(FYPOInitCallbackInfo info) { init.add(info.getStatus()); }
    public void fypoLoginCallback(FYPOLoginCallbackInfo info) { login.add(info.getStatus()); }
    public void fypoLogoutCallback(FYPOLogoutCallbackInfo info) { logout.add(info.getStatus()); }
    public void fypoBindCallback(FYPOBindCallbackInfo info) { bind.add(info.getStatus()); }
}
