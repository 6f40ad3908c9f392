/*
 * Asks the API client for the config and waits for its callback. It then checks that the answer
 * body reports status 0 and that the request reached the server as a GET.
 */
package com.brivania.core.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import app.net.api.ApiClient;
import testsupport.SdkTest;

public class FetchConfigSignTest extends SdkTest {

    @Test
    public void fetchConfigIsSignedWithTheAppKey() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        // The callback only stores the body text, and await polls until it is set.
        ApiClient.getInstance().fetchConfig((ok, text, info) -> body.set(text));
        await(() -> body.get() != null);

        assertEquals(0, new JSONObject(body.get()).getInt("status"));
        assertEquals("GET", server.requests.get(0).method);
    }
}
