package app.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main looper: tickCallback (if set) gets the time left at the start and every
 * tickMs after, and callback runs once delayMs after start.
 */
public class TimedDelayTask {

    public interface TickCallback {
        void onTick(long millisLeft);
    }

    public final long delayMs;
    public final long tickMs;
    public TickCallback tickCallback;
    public FinishCallback callback;

    public TimedDelayTask(long delayMs, long tickMs) {
        this.delayMs = delayMs;
        this.tickMs = tickMs;
    }

    public void start() {
        Handler handler = new Handler(Looper.getMainLooper());
        for (long at = 0; at < delayMs && tickMs > 0; at += tickMs) {
            final long left = delayMs - at;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tickCallback != null) {
                        tickCallback.onTick(left);
                    }
                }
            }, at);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, delayMs);
    }
}
