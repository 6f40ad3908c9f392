package com.brivania.core.model;

import com.brivania.core.polling.FYCPollingQueueTask;

/**
 * What FYCPollingQueue hands its listener after a task's request: the answer's body, the HTTP
 * status (1001 when there was no answer), the interval in seconds, the task and how often it was
 * retried.
 */
public class FYCPollingQueueResponse {
    public String result;
    public int httpStatus;
    public int timeInterval;
    public FYCPollingQueueTask task;
    public int retryTimes;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public FYCPollingQueueTask getTask() {
        return task;
    }

    public void setTask(FYCPollingQueueTask task) {
        this.task = task;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }
}
