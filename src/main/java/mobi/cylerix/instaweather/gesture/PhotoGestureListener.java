/*
 * Turns touches on the photo screen into skin actions: dragging the current skin's background
 * inside the foreground layout, swiping to ask for the next or previous skin, and single taps that
 * toggle units or broadcast a PhotoGestureEvent picked by mChoice. onTouch passes each event
 * through the general handler, the enabled drag or swipe handlers, and then a GestureDetector
 * whose inner listener handles taps. ACTION_DOWN records the skin, the sensor orientation and the
 * start positions that later MOVE and UP events read, so the handlers rely on seeing DOWN first. A
 * static flag tells other code whether a touch is in progress.
 */
package mobi.cylerix.instaweather.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import mobi.cylerix.instaweather.camera.CameraPreview;
import mobi.cylerix.instaweather.events.CreateNextSkinEvent;
import mobi.cylerix.instaweather.events.CreatePreviousSkinEvent;
import mobi.cylerix.instaweather.events.PhotoGestureEvent;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.observer.OrientationObserver;
import mobi.cylerix.instaweather.other.Configurations;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsManager;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.NetworkUtils;

@SuppressLint("ClickableViewAccessibility")
public class PhotoGestureListener implements View.OnTouchListener {

    /**
     * Raw pointer coordinates at ACTION_DOWN, on the axis chosen for the sensor orientation; MOVE
     * and UP events measure their deltas from these.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Background view position at ACTION_DOWN; each move sets the new position as this plus the
     * finger delta, so rounding does not build up over many moves.
     */
    private float mLastPositionX;
    private float mLastPositionY;
    /**
     * Event time of ACTION_DOWN in milliseconds, used to turn swipe distance into a speed.
     */
    private double mStartTapTime;
    private SkinsBase mActualSkin;
    private SkinsManager mSkinsManager;
    private ViewGroup mLayoutForeground;
    private GestureDetector mGestureDetector;
    /**
     * Selects the single-tap action; while null, a tap only falls through to the default listener.
     */
    Constants.detectClickSkin mChoice;
    /**
     * Swipe speed threshold in pixels per millisecond, compared against distance over swipeTime.
     */
    private static final double SPEED_LIMIT = 0.8;
    /**
     * Orientation sensor reading taken at ACTION_DOWN; 0, 90 and 180 get their own handling and
     * any other value takes the remaining branch.
     */
    private int mRotateGesture = 0;
    private Paint mLayerPaint = new Paint();
    private int mWidthScreen;
    /**
     * Static, so every instance shares one touch state and isTouch can be read without a
     * reference.
     */
    private static boolean mIsTouch = false;

    public PhotoGestureListener(Context context, SkinsManager skinsManager, ViewGroup layoutForeground, int widthScreen) {
        mSkinsManager = skinsManager;
        mLayoutForeground = layoutForeground;
        mWidthScreen = widthScreen;
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setChoice(Constants.detectClickSkin choice) {
        mChoice = choice;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean gestureDetectorResult = false;
        // Gestures run only when no skin is being moved, cropping is off and a skin exists;
        // otherwise the event is not consumed.
        if (!mSkinsManager.mIsMoveSkin && !CameraPreview.mIsCropEnabled && mSkinsManager.getActualSkin() != null) {
            gestureGeneral(event);
            // Vertical dragging can combine with either horizontal mode, but the horizontal modes
            // exclude each other: a swipe either changes the skin or moves it.
            if (Configurations.isGestureVertically()) {
                gestureSkinVertically(event);
            }
            if (Configurations.isGestureHorizontally()) {
                gestureSkinHorizontallyChangeSkin(event);
            } else {
                gestureSkinHorizontallyMoveSkin(event);
            }
            // The detector's result is what gets returned; because onDown returns true, the DOWN
            // is consumed and the rest of the gesture keeps arriving here.
            gestureDetectorResult = mGestureDetector.onTouchEvent(event);
        }
        return gestureDetectorResult;
    }

    private void gestureGeneral(MotionEvent event) {
        // getAction is compared unmasked, so secondary-pointer actions match neither branch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouch = true;
            // The skin is captured once per touch, and the drag and swipe handlers use this
            // reference until the next DOWN.
            mActualSkin = mSkinsManager.getActualSkin();
            // render the background on a hardware layer while it is touched
            mActualSkin.mSkinBackground.setLayerType(View.LAYER_TYPE_HARDWARE, mLayerPaint);
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            mIsTouch = false;
            if (mActualSkin != null && mActualSkin.mSkinBackground != null) {
                mActualSkin.mSkinBackground.setLayerType(View.LAYER_TYPE_NONE, mLayerPaint);
            }
        }
    }

