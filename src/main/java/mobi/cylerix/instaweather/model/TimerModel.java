/*
 * Runs a repeating one-minute tick on an Android Handler and broadcasts a TimerEvent each time the
 * next tick is scheduled, including on start(). start() arms the timer. pause() only sets a flag,
 * so a pending tick still fires but does nothing and the chain stops. resume() restarts the chain,
 * at once, only when more than a minute has passed since the last tick.
 */
package mobi.cylerix.instaweather.model;

import android.os.Handler;

import mobi.cylerix.instaweather.events.TimerEvent;
import mobi.cylerix.instaweather.managers.BroadcastManager;

public class TimerModel {

    private final int MINUTE = 60 * 1000;

    boolean mIsStarted;
    boolean mIsPaused;

    private Handler mHandler;
    private long mTickTimestamp;

    public TimerModel() {
        mTickTimestamp = 0;
        mIsStarted = false;
        mIsPaused = false;
        mHandler = new Handler();
    }

    private Runnable mOnTick = new Runnable() {
        @Override
        public void run() {
            // While paused, the tick neither broadcasts nor reschedules, which is why resume() has
            // to restart it.
            if (mIsStarted && !mIsPaused) {
                onTick();
            }
        }
    };

    final void onTick() {
        mTickTimestamp = System.currentTimeMillis();
        postDelayed();
    }

    public void start() {
        mIsStarted = true;
        mIsPaused = false;
        postDelayed();
    }

    private void postDelayed() {
        if (mHandler != null && mOnTick != null) {
            // Clearing every pending callback first keeps only one tick queued, even after
            // repeated start() or onTick() calls.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mOnTick, MINUTE);
            BroadcastManager.sendBroadcast(new TimerEvent());
        }
    }

    public void resume() {
        if (mIsStarted) {
            mIsPaused = false;
            // Right after start(), mTickTimestamp is still 0, so any resume() sees a gap far above
            // 60000 ms and ticks at once.
            if (System.currentTimeMillis() - mTickTimestamp > MINUTE) {
                onTick();
            }
        }
    }

    public void pause() {
        if (mIsStarted) {
            mIsPaused = true;
        }
    }
}
