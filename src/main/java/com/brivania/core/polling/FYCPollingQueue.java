/*
 * Keeps an ordered queue of polling tasks in memory, with cacheList holding the order and cacheMap
 * the data. It mirrors the queue in storage under keys prefixed by the queue flag, encrypted when
 * a password is set, and the constructor reloads any tasks already stored for that flag. tick
 * starts a loop on the main looper: after timeInterval seconds the head task is POSTed and the
 * listener receives the response. The loop continues only when next is called, which removes that
 * task and schedules the new head, or when retry is called, which schedules the same head again.
 * When the queue is empty, isExecuting is cleared so that a later tick can restart the loop.
 */
package com.brivania.core.polling;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.model.FYCPollingQueueResponse;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FYCPollingQueue {

    public interface FYCPollingQueueListener {
        void response(FYCPollingQueueResponse response);
    }

    /**
     * Receives every response; the loop goes on only if this listener, or another caller, then
     * calls next or retry.
     */
    private FYCPollingQueueListener requestQueueListener;

    /**
     * Flagged task ids in queue order; index 0 is the next task to be requested.
     */
    private ArrayList<String> cacheList;
    /**
     * Task data keyed by flagged id; findFirst drops an id that has no entry here.
     */
    private Map<String, FYCPollingQueueTask> cacheMap;
    private FYVolley volley;
    private String flag;
    private String password;
    private FYStorageUtils storageUtils;
    /**
     * Delay in seconds before each request; startRequest multiplies it by 1000, so 3 gives 3000
     * ms.
     */
    private int timeInterval;
    /**
     * Counts responses since the last removeTask and is copied into each response.
     */
    private int retryTimes;
    /**
     * Bound to the main looper, so each delayed run, including findFirst, executes on the main
     * thread.
     */
    private Handler mHandler;
    /**
     * Set by tick and cleared only when a scheduled run finds no task, so a second tick while the
     * loop runs does nothing.
     */
    private boolean isExecuting;
    private static final String POLL_REQUEST_QUEUE_LIST = "FY_POLL_REQUEST_QUEUE_LIST";

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public FYCPollingQueue(String flag, FYCPollingQueueListener requestQueueListener) {
        this(flag, null, requestQueueListener);
    }

    public FYCPollingQueue(String flag, String password, FYCPollingQueueListener requestQueueListener) {
        this.flag = flag;
        this.password = password;
        this.requestQueueListener = requestQueueListener;
        this.cacheList = new ArrayList<String>();
        this.cacheMap = new HashMap<String, FYCPollingQueueTask>();
        this.isExecuting = false;
        // Defaults are a 1 second delay and a retry count of 0; resetDelay restores the same
        // values.
        this.timeInterval = 1;
        this.retryTimes = 0;
        this.volley = new FYVolley(FYVolley.POST);
        this.storageUtils = new FYStorageUtils();
        this.mHandler = new Handler(Looper.getMainLooper());
        // Tasks already stored under this flag's list key become part of the queue before any task
        // is added.
        loadFromStorage(appendFlag(POLL_REQUEST_QUEUE_LIST));
    }

    /**
     * Tasks without an id or url are logged and ignored. Re-adding an id appends it to cacheList
     * again and overwrites its data in cacheMap.
     */
    public void addTask(FYCPollingQueueTask task) {
        if (task == null) {
            FYLog.d("task null");
            return;
        }
        if (FYStringUtils.isEmpty(task.getTaskId())) {
            FYLog.d("taskId empty");
            return;
        }
        if (FYStringUtils.isEmpty(task.getUrl())) {
            FYLog.d("url empty");
            return;
        }
        synchronized (this) {
            addTaskToCache(appendFlag(task.getTaskId()), task);
            addTaskToStorage(appendFlag(task.getTaskId()), task);
        }
    }

    /**
     * Merges params into the task's existing params in both cache and storage; a task whose params
     * map is null is left unchanged.
     */
    public void updateTask(String taskId, Map params) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.i("taskId empty");
            return;
        }
        if (null == params || params.isEmpty()) {
            FYLog.i("params empty");
            return;
        }
        synchronized (this) {
            updateTaskFromCache(appendFlag(taskId), params);
            updateTaskFromStorage(appendFlag(taskId), params);
        }
    }

    /**
     * Also resets retryTimes to 0 and timeInterval to 1, so the next task starts with the default
     * delay.
     */
    public void removeTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.d("taskId empty");
            return;
        }
        removeTaskWithFlagTaskId(appendFlag(taskId));
        resetDelay();
    }

    public FYCPollingQueueTask getTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId))
            return null;
        synchronized (this) {
            if (cacheList.isEmpty()) {
                return null;
            }
            final String flagTaskId = appendFlag(taskId);
            FYCPollingQueueTask task = cacheMap.get(flagTaskId);
            return task;
        }
    }

    public List<FYCPollingQueueTask> getAllTask() {
        synchronized (this) {
            // Returns null, not an empty list, when nothing is queued; an entry can be null if an
            // id has no data.
            if (cacheList.isEmpty()) {
                return null;
            }
            List<FYCPollingQueueTask> tasksList = new ArrayList<FYCPollingQueueTask>();
            for (String flagTaskId : cacheList) {
                FYCPollingQueueTask task = cacheMap.get(flagTaskId);
                tasksList.add(task);
            }
            return tasksList;
        }
    }

    public void tick() {
        if (isExecuting)
            return;
        isExecuting = true;
        startRequest();
    }

    // Prefixes keys with the queue flag so several queues can share storage
    private String appendFlag(String value) {
        return flag + "_" + value;
    }

    /**
     * Ids whose stored map is missing or empty stay in cacheList without data and are removed
     * later by findFirst. A failed list read is printed and leaves the queue empty.
     */
    private void loadFromStorage(String listKey) {
        List<String> list = null;
        try {
            list = storageUtils.getList(listKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        this.cacheList.addAll(list);
        for (String flagTaskId : list) {
            Map map = null;
            if (FYStringUtils.isEmpty(password)) {
                map = storageUtils.getMap(flagTaskId);
            } else {
                map = storageUtils.getDecryptMap(flagTaskId, password);
            }
            if (map == null || map.isEmpty()) {
                continue;
            }
            this.cacheMap.put(flagTaskId, FYCPollingQueueTask.getTask(map));
        }
        FYLog.d("flag:" + flag + ">>cacheList:" + cacheList);
        FYLog.d("flag:" + flag + ">>cacheMap:" + cacheMap);
    }

    private void removeTaskWithFlagTaskId(String flagTaskId) {
        if (FYStringUtils.isEmpty(flagTaskId)) {
            FYLog.d("flagTaskId empty");
            return;
        }
        synchronized (this) {
            removeTaskFromCache(flagTaskId);
            removeTaskFromStorage(flagTaskId);
        }
    }

    /**
     * Returns the head task, or null when the queue is empty or the head id is empty. Each head id
     * without data is removed, and the search repeats on the new head.
     */
    private FYCPollingQueueTask findFirst() {
        final String flagTaskId;
        final FYCPollingQueueTask task;
        synchronized (this) {
            if (cacheList.isEmpty())
                return null;
            flagTaskId = cacheList.get(0);
            if (FYStringUtils.isEmpty(flagTaskId))
                return null;

            task = cacheMap.get(flagTaskId);
        }
        // Drop ids whose task data is missing and look at the next one
        if (task == null) {
            removeTaskWithFlagTaskId(flagTaskId);
            return findFirst();
        }
        return task;
    }

    /**
     * Each call posts exactly one run; the delay is read when posting, so an interval set by retry
     * applies to this run.
     */
    private void startRequest() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FYCPollingQueueTask task = findFirst();
                if (task != null) {
                    request(task);
                } else {
                    isExecuting = false;
                }
            }
        }, this.timeInterval * 1000);
    }

    private void request(final FYCPollingQueueTask task) {
        if (task == null)
            return;

        this.volley.request(task.getUrl(), task.getParams(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map httpInfo) {
                // Passing false selects the second set of resource names; getNetCode gives the
                // HTTP status or 1001.
                FYNetErrorResponse netErrorResponse = new FYNetErrorResponse(httpInfo,false);
                int httpStatusCode = netErrorResponse.getNetCode();
                FYCPollingQueueResponse response = new FYCPollingQueueResponse();
                response.setResult(resp);
                response.setHttpStatus(httpStatusCode);
                response.setTimeInterval(timeInterval);
                response.setTask(task);
                response.setRetryTimes(retryTimes);
                // retryTimes is raised before the listener runs, so a next() from inside it resets
                // the count to 0. The response already holds the old count, so the first response
                // for a task reports 0.
                upDelay();
                if (requestQueueListener != null) {
                    requestQueueListener.response(response);
                }
            }
        });
    }

    /**
     * Only increments the count; timeInterval is left unchanged.
     */
    private void upDelay() {
        retryTimes++;
    }

    private void resetDelay() {
        retryTimes = 0;
        this.timeInterval = 1;
    }

    private void addTaskToCache(String flagTaskId, FYCPollingQueueTask task) {
        cacheList.add(flagTaskId);
        cacheMap.put(flagTaskId, task);
    }

    /**
     * Removing the task resets the delay, so the following task is requested after 1 second.
     */
    public void next(String taskId) {
        removeTask(taskId);
        startRequest();
    }

    /**
     * Keeps the head task and retryTimes, so the same task is requested again after the given
     * seconds. The interval stays in effect until removeTask resets it.
     */
    public void retry(int timeInterval) {
        this.timeInterval = timeInterval;
        startRequest();
    }

    /**
     * Appends the id to the stored list, then saves the task's map under the flagged id.
     */
    private void addTaskToStorage(String flagTaskId, FYCPollingQueueTask task) {
        storageUtils.setListItem(appendFlag(POLL_REQUEST_QUEUE_LIST), flagTaskId);

        final Map map = task.getMap();
        if (FYStringUtils.isEmpty(password)) {
            storageUtils.setMap(flagTaskId, map);
        } else {
            storageUtils.setEncryptMap(flagTaskId, map, password);
        }
    }

    private void updateTaskFromCache(String flagTaskId, Map params) {
        final FYCPollingQueueTask task = cacheMap.get(flagTaskId);
        if (task == null) return;
        final Map oParams = task.getParams();
        if (oParams == null) return;
        oParams.putAll(params);
        task.setParams(oParams);
        cacheMap.put(flagTaskId, task);
    }

    /**
     * The stored copy is read, merged and written back separately from the cached copy, so both
     * end up with the same params.
     */
    private void updateTaskFromStorage(String flagTaskId, Map params) {
        Map map = null;
        if (FYStringUtils.isEmpty(password)) {
            map = storageUtils.getMap(flagTaskId);
        } else {
            map = storageUtils.getDecryptMap(flagTaskId, password);
        }
        if (map == null)
            return;
        final FYCPollingQueueTask task = FYCPollingQueueTask.getTask(map);
        if (task == null) return;
        final Map oParams = task.getParams();
        if (oParams == null) return;
        oParams.putAll(params);
        task.setParams(oParams);

        final Map tempMap = task.getMap();
        if (FYStringUtils.isEmpty(password)) {
            storageUtils.setMap(flagTaskId, tempMap);
        } else {
            storageUtils.setEncryptMap(flagTaskId, tempMap, password);
        }
    }

    private void removeTaskFromCache(String flagTaskId) {
        // ArrayList.remove(Object) drops only the first occurrence of a duplicated id.
        cacheList.remove(flagTaskId);
        cacheMap.remove(flagTaskId);
    }

    private void removeTaskFromStorage(String flagTaskId) {
        storageUtils.removeListItem(appendFlag(POLL_REQUEST_QUEUE_LIST), flagTaskId);
        storageUtils.removeValue(flagTaskId);
    }

    /**
     * Clears cache and storage but leaves retryTimes, timeInterval and isExecuting as they are. A
     * run that is already scheduled then finds no task and clears isExecuting.
     */
    public void removeAllTask() {
        synchronized (this) {
            if (cacheList.isEmpty()) {
                return;
            }
            // Iterate over a copy, since removal shrinks cacheList
            List<String> flagTaskIds = new ArrayList<String>(cacheList);
            String taskId = null;
            for (int i = 0; i < flagTaskIds.size(); i++) {
                taskId = flagTaskIds.get(i);
                if (FYStringUtils.isEmpty(taskId)) {
                    continue;
                }
                removeTaskFromCache(taskId);
                removeTaskFromStorage(taskId);
            }
        }

    }
}
