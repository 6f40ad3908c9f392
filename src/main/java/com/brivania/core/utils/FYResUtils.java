package com.brivania.core.utils;

import android.content.Context;

import com.brivania.core.base.FYAPP;

/**
 * Looks resources up by name in the application's package, so the SDK's resources work once
 * merged into the game.
 */
public class FYResUtils {

    public static int getId(String name) {
        return getResId(name, "id");
    }

    public static int getLayoutId(String name) {
        return getResId(name, "layout");
    }

    public static int getStringId(String name) {
        return getResId(name, "string");
    }

    public static int getDrawableId(String name) {
        return getResId(name, "drawable");
    }

    /**
     * The string's text, or "" when there is no such string.
     */
    public static String getStringRes(int id) {
        if (id == 0) {
            return "";
        }
        return FYAPP.getInstance().getApplication().getString(id);
    }

    public static String getStringRes(String name) {
        return getStringRes(getStringId(name));
    }

    private static int getResId(String name, String type) {
        Context app = FYAPP.getInstance().getApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
