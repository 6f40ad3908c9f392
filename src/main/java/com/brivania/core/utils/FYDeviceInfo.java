package com.brivania.core.utils;

import android.os.Build;
import android.provider.Settings;

import com.brivania.core.base.FYAPP;

/**
 * Device facts sent with each request. Identifiers that Android no longer gives to apps (MAC
 * address, IMEI, DMID) are "".
 */
public class FYDeviceInfo {
    public static final String DEVICE_UUID_KEY = "FY_DEVICE_UUID";

    /**
     * A random UUID made on first use and kept in storage: one per install.
     */
    public static String getDeviceUUID() {
        FYStorageUtils storage = new FYStorageUtils();
        String uuid = storage.getString(DEVICE_UUID_KEY);
        if (FYStringUtils.isEmpty(uuid)) {
            uuid = FYStringUtils.getRandomUUID();
            storage.setString(DEVICE_UUID_KEY, uuid);
        }
        return uuid;
    }

    public static String getAndroidID() {
        return FYStringUtils.clearNull(Settings.Secure.getString(
                FYAPP.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getDMID() {
        return "";
    }

    public static String getMacAddress() {
        return "";
    }

    public static String getIMEI() {
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
