/*
 * Keeps the SDK's values in the private SharedPreferences file "fy_storage". It stores strings as
 * they are, lists as JSON arrays, maps as JSON objects, and encrypted maps as Base64 of salt, IV
 * and AES-GCM ciphertext. Each write uses apply, so later reads see the value at once and the disk
 * write happens afterwards. Maps read back through parseMap, toMap and toValue, which turn nested
 * JSON into HashMaps and ArrayLists and JSON null into null.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.brivania.core.base.FYAPP;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's storage in the app's SharedPreferences. Lists and maps are kept as JSON; an encrypted
 * map is AES-GCM with a key derived from the password (PBKDF2), so a wrong password reads as no
 * map.
 */
public class FYStorageUtils {
    public static final String PREFS_NAME = "fy_storage";
    private static final int SALT_BYTES = 16;
    private static final int IV_BYTES = 12;

    private final SharedPreferences prefs;

    public FYStorageUtils() {
        // Every instance opens the same named file, so values written through one instance are
        // read through any other.
        prefs = FYAPP.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored text, or "" when there is none.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void removeValue(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * The stored list, empty when there is none.
     */
    public List<String> getList(String key) {
        List<String> list = new ArrayList<String>();
        try {
            // A missing key parses "[]" and gives an empty list; text that is not a JSON array is
            // logged and also gives an empty list.
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            FYLog.d(e.toString());
        }
        return list;
    }

    /**
     * Appends the item to the stored list.
     */
    public void setListItem(String key, String item) {
        List<String> list = getList(key);
        // Duplicates are kept: appending "a" to ["a"] stores ["a","a"], and removeListItem then
        // takes out only one of them.
        list.add(item);
        prefs.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    /**
     * Removes the first equal item from the stored list.
     */
    public void removeListItem(String key, String item) {
        List<String> list = getList(key);
        // An item that is not in the list leaves it unchanged, but the list is still written back.
        list.remove(item);
        prefs.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    /**
     * The stored map (nested maps and lists restored), or null when there is none.
     */
    public Map getMap(String key) {
        // The null default tells a missing key apart from a stored "{}", which reads as an empty
        // map.
        return parseMap(prefs.getString(key, null));
    }

    public void setMap(String key, Map map) {
        prefs.edit().putString(key, new JSONObject(map).toString()).apply();
    }

    public void setEncryptMap(String key, Map map, String password) {
        try {
            byte[] salt = new byte[SALT_BYTES];
            byte[] iv = new byte[IV_BYTES];
            SecureRandom random = new SecureRandom();
            // A fresh salt and IV on every write give a new derived key and a new nonce, so
            // storing the same map twice produces different text.
            random.nextBytes(salt);
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8));
            // The layout is salt, then IV, then ciphertext with its 16-byte tag, and getDecryptMap
            // reads it at offsets 0, 16 and 28. A 20-byte JSON text seals to 36 bytes, which gives
            // 64 bytes in all and 88 Base64 characters.
            byte[] all = new byte[salt.length + iv.length + sealed.length];
            System.arraycopy(salt, 0, all, 0, salt.length);
            System.arraycopy(iv, 0, all, salt.length, iv.length);
            System.arraycopy(sealed, 0, all, salt.length + iv.length, sealed.length);
            setString(key, Base64.encodeToString(all, Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure while sealing is thrown, whereas a failed read returns null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored map, or null when there is none or the password is wrong.
     */
    public Map getDecryptMap(String key, String password) {
        String stored = prefs.getString(key, null);
        // A missing key returns null before any key is derived.
        if (stored == null) {
            return null;
        }
        try {
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            byte[] salt = new byte[SALT_BYTES];
            System.arraycopy(all, 0, salt, 0, SALT_BYTES);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt),
                    new GCMParameterSpec(128, all, SALT_BYTES, IV_BYTES));
            // The ciphertext runs from offset 28 to the end. doFinal checks the tag before it
            // returns any plain text. Stored text shorter than the 16-byte salt makes the
            // arraycopy above throw, and that also ends in null.
            byte[] plain = cipher.doFinal(all, SALT_BYTES + IV_BYTES, all.length - SALT_BYTES - IV_BYTES);
            return parseMap(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // a wrong password fails the GCM tag check
            FYLog.d("decrypt failed: " + e);
            return null;
        }
    }

    private static SecretKeySpec deriveKey(String password, byte[] salt) throws Exception {
        // A null password counts as "". PBKDF2 uses 10000 rounds of HMAC-SHA1 and produces a
        // 256-bit AES key.
        PBEKeySpec spec = new PBEKeySpec(FYStringUtils.clearNull(password).toCharArray(), salt, 10000, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Returns null both for a missing key and for text that is not a JSON object.
     */
    private static Map parseMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            FYLog.d(e.toString());
            return null;
        }
    }

    private static Map toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    /**
     * Recurses through nested objects and arrays. Strings, numbers and booleans are returned as
     * org.json parsed them.
     */
    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, so callers never see the org.json marker.
        return value == JSONObject.NULL ? null : value;
    }
}
