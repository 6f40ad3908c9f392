/*
 * Checks that a map stored under a key with a password is unreadable in raw storage and comes back
 * only with that password. The map nests a params map, so the round trip covers nested values too.
 */
package com.brivania.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import testsupport.SdkTest;

public class FYStorageUtilsTest extends SdkTest {

    @Test
    public void encryptedMapOpensOnlyWithItsPassword() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", "t-1");
        Map<String, Object> map = new HashMap<>();
        map.put("url", "http://host/path");
        map.put("params", params);

        FYStorageUtils storage = new FYStorageUtils();
        storage.setEncryptMap("k", map, "secret");

        // The raw stored string must not contain the URL in plain form.
        assertFalse(storage.getString("k").contains("http://host/path"));
        // A fresh instance reads the same key, so reading does not depend on the instance that
        // wrote it.
        assertEquals(map, new FYStorageUtils().getDecryptMap("k", "secret"));
        // A wrong password gives null rather than a map.
        assertNull(storage.getDecryptMap("k", "wrong"));
    }
}
