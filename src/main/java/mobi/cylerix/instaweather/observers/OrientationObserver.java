/*
 * Counter-rotates a set of views in quarter-turn steps so they stay upright as the device is
 * turned, and animates each change. initOrientation stores the display rotation in degrees, and
 * initView stores the views to turn. onOrientationChanged then snaps the sensor angle to 0, 90,
 * 180 or 270. It animates every view from the previous snapped angle to the new one, offset by the
 * display rotation. Both angles are static, so all instances share them. The listener starts
 * disabled, so callbacks arrive only after enable() is called.
 */
package mobi.cylerix.instaweather.observers;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class OrientationObserver extends OrientationEventListener {
    /**
     * Last snapped sensor angle in degrees, the start point of the next animation.
     */
    private static int mOrientationSensor = 0;
    /**
     * Display rotation in degrees, subtracted from every start and end rotation.
     */
    private static int mOrientationDevice = 0;

    private View[] mView;

    public OrientationObserver(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);

        // Sensor callbacks stay off until the caller enables the listener.
        this.disable();
    }

    /**
     * get current device orientation
     * @param activity
     *          Android activity
     */
    public void initOrientation(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // A rotation value outside the four cases leaves the previous device angle in place.
        switch (display.getRotation()) {
        case Surface.ROTATION_0:
            mOrientationDevice = 0;
            break;
        case Surface.ROTATION_90:
            mOrientationDevice = 90;
            break;
        case Surface.ROTATION_180:
            mOrientationDevice = 180;
            break;
        case Surface.ROTATION_270:
            mOrientationDevice = 270;
            break;
        }
    }

    /**
     * initialize Views for rotation
     * @param view
     *          array of Views wants to rotate
     */
    public void initView(View[] view) {
        mView = view;

        // hardware layer for the last view
        if (Build.VERSION.SDK_INT > 10) {
            // The array must not be empty, since index length - 1 would be -1 and throw.
            mView[mView.length - 1].setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Only angles within 20 degrees of a right angle pass the filter. Those are then rounded to
     * the nearest step, so 350 gives (395 / 90) * 90 = 360 and % 360 gives 0.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // ignore angles lying between two rotation steps
        if (mView != null && (orientation <= 20 || orientation >= 70) && (orientation <= 110 || orientation >= 160)
        && (orientation <= 200 || orientation >= 250) && (orientation <= 290 || orientation >= 340)) {
            // round rotation angle
            int orientationF = (((orientation + 45) / 90) * 90) % 360;

            if (orientationF != mOrientationSensor) {
                int orientationR = mOrientationSensor;

                // Takes the shorter way round. Going from 270 to 0 gives a difference of 270, so
                // the start becomes 270 - 360 = -90 and the views turn 90 degrees, not 270.
                if (Math.abs(orientationF - mOrientationSensor) > 180) {
                    if (orientationF > mOrientationSensor) {
                        orientationR += 360;
                    } else {
                        orientationR -= 360;
                    }
                }

                // 500 ms per quarter turn, so 90 degrees takes 500 ms and 180 degrees takes 1000
                // ms.
                long duration = (long) (Math.abs(orientationR - orientationF) / 90.0f * 500.0f);
                // Negated so the views turn against the device rotation and keep their on-screen
                // orientation.
                PropertyValuesHolder viewProperty = PropertyValuesHolder.ofFloat("rotation", -orientationR - mOrientationDevice, -orientationF - mOrientationDevice);

                for (int i = 0, n = mView.length; i < n; i++) {
                    ObjectAnimator.ofPropertyValuesHolder(mView[i], viewProperty).setDuration(duration).start();
                }

                // Recorded only after the animations start, so the next change animates from this
                // step.
                mOrientationSensor = orientationF;
            }
        }
    }

    public static int getOrientationSensor() {
        return 0;
    }
}
