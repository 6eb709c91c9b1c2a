/*
 * Listens to the orientation sensor and counter-rotates a set of views so their content stays
 * upright, animating each rotation. The last view must be a ViewGroup holding R.id.skin, and it is
 * also resized so that width and height swap in the 90 and 270 positions. Callers set the display
 * rotation with initOrientation(), supply the views with initView() and give the target size with
 * updateSizeSkin(). Sensor readings are ignored until views are given. The sensor and display
 * angles are static, so every instance shares them and getOrientationPhoto() reads them.
 */
package mobi.cylerix.instaweather.observer;

import air.byss.mobi.instaweatherfree.R;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import mobi.cylerix.instaweather.utils.ResizeAnimation;

public class OrientationObserver extends OrientationEventListener {

    private View[] mView;
    private int mDestWidthSkin;
    private int mDestHeightSkin;
    private float mLastStateRatioX = 0.5f;
    private float mLastStateRatioY = 0.5f;
    /**
     * Holds the last applied angle: 0, 90, 180 or 270.
     */
    private static int mOrientationSensor = 0;
    private static int mOrientationDevice = 0;

    public OrientationObserver(Context ctx) {
        super(ctx, SensorManager.SENSOR_DELAY_NORMAL);
        // Events stay off until the caller calls enable().
        disable();
    }

    public void initOrientation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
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

    public void initView(View[] view) {
        mView = view;
        // setLayerType exists only from API 11, so older platforms skip the hardware layer.
        if (Build.VERSION.SDK_INT > 10) {
            mView[mView.length - 1].setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public void updateSizeSkin(int widthSkin, int heightSkin) {
        mDestWidthSkin = widthSkin;
        mDestHeightSkin = heightSkin;
    }

    @Override
    public void disable() {
        mOrientationSensor = 0;
        super.disable();
    }

    @Override
    public void onOrientationChanged(int orientation) {

        // Background view is not initialised
        if (mView == null) {
            return;
        }

        // Wrong orientation
        if (((orientation > 20) && (orientation < 70)) ||
            ((orientation > 110) && (orientation < 160)) ||
            ((orientation > 200) && (orientation < 250)) ||
            ((orientation > 290) && (orientation < 340))) {
            return;
        }

        // Rounds to the nearest quarter turn. For example, 355 gives (400/90)*90 = 360 and then 0,
        // and 95 gives 90.
        int newOrientation = ((orientation + 45) / 90 * 90) % 360;
        if (newOrientation != mOrientationSensor) {
            changeOrientation(newOrientation);
        }
    }

    /*
     * Rotate to requested screen orientation
     * 0, 90, 180, 270
     */

    public void changeOrientation(int newOrientation) {

        int oldOrientation = mOrientationSensor;
 
        // Mapping to the same interval
        if (Math.abs(newOrientation - oldOrientation) > 180) {
            if (newOrientation > oldOrientation) {
                oldOrientation += 360;
            } else {
                oldOrientation -= 360;
            }
        }

        // Calculate the duration of animation with the difference of orientation
        long duration = (long) (Math.abs(oldOrientation - newOrientation) / 90.0f * 200.0f);

        // The angles are negated so the views turn against the device, and they are offset by the
        // display rotation found in initOrientation().
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("rotation",
                -oldOrientation - mOrientationDevice,
                -newOrientation - mOrientationDevice);

        final int size = mView.length;
        View layoutSkin = mView[size - 1];
        // The pivot depends on the target angle: half the height on both axes for 90, half the
        // width on both for 270, and the centre of the unrotated size otherwise.
        if (newOrientation == 90) {
            layoutSkin.setPivotX(mDestHeightSkin / 2);
            layoutSkin.setPivotY(mDestHeightSkin / 2);
        } else if (newOrientation == 270) {
            layoutSkin.setPivotX(mDestWidthSkin / 2);
            layoutSkin.setPivotY(mDestWidthSkin / 2);
        } else {
            layoutSkin.setPivotX(mDestWidthSkin / 2);
            layoutSkin.setPivotY(mDestHeightSkin / 2);
        }
        for(int i = 0; i < size; i++) {
            ObjectAnimator.ofPropertyValuesHolder(mView[i], holder)
                    .setDuration(duration)
                    .start();
        }

        changeSizeLayoutSkin(newOrientation);

        // This is stored only after the animations start, so the next sensor reading is compared
        // with the angle just applied.
        mOrientationSensor = newOrientation;
    }

    /**
     * These ratios are the fallback used when the skin view has no free space to measure a
     * position against.
     */
    public void setRatioState(float x, float y) {
        mLastStateRatioX = x;
        mLastStateRatioY = y;
    }

    /**
     * Keeps the skin view at the same relative place while its parent resizes. Its offset is taken
     * as a fraction of the free space and reapplied on each animation frame. Example: parent width
     * 400, view width 100 and x 150 give a ratio of 0.5. When the parent grows to 600, x becomes
     * (600 - 100) * 0.5 = 250.
     */
    private void changeSizeLayoutSkin(int newOrientation) {
        final int size = mView.length;
        ViewGroup layoutSkin = (ViewGroup) mView[size - 1];
        int newWidthLayout;
        int newHeightLayout;
        if (newOrientation == 90 || newOrientation == 270) {
            newWidthLayout = mDestHeightSkin;
            newHeightLayout = mDestWidthSkin;
        } else {
            newWidthLayout = mDestWidthSkin;
            newHeightLayout = mDestHeightSkin;
        }
        final View view = layoutSkin.findViewById(R.id.skin);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        float widthPadding = layoutSkin.getLayoutParams().width;
        float heightPadding = layoutSkin.getLayoutParams().height - view.getHeight();
        float ratioYview = view.getY();
        // Zero free space would divide by zero, so the stored ratio is used instead.
        ratioYview = (heightPadding == 0) ? mLastStateRatioY : ratioYview / heightPadding;
        mLastStateRatioY = ratioYview;
        float ratioXview = view.getX();
        ratioXview = (widthPadding - view.getWidth() == 0) ? mLastStateRatioX
                : ratioXview / (widthPadding - view.getWidth());
        mLastStateRatioX = ratioXview;
        final float fRatioYview = ratioYview;
        final float fRatioXview = ratioXview;
        ResizeAnimation layoutAnimation = new ResizeAnimation(layoutSkin, newWidthLayout, newHeightLayout);
        layoutAnimation.setOnResizeAnimationListener(new ResizeAnimation.ResizeAnimationListener() {
            @Override
            public void onApplyTransformation(float height, float width) {
                // A child that fills its parent is not repositioned on that axis.
                if (layoutParams.width != WindowManager.LayoutParams.MATCH_PARENT)
                    view.setX((width - view.getWidth()) * fRatioXview);
                if (layoutParams.height != WindowManager.LayoutParams.MATCH_PARENT)
                    view.setY((height - view.getHeight()) * fRatioYview);
            }
        });
        layoutSkin.startAnimation(layoutAnimation);
    }

	/**
	 * The sum is not reduced modulo 360. For example, sensor 90 plus display 270 gives 360.
	 */
	public static int getOrientationPhoto() {
		return mOrientationSensor + mOrientationDevice;
	}

	public static int getOrientationSensor() {
		return mOrientationSensor;
	}
}
