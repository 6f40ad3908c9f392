/*
 * Pins how FYNetErrorResponse reads response_info.status_code from its header map and builds its
 * code and message.
 */
package com.brivania.core.networkservice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import testsupport.SdkTest;

public class FYNetErrorResponseTest extends SdkTest {

    /**
     * Builds {response_info: {status_code: status}}, the shape the response reads.
     */
    private static Map info(Object status) {
        Map<String, Object> response = new HashMap<>();
        response.put("status_code", status);
        Map<String, Object> info = new HashMap<>();
        info.put("response_info", response);
        return info;
    }

    @Test
    public void statusCodeAndMessage() {
        // No headers fall back to code 1001, shown in the message as -1001.
        FYNetErrorResponse missing = new FYNetErrorResponse(null, true);
        assertEquals(1001, missing.getNetCode());
        assertEquals("Network request failed, please try again(-1001)", missing.getDataValue());

        // An integer 404 is used as is; the false flag gives the non-English message text.
        FYNetErrorResponse notFound = new FYNetErrorResponse(info(404), false);
        assertEquals(404, notFound.getNetCode());
        assertEquals("网络请求失败，请重试(404)", notFound.getDataValue());

        // A string status is not taken as a code and falls back as in the missing case.
        FYNetErrorResponse text = new FYNetErrorResponse(info("404"), true);
        assertEquals(1001, text.getNetCode());
        assertEquals("Network request failed, please try again(-1001)", text.getDataValue());
    }
}
