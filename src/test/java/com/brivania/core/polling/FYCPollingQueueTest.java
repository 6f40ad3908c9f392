/*
 * Tests FYCPollingQueue against the test server: tasks post one at a time in the order added, a
 * retry resends after a delay, and tasks persist under their flag so a new queue with the same
 * flag and password gets them back.
 */
package com.brivania.core.polling;

import static org.junit.Assert.assertEquals;

import com.brivania.core.model.FYCPollingQueueResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.SdkTest;

public class FYCPollingQueueTest extends SdkTest {

    private final List<FYCPollingQueueResponse> answers = new ArrayList<>();

    private FYCPollingQueueTask task(String id) {
        return new FYCPollingQueueTask(id, server.baseUrl() + "/trace/report", Collections.singletonMap("n", id));
    }

    /**
     * Lets delayMs pass, then waits until the listener has count answers.
     */
    private void waitForAnswer(int count, long delayMs) {
        later(delayMs);
        await(() -> answers.size() == count);
    }

    @Test
    public void sendsInOrderAndRetries() {
        FYCPollingQueue queue = new FYCPollingQueue("q", answers::add);
        queue.addTask(task("1"));
        queue.addTask(task("2"));
        // Only task 1 goes out; task 2 waits until next is called.
        queue.tick();

        waitForAnswer(1, 1000);
        // Two seconds after retry(3) the server still has one request; the resend comes later, and
        // its answer reports interval 3 and retry count 1.
        queue.retry(3);
        later(2000);
        assertEquals(1, server.requests.size());
        waitForAnswer(2, 1000);
        // Finishing task 1 lets task 2 be sent.
        queue.next("1");
        waitForAnswer(3, 1000);

        assertEquals("1", server.requests.get(0).params.get("n"));
        assertEquals("1", server.requests.get(1).params.get("n"));
        assertEquals("2", server.requests.get(2).params.get("n"));
        assertEquals(200, answers.get(0).getHttpStatus());
        assertEquals(3, answers.get(1).getTimeInterval());
        assertEquals(1, answers.get(1).getRetryTimes());
        assertEquals("2", answers.get(2).getTask().getTaskId());
    }

    @Test
    public void aNewQueueWithTheSameFlagRestoresTheTasks() {
        // Runs once without a password and once with one, under different flags so the runs share
        // no stored tasks.
        for (String password : new String[]{null, "pw"}) {
            FYCPollingQueue first = new FYCPollingQueue("flag" + password, password, answers::add);
            first.addTask(task("1"));
            first.addTask(task("2"));
            first.updateTask("2", Collections.singletonMap("m", "x"));

            // A second queue on the same flag loads both tasks in order, with the URL and the
            // updated params.
            List<FYCPollingQueueTask> tasks = new FYCPollingQueue("flag" + password, password, answers::add).getAllTask();
            assertEquals(2, tasks.size());
            assertEquals("1", tasks.get(0).getTaskId());
            assertEquals(server.baseUrl() + "/trace/report", tasks.get(0).getUrl());
            assertEquals("x", tasks.get(1).getParams().get("m"));
        }
    }
}