    private void gestureSkinVertically(MotionEvent event) {
        int height = mLayoutForeground.getHeight();
        float delta;
        float tmp;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Orientation and start values are sampled only on DOWN, so turning the device
                // mid-drag keeps the old axis mapping.
                mRotateGesture = OrientationObserver.getOrientationSensor();
                mLastPositionY = mActualSkin.mSkinBackground.getY();
                mLastMotionY = getVerticallyValue(event);
                break;
            case MotionEvent.ACTION_MOVE:
                delta = moveVerticallyValue(event);
                if (mActualSkin != null && mActualSkin.mSkinBackground != null) {
                    // The new Y is clamped to [0, height - backgroundHeight]; for example, a
                    // layout 1000 high, a background 300 high, a start Y of 200 and a delta of 600
                    // give 800, which is clamped to 700.
                    tmp = mLastPositionY + delta;
                    if (tmp < 0) {
                        tmp = 0;
                    } else if (tmp > height - mActualSkin.mSkinBackground.getHeight()){
                        tmp = height - mActualSkin.mSkinBackground.getHeight();
                    }
                    mActualSkin.setOperationOnView(mActualSkin.mSkinBackground.getX(), tmp);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Orientations 0 and 90 use current minus start, and 180 and the rest use start minus current;
     * for example, at 180 with a start of 500 and a current of 450 the delta is +50.
     */
    private float moveVerticallyValue(MotionEvent event) {
        float valueY = getVerticallyValue(event);
        if (mRotateGesture == 0) {
            return valueY - mLastMotionY;
        } else if (mRotateGesture == 180) {
            return mLastMotionY - valueY;
        } else if (mRotateGesture == 90) {
            return valueY - mLastMotionY;
        } else {
            return mLastMotionY - valueY;
        }
    }

    /**
     * At 0 or 180 the screen's raw Y is the vertical axis; otherwise raw X stands in, since the
     * content is turned sideways.
     */
    private float getVerticallyValue(MotionEvent event) {
        float valueY;
        if (mRotateGesture == 0 || mRotateGesture == 180) {
            valueY = event.getRawY();
        } else {
            valueY = event.getRawX();
        }
        return valueY;
    }

    /**
     * Unlike the move handlers, this reads raw X whatever the orientation, and it decides only on
     * ACTION_UP from the total displacement and elapsed time.
     */
    private void gestureSkinHorizontallyChangeSkin(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = event.getRawX();
                mStartTapTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
                if (mActualSkin != null) {
                    float currentRawX = event.getRawX();
                    // If no time passes, a nonzero displacement divides to infinity and passes a
                    // speed test, while zero displacement gives NaN and fails both tests.
                    double swipeTime = event.getEventTime() - mStartTapTime;
                    // a swipe over half the screen, or a fast enough one, changes the skin
                    if (mLastMotionX - currentRawX < -mWidthScreen / 2) {
                        AnalyticsUtils.sendStatistic("User Tap", "Skin Change", "");
                        BroadcastManager.sendBroadcast(new CreatePreviousSkinEvent());
                    } else if (mLastMotionX - currentRawX > mWidthScreen / 2) {
                        AnalyticsUtils.sendStatistic("User Tap", "Skin Change", "");
                        BroadcastManager.sendBroadcast(new CreateNextSkinEvent());
                    } else if ((currentRawX - mLastMotionX) / swipeTime > SPEED_LIMIT) {
                        AnalyticsUtils.sendStatistic("User Tap", "Skin Change", "");
                        BroadcastManager.sendBroadcast(new CreatePreviousSkinEvent());
                    } else if ((currentRawX - mLastMotionX) / swipeTime < -SPEED_LIMIT) {
                        AnalyticsUtils.sendStatistic("User Tap", "Skin Change", "");
                        BroadcastManager.sendBroadcast(new CreateNextSkinEvent());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors the vertical drag on the other axis, clamping X into [0, width - backgroundWidth]
     * and keeping the current Y.
     */
    private void gestureSkinHorizontallyMoveSkin(MotionEvent event) {
        int width = mLayoutForeground.getWidth();
        float delta;
        float tmp;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRotateGesture = OrientationObserver.getOrientationSensor();
                mLastPositionX = mActualSkin.mSkinBackground.getX();
                mLastMotionX = getHorizontallyValue(event);
                break;
            case MotionEvent.ACTION_MOVE:
                delta = moveHorizontallyValue(event);
                if (mActualSkin != null && mActualSkin.mSkinBackground != null) {
                    tmp = mLastPositionX + delta;
                    if (tmp < 0) {
                        tmp = 0;
                    } else if (tmp > width - mActualSkin.mSkinBackground.getWidth()){
                        tmp = width - mActualSkin.mSkinBackground.getWidth();
                    }
                    mActualSkin.setOperationOnView(tmp, mActualSkin.mSkinBackground.getY());
                }
                break;
            default:
                break;
        }
    }

    /**
     * At 0 or 180 raw X is horizontal; otherwise raw Y stands in.
     */
    private float getHorizontallyValue(MotionEvent event) {
        float valueX;
        if (mRotateGesture == 0 || mRotateGesture == 180) {
            valueX = event.getRawX();
        } else {
            valueX = event.getRawY();
        }
        return valueX;
    }

    /**
     * The sign choice differs from the vertical case: 0 and the remaining orientations use current
     * minus start, while 180 and 90 use start minus current.
     */
    private float moveHorizontallyValue(MotionEvent event) {
        float valueX = getHorizontallyValue(event);
        if (mRotateGesture == 0) {
            return valueX - mLastMotionX;
        } else if (mRotateGesture == 180) {
            return mLastMotionX - valueX;
        } else if (mRotateGesture == 90) {
            return mLastMotionX - valueX;
        } else {
            return valueX - mLastMotionX;
        }
    }

    /**
     * Gets only the events onTouch lets through, so taps are ignored while a skin is being moved,
     * cropping is on or no skin exists.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public GestureListener() {
            super();
        }

        /**
         * Returning true on DOWN is needed for GestureDetector to go on and report single taps.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Stays false when an online-only action is cancelled for lack of network; otherwise
            // it takes the superclass result.
            boolean result = false;
            if (mChoice == null) {
                return super.onSingleTapUp(e);
            }

            switch (mChoice) {
                // Flips the stored temperature unit, then broadcasts code 0 so listeners redraw;
                // SET_UNITS does the same for distance.
                case SET_TEMP:
                    AnalyticsUtils.sendStatistic("User Tap", "Set temperature", "");
                    Settings.setTemperatureUnitsMetric(!Settings.isTemperatureUnitsMetric());
                    BroadcastManager.sendBroadcast(new PhotoGestureEvent(0));
                    break;
                case SET_UNITS:
                    AnalyticsUtils.sendStatistic("User Tap", "Set units", "");
                    Settings.setDistanceUnitsMetric(!Settings.isDistanceUnitsMetric());
                    BroadcastManager.sendBroadcast(new PhotoGestureEvent(0));
                    break;
                // Online-only actions show the offline warning and return early, so neither the
                // statistic nor the event is sent.
                case SET_CITY:
                    if (!NetworkUtils.isOnline()) {
                        NetworkUtils.ifIsOfflineShowWarningMessage();
                        return result;
                    }
                    AnalyticsUtils.sendStatistic("User Tap", "Set city", "");
                    BroadcastManager.sendBroadcast(new PhotoGestureEvent(1));
                    break;
                case SET_GOOGLE:
                    if (!NetworkUtils.isOnline()) {
                        NetworkUtils.ifIsOfflineShowWarningMessage();
                        return result;
                    }
                    AnalyticsUtils.sendStatistic("User Tap", "Show fragment google", "");
                    BroadcastManager.sendBroadcast(new PhotoGestureEvent(2));
                    break;
                case SET_FACEBOOK:
                    if (!NetworkUtils.isOnline()) {
                        NetworkUtils.ifIsOfflineShowWarningMessage();
                        return result;
                    }
                    AnalyticsUtils.sendStatistic("User Tap", "facebook refresh", "");
                    BroadcastManager.sendBroadcast(new PhotoGestureEvent(3));
                    break;
                case SET_FACEBOOK_MORE:
                    if (!NetworkUtils.isOnline()) {
                        NetworkUtils.ifIsOfflineShowWarningMessage();
                        return result;
                    }
                    AnalyticsUtils.sendStatistic("User Tap", "Show fragment addfacebook", "");
                    BroadcastManager.sendBroadcast(new PhotoGestureEvent(4));
                    break;
                case SET_FACEBOOK_VS:
                    if (!NetworkUtils.isOnline()) {
                        NetworkUtils.ifIsOfflineShowWarningMessage();
                        return result;
                    }
                    AnalyticsUtils.sendStatistic("User Tap", "Show fragment addfacebook", "");
                    BroadcastManager.sendBroadcast(new PhotoGestureEvent(5));
                    break;
                case SET_TEXT:
                    AnalyticsUtils.sendStatistic("User Tap", "Set text", "");
                    BroadcastManager.sendBroadcast(new PhotoGestureEvent(6));
                    break;
                // Logs the same statistic label as SET_TEXT but broadcasts its own event code, 7.
                case SET_KERNING_TEXT:
                    AnalyticsUtils.sendStatistic("User Tap", "Set text", "");
                    BroadcastManager.sendBroadcast(new PhotoGestureEvent(7));
                    break;
                default:
                    break;
            }
            result =  super.onSingleTapUp(e);

            return result;
        }
    }

    /**
     * True between a DOWN and an UP that reached gestureGeneral; an ACTION_CANCEL does not clear
     * it, and neither does an UP that arrives while onTouch is gated off.
     */
    public static boolean isTouch()
    {
        return mIsTouch;
    }
}
