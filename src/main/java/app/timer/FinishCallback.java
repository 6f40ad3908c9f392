package app.timer;

/**
 * Called once when a TimedDelayTask's delay has passed.
 */
public interface FinishCallback {
    void onFinish();
}
