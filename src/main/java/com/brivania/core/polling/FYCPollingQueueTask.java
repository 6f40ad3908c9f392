package com.brivania.core.polling;

import java.util.HashMap;
import java.util.Map;

/**
 * One request of an FYCPollingQueue: its id, URL and params. getMap and getTask turn it into a map
 * for storage and back.
 */
public class FYCPollingQueueTask {
    public static final String KEY_TASK_ID = "taskId";
    public static final String KEY_URL = "url";
    public static final String KEY_PARAMS = "params";

    private String taskId;
    private String url;
    private Map params;

    /**
     * The params are copied, so the queue can merge updates into them.
     */
    public FYCPollingQueueTask(String taskId, String url, Map params) {
        this.taskId = taskId;
        this.url = url;
        setParams(params);
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params == null ? new HashMap() : new HashMap(params);
    }

    public Map getMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_TASK_ID, taskId);
        map.put(KEY_URL, url);
        map.put(KEY_PARAMS, params);
        return map;
    }

    /**
     * The task a map from getMap describes, or null when it is not one.
     */
    public static FYCPollingQueueTask getTask(Map map) {
        if (map == null || !(map.get(KEY_TASK_ID) instanceof String) || !(map.get(KEY_URL) instanceof String)) {
            return null;
        }
        Object params = map.get(KEY_PARAMS);
        return new FYCPollingQueueTask((String) map.get(KEY_TASK_ID), (String) map.get(KEY_URL),
                params instanceof Map ? (Map) params : null);
    }
}
