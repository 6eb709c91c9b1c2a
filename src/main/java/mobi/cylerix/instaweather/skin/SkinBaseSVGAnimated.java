/*
 * Drives an animated skin by loading one SVG asset per frame into an SVG view, and only starts a
 * new load once the previous render has finished. The constructor adds a square view to the skin
 * background and registers this object as the view's render listener. `setSVGImageAsset` checks
 * the idle flag that the render callbacks maintain; a frame that arrives while a render is running
 * is recorded as skipped and not loaded. When a render completes, the subclass hook
 * `showFrameAfterSVGRenderComplete` gets the current frame and the optional `Listener` is
 * notified. `resetAnimations` cancels the pending load and restarts through the same hook at frame
 * 0.
 */
package mobi.cylerix.instaweather.skin;

import android.graphics.Picture;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.caverock.androidsvg.SVGImageView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.shareState;

public class SkinBaseSVGAnimated extends SkinBaseAnimated implements SVGImageView.Listener{

    /**
     * Loaded into the first view when `setSVGImageAsset` is given a null image.
     */
    protected final String EMPTY_SVG_FRAME = "svg/skin/animated_1/empty_frame.svg";

    protected SVGImageView mSVGImageView;

    /**
     * Set false by `onSVGRenderStarted` and back to true by `onSVGRenderComplete` and
     * `resetAnimations`; while it is false, `setSVGImageAsset` loads nothing.
     */
    protected boolean mIsSVGRendererIDLE;

    /**
     * Frame number that arrived while the renderer was busy, or -1 when no frame was skipped.
     */
    protected int mSkippedFrame;

    /**
     * Both times come from `System.currentTimeMillis` in the render callbacks.
     */
    protected long mStartFrameTime;
    protected long mEndFrameTime;

    /**
     * With several views, this holds only the task of the last view started.
     */
    protected AsyncTask<String, Integer, Picture> mSVGSetImageTask;

    protected Listener mListener;

    public SkinBaseSVGAnimated(RelativeLayout layoutForeground,
                               WeatherModel weatherModel,
                               LocalizationModel localizationModel,
                               int widthScreen,
                               int heightScreen,
                               String skinName,
                               shareState shareState,
                               boolean availOffline) {

        super(layoutForeground,
                weatherModel,
                localizationModel,
                widthScreen,
                heightScreen,
                skinName,
                shareState,
                availOffline);

        // `initSVGView` reads `mWidthScreen`, `mContext` and `mSkinBackground`, so it runs after
        // the base constructor.
        initSVGView();

    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    protected void initSVGView() {

        mIsSVGRendererIDLE = true;
        mSkippedFrame = -1;

        // Both dimensions use the screen width, so a 1080-wide screen gets a 1080x1080 view.
        RelativeLayout.LayoutParams svgImagesLayoutParams = new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen);

        mSVGImageView = new SVGImageView(mContext);
        mSVGImageView.setLayoutParams(svgImagesLayoutParams);
        mSkinBackground.addView(mSVGImageView);

        mSVGImageView.setListener(this);
    }

    protected String getSVGImageAsset(String imageName) {
        return "svg/skin/" + imageName;
    }

    /**
     * Substitutes the frame number for "%d", padded to two digits. For example, "rain/f_%d.svg" at
     * frame 7 of 30 gives "svg/skin/rain/f_07.svg". Frame 31 of 30 gives null.
     */
    protected String getSVGImageAssetSequence(String prefixName, int currentFrame, int framesCount) {

        if (currentFrame > framesCount) {
            return null;
        }

        StringBuilder sbImageName = new StringBuilder();

        sbImageName.append("svg/skin/");

        String currentFrameNumberString = (currentFrame < 10) ? "0" + currentFrame : Integer.toString(currentFrame);

        sbImageName.append(prefixName.replace("%d", currentFrameNumberString));

        return sbImageName.toString();
    }

    protected void setSVGImageAsset(String svgImage) {
        setSVGImageAsset(new SVGImageView[] {mSVGImageView}, svgImage);
    }

    /**
     * The frame number is always sent to `mSVGImageView`, even when it is not in the array.
     */
    protected void setSVGImageAsset(SVGImageView svgImageViews[], String svgImage) {

        // is SVG renderer ready
        if (!mIsSVGRendererIDLE) {
            mSkippedFrame = mCurrentFrame;
        } else {
            mSkippedFrame = -1;

            if (svgImageViews != null) {
                mSVGImageView.setAnimationFrame(mCurrentFrame);

                if (svgImage != null) {
                    for (SVGImageView svgImageView : svgImageViews) {
                        mSVGSetImageTask = svgImageView.setImageAsset(svgImage);
                    }
                } else {
                    // Only the first view is cleared to the empty frame; the other views keep
                    // their image.
                    mSVGSetImageTask = svgImageViews[0].setImageAsset(EMPTY_SVG_FRAME);
                }
            }
        }
    }

    @Override
    public void showFrame(int currentFrame) {
        super.showFrame(currentFrame);
        mCurrentFrame = currentFrame;
    }

    @Override
    public void resetAnimations() {
        // Forcing idle lets a load started from the frame-0 hook pass the idle check in
        // `setSVGImageAsset`.
        mIsSVGRendererIDLE = true;
        if (mSVGSetImageTask != null) {
            mSVGSetImageTask.cancel(true);
        }
        super.resetAnimations();
        showFrameAfterSVGRenderComplete(0);
    }

    @Override
    public void onSVGRenderStarted() {
        mIsSVGRendererIDLE = false;
        mStartFrameTime = System.currentTimeMillis();
    }

    @Override
    public void onSVGRenderComplete(int SVGRenderTime) {
        mIsSVGRendererIDLE = true;
        mEndFrameTime = System.currentTimeMillis();

        // Subclasses use this hook to queue the next image now that the renderer is free.
        showFrameAfterSVGRenderComplete(mCurrentFrame);

        if (mListener != null) {
            mListener.onRenderComplete();
        }
    }

    /**
     * Empty here; subclasses override it.
     */
    protected void showFrameAfterSVGRenderComplete(int currentFrame) {

    }

    public interface Listener {

        void onRenderComplete();

    }

}
