package com.brivania.core.manager;

/**
 * Core settings from the game: FY_GAME_DEBUG is "1" when the game runs in debug mode.
 */
public class FYCoreConfigManager {
    public static FYCoreConfigManager instance;

    public String FY_GAME_DEBUG = "0";

    public static FYCoreConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCoreConfigManager();
        }
        return instance;
    }
}
