package mobi.cylerix.instaweather.skin;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;

/**
 * Frame-by-frame skin animation. A runnable on the main looper shows the next frame and schedules
 * itself again while the foreground layout is shown.
 */
public class SkinBaseAnimated extends SkinsBase {

    protected int mFramesCount;
    protected int mFPS;
    protected int mRepeat;
    protected int mCurrentFrame;
    /**
     * Static, so every instance shares this handler. resetAnimations removes all pending callbacks
     * on it, including those posted by other skins.
     */
    protected static Handler mHandlerAnimation = new Handler(Looper.getMainLooper());

    public SkinBaseAnimated(RelativeLayout layoutForeground, WeatherModel model, LocalizationModel localization, int sizeWeb, int offsetSizeWeb, String headersRepairText, Constants.shareState widgetState, boolean storeAsLight) {

        super(layoutForeground, model, localization, sizeWeb, offsetSizeWeb, headersRepairText, widgetState, storeAsLight);
        mFramesCount = 0;
        mFPS = 0;
        mCurrentFrame = 0;
    }

    /**
     * fps must be nonzero before animations runs with frames set. The delay is 1000 / fps in int,
     * so 30 fps gives 33 ms.
     */
    public void initAnimation(int framesCount, int fps, int repeat) {
        mFramesCount = framesCount;
        mFPS = fps;
        mRepeat = repeat;
    }

    /**
     * Does nothing here. Subclasses draw the given frame.
     */
    public void showFrame(int frame) {

    }

    public void nextFrame() {
        mCurrentFrame++;
        // Wraps to the first frame after the last one. mRepeat is not consulted.
        if(mCurrentFrame == mFramesCount) {
            mCurrentFrame = 0;
        }
        showFrame(mCurrentFrame);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            nextFrame();
            animations();
        }
    };

    @Override
    public void animations() {
        // A frame count of 0 means no animation was set up. Scheduling also stops once the layout
        // is hidden.
        if(mFramesCount != 0 && mHandlerAnimation != null && mLayoutForeground.isShown()){
            mHandlerAnimation.postDelayed(mRunnable, 1000 / mFPS);
        }
    }

    @Override
    public void resetAnimations() {
        if(mHandlerAnimation != null) {
            mHandlerAnimation.removeCallbacksAndMessages(null);
        }
        mCurrentFrame = 0;
        showFrame(mCurrentFrame);
    }

    public int getFramesCount() {
        return mFramesCount;
    }

    public int getFPS() {
        return mFPS;
    }

    public int getRepeat() {
        return mRepeat;
    }

    /**
     * Video export: the frames run as a sprite over the container that is encoded, from the first
     * frame, while the encoding runs.
     */
    public void createSpriteAnimation() {
        resetAnimations();
    }

    /**
     * Skin sizes are fractions of mWidthScreen, so the width ratio fits the skin to the container.
     */
    public void setSkinScaleToContainer(FrameLayout container) {
        float scale = (float) container.getWidth() / mWidthScreen;
        mLayoutForeground.setScaleX(scale);
        mLayoutForeground.setScaleY(scale);
    }

    /**
     * Moves the skin so that its top left corner lies on the container's.
     */
    public void updateSkinCoordinatesToContainer(FrameLayout container) {
        int[] skin = new int[2];
        int[] box = new int[2];
        mLayoutForeground.getLocationOnScreen(skin);
        container.getLocationOnScreen(box);
        mLayoutForeground.setTranslationX(mLayoutForeground.getTranslationX() + box[0] - skin[0]);
        mLayoutForeground.setTranslationY(mLayoutForeground.getTranslationY() + box[1] - skin[1]);
    }

    public void startSpriteAnimation() {
        animations();
    }

    /**
     * Runs on a worker thread, so it only drops the pending frame callback and touches no view.
     */
    public void destroySpriteAnimation() {
        if(mHandlerAnimation != null) {
            mHandlerAnimation.removeCallbacks(mRunnable);
        }
    }
}
