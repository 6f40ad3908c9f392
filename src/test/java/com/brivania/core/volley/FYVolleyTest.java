/*
 * Sends requests through FYVolley and records each outcome in a shared map. The callback writes
 * ok, the body and the network code taken from the error info, and send blocks until ok appears.
 * One test checks that GET and POST parameters with a space, an ampersand, an equals sign and a
 * non-ASCII character reach the server intact. The other checks that a refused connection and a
 * 404 both report failure.
 */
package com.brivania.core.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivania.core.networkservice.FYNetErrorResponse;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import standin.server.PlatformServer;
import testsupport.SdkTest;

public class FYVolleyTest extends SdkTest {

    private final Map<String, Object> answer = new HashMap<>();

    private void send(int method, String url, Map<String, String> params) {
        // Clearing first makes await wait for this request's answer instead of seeing the previous
        // request's ok key.
        answer.clear();
        new FYVolley(method).request(url, params, (ok, body, info) -> {
            answer.put("ok", ok);
            answer.put("body", body);
            answer.put("status", new FYNetErrorResponse(info, true).getNetCode());
        });
        await(() -> answer.containsKey("ok"));
    }

    @Test
    public void getAndPostReachTheServerWithTheirParams() {
        Map<String, String> params = new HashMap<>();
        params.put("name", "a b&c=中");
        send(FYVolley.GET, server.baseUrl() + "/config/get", params);
        assertTrue((Boolean) answer.get("ok"));
        send(FYVolley.POST, server.baseUrl() + "/trace/report", params);
        assertTrue(((String) answer.get("body")).contains("\"status\""));

        // Requests are recorded in arrival order, and send waits for each answer, so index 0 is
        // the GET and index 1 the POST.
        PlatformServer.Request get = server.requests.get(0);
        PlatformServer.Request post = server.requests.get(1);
        assertEquals("GET", get.method);
        assertEquals("a b&c=中", get.params.get("name"));
        assertEquals("POST", post.method);
        assertEquals("a b&c=中", post.params.get("name"));
    }

    @Test
    public void noAnswerOrAnErrorStatusIsNoSuccess() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        send(FYVolley.POST, "http://127.0.0.1:" + port + "/config/get", new HashMap<>());
        assertFalse((Boolean) answer.get("ok"));
        assertEquals("", answer.get("body"));
        // With no HTTP answer, the body is empty and the net code is 1001.
        assertEquals(1001, answer.get("status"));

        send(FYVolley.GET, server.baseUrl() + "/no/such/path", new HashMap<>());
        assertFalse((Boolean) answer.get("ok"));
        // When the server does answer, its HTTP status is passed through as the net code.
        assertEquals(404, answer.get("status"));
    }
}
