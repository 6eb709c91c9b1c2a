// Stand-in for com.caverock.androidsvg.SVGImageView in the changed form the program calls (render listener,
// animation frame, setImageAsset returning its AsyncTask); no published androidsvg has it. It shadows the
// served androidsvg 1.2.1 jar's class of the same name and draws through that jar's SVG: the asset is parsed
// and rendered to a Picture in the background, then shown as a PictureDrawable.
package com.caverock.androidsvg;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public class SVGImageView extends ImageView {
    private static final String TAG = "SVGImageView";

    public interface Listener {
        void onSVGRenderStarted();

        void onSVGRenderComplete(int renderMillis);
    }

    private Listener mListener;
    private int mAnimationFrame;

    public SVGImageView(Context context) {
        super(context);
        init();
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A PictureDrawable needs a software layer to be drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** The frame of the animation this view is drawing. */
    public void setAnimationFrame(int animationFrame) {
        mAnimationFrame = animationFrame;
    }

    /** Renders the SVG asset in the background; the returned task may be cancelled. */
    public AsyncTask<String, Integer, Picture> setImageAsset(String assetPath) {
        return new RenderTask().execute(assetPath);
    }

    private final class RenderTask extends AsyncTask<String, Integer, Picture> {
        private long mStart;

        @Override
        protected void onPreExecute() {
            mStart = SystemClock.uptimeMillis();
            if (mListener != null) {
                mListener.onSVGRenderStarted();
            }
        }

        @Override
        protected Picture doInBackground(String... params) {
            try {
                return SVG.getFromAsset(getContext().getAssets(), params[0]).renderToPicture();
            } catch (SVGParseException e) {
                Log.w(TAG, "Parse error loading " + params[0] + " (frame " + mAnimationFrame + "): " + e.getMessage());
            } catch (IOException e) {
                Log.w(TAG, "Cannot read " + params[0] + " (frame " + mAnimationFrame + "): " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Picture picture) {
            // A failed render keeps the previous image, but still reports completion so the renderer is free again.
            if (picture != null) {
                setImageDrawable(new PictureDrawable(picture));
            }
            if (mListener != null) {
                mListener.onSVGRenderComplete((int) (SystemClock.uptimeMillis() - mStart));
            }
        }
    }
}
