/*
 * Reports whether this app, or the process calling it, holds the permission, through
 * checkCallingOrSelfPermission.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
public class FYPermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
