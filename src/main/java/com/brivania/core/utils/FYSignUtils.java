package com.brivania.core.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * A request's sign: every param but "sign", sorted by key, joined as k=v with '&', the app key
 * appended, then md5 (lowercase hex). A null value counts as "".
 */
public class FYSignUtils {

    public static String sign(Map params, String key) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Object k : params.keySet()) {
            Object v = params.get(k);
            sorted.put(String.valueOf(k), v == null ? "" : String.valueOf(v));
        }
        sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        text.append(FYStringUtils.clearNull(key));
        return FYMD5Utils.md5(text.toString());
    }
}
