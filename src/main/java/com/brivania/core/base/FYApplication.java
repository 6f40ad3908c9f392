package com.brivania.core.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.server.ServerAddress;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.platform.oversea.bean.FYPOlatConfig;

/**
 * The application class a game names in its manifest: starts FYAPP and reads the game's settings
 * from the manifest's meta-data (FY_APP_ID, FY_APP_KEY, FY_CHANNEL_ID, FY_GOOGLE_WEB_CLIENT_ID,
 * FY_ORIENTATION, FY_GAME_DEBUG, FY_SERVER_URL).
 */
public class FYApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FYAPP.getInstance().init(this);
        Bundle meta = null;
        try {
            meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            FYLog.d(e.toString());
        }
        if (meta == null) {
            meta = new Bundle();
        }
        FYPOlatConfig config = FYPOlatConfig.getInstance();
        config.setmAppId(value(meta, "FY_APP_ID"));
        config.setmAppKey(value(meta, "FY_APP_KEY"));
        config.setmChannelId(value(meta, "FY_CHANNEL_ID"));
        config.setmGoogleWebClientId(value(meta, "FY_GOOGLE_WEB_CLIENT_ID"));
        config.setmOrientation(value(meta, "FY_ORIENTATION"));
        FYCoreConfigManager.getInstance().FY_GAME_DEBUG = value(meta, "FY_GAME_DEBUG");
        ServerAddress.getInstance().setBaseUrl(value(meta, "FY_SERVER_URL"));
    }

    // Numbers may arrive as Integer, and escaped values with a leading space
    private static String value(Bundle meta, String key) {
        Object value = meta.get(key);
        return value == null ? "" : String.valueOf(value).trim();
    }
}
