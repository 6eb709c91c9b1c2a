/*
 * Drives a staggered bounce of seven RelativeLayouts' top edges with the Universal Tween Engine.
 * animationHeight builds a Timeline on the shared static TweenManager and starts a worker thread.
 * About every 16 ms, that thread posts update(elapsed seconds) to the UI thread until the
 * timeline's completion callback clears a flag. init must run first, because the worker reaches
 * the UI thread through the stored Activity. onDestroy interrupts the worker, kills all tweens and
 * frees the timeline.
 */
package mobi.cylerix.instaweather.skin;

import android.app.Activity;
import android.widget.RelativeLayout;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;

import static aurelienribon.tweenengine.Tween.set;
import static aurelienribon.tweenengine.Tween.to;
import static mobi.cylerix.instaweather.skin.SkinAccessor.HEIGHT_TOP;

public class AnimationSkin {
    static Activity mActivity;
    /**
     * Shared by every call, so each posted update advances all tweens started on it, not only the
     * latest timeline.
     */
    static TweenManager mTweenManager = new TweenManager();
    private static Timeline mTimeline;
    static Thread mThread;

    static public void init(Activity mainActivity) {
        mActivity = mainActivity;
    }

    /**
     * Reads indexes 0 to 6 of both layouts and toHeight, so fewer than seven entries throw
     * ArrayIndexOutOfBoundsException while the timeline is built.
     */
    public static void animationHeight(float max, float[] toHeight, final RelativeLayout... layouts){
        // A one-element array lets the anonymous callback clear a flag that the worker's loop
        // reads; a captured local could not be assigned from inside it.
        final boolean[] animationOn = new boolean[1];
        animationOn[0] = true;
        // First snaps all seven tops to max, then tweens each to its own height. Each 0.3 s bounce
        // is followed by a -0.2 s pause, so the next one starts 0.1 s later; the seven overlap and
        // the sequence lasts 6 × 0.1 + 0.3 = 0.9 s.
        mTimeline = Timeline.createSequence()
                .setCallback(new TweenCallback() {
                    @Override
                    public final void onEvent (final int pType, final BaseTween<?> pSource) {
                        animationOn[0] = false;
                    }
                })
                .push(set(layouts[0], HEIGHT_TOP).target(max))
                .push(set(layouts[1], HEIGHT_TOP).target(max))
                .push(set(layouts[2], HEIGHT_TOP).target(max))
                .push(set(layouts[3], HEIGHT_TOP).target(max))
                .push(set(layouts[4], HEIGHT_TOP).target(max))
                .push(set(layouts[5], HEIGHT_TOP).target(max))
                .push(set(layouts[6], HEIGHT_TOP).target(max))
                .push(to(layouts[0], HEIGHT_TOP, 0.3f).target(toHeight[0]).ease(Bounce.OUT)).pushPause(-0.2f)
                .push(to(layouts[1], HEIGHT_TOP, 0.3f).target(toHeight[1]).ease(Bounce.OUT)).pushPause(-0.2f)
                .push(to(layouts[2], HEIGHT_TOP, 0.3f).target(toHeight[2]).ease(Bounce.OUT)).pushPause(-0.2f)
                .push(to(layouts[3], HEIGHT_TOP, 0.3f).target(toHeight[3]).ease(Bounce.OUT)).pushPause(-0.2f)
                .push(to(layouts[4], HEIGHT_TOP, 0.3f).target(toHeight[4]).ease(Bounce.OUT)).pushPause(-0.2f)
                .push(to(layouts[5], HEIGHT_TOP, 0.3f).target(toHeight[5]).ease(Bounce.OUT)).pushPause(-0.2f)
                .push(to(layouts[6], HEIGHT_TOP, 0.3f).target(toHeight[6]).ease(Bounce.OUT))
        .start(mTweenManager);

        // Stops the worker of an earlier call: its sleep throws InterruptedException and its run
        // returns.
        if (mThread != null) {
            mThread.interrupt();
        }
        mThread = new Thread(new Runnable() {
            private long lastMillis = -1;
            @Override
            public void run() {
                while(animationOn[0]) {
                    // The first pass only records a start time, so the first update gets a
                    // measured delta rather than one counted from zero.
                    if (lastMillis > 0 && !mThread.isInterrupted()) {
                        long currentMillis = System.currentTimeMillis();
                        final float delta = (currentMillis - lastMillis) / 1000f;
                        // Tween values are written into views, so the update is posted to the UI
                        // thread instead of being run on this worker.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTweenManager.update(delta);
                            }
                        });
                        lastMillis = currentMillis;
                    } else {
                        lastMillis = System.currentTimeMillis();
                    }
                    try {
                        // Roughly 60 ticks a second; the delta passed to update is measured each
                        // time, not assumed to be 16 ms.
                        Thread.sleep(16);
                    } catch (InterruptedException ignored) {
                        // interrupted by onDestroy: stop updating
                        return;
                    }
                }
            }
        });
        mThread.start();
    }

    public static void onDestroy() {
        if(mThread != null && !mThread.isInterrupted()) {
            mThread.interrupt();
        }
        if (mTweenManager != null) {
            mTweenManager.killAll();
        }
        if (mTimeline != null) {
            mTimeline.pause();
            // free returns the timeline to the engine's pool, so the field is cleared to keep it
            // from being touched again.
            mTimeline.free();
            mTimeline = null;
        }
    }
}
