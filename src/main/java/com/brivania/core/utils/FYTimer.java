package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls the listener's onTick every interval on the main looper from start until stop; stop then
 * calls onFinish.
 */
public class FYTimer {

    public interface FYTimerListener {
        void onTick();

        void onFinish();
    }

    private int intervalSecond = 1;
    private FYTimerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTick();
            }
            handler.postDelayed(this, intervalSecond * 1000L);
        }
    };

    public void setIntervalSecond(int intervalSecond) {
        this.intervalSecond = intervalSecond;
    }

    public void setListener(FYTimerListener listener) {
        this.listener = listener;
    }

    /**
     * The first tick comes one interval after start.
     */
    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, intervalSecond * 1000L);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onFinish();
        }
    }
}
