package com.brivania.debuger.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK modules known to the debug menu: each module registers its key (combine, gamereport,
 * adreport, antiaddiction, service, ...) with its version.
 */
public class FYDRegisteMoudleManager {
    public static FYDRegisteMoudleManager instance;

    /** module key -> version, in the order of registration */
    public Map<String, String> moudles = new LinkedHashMap<>();

    public static FYDRegisteMoudleManager getInstance() {
        if (instance == null) {
            instance = new FYDRegisteMoudleManager();
        }
        return instance;
    }

    public void registeMoudle(String key, String version) {
        moudles.put(key, version);
    }

    public boolean isRegisteMoudle(String key) {
        return moudles.containsKey(key);
    }

    public String version(String key) {
        return moudles.get(key);
    }

    /** One row per module for the menu's list: "name" is "key(version)", "module" the key. */
    public List<Map<String, String>> moudleList() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : moudles.entrySet()) {
            Map<String, String> row = new HashMap<>();
            row.put("name", entry.getKey() + "(" + entry.getValue() + ")");
            row.put("module", entry.getKey());
            list.add(row);
        }
        return list;
    }
}
