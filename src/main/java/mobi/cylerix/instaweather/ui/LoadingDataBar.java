/*
 * Slides a message bar in from above and, on API 14 and up, loops a sweep of two images across it;
 * hiding slides the bar back up and stops the loop. The loop restarts from the first animator's
 * end callback, so the two animators and that listener are state shared by show, animateLoading
 * and hide.
 */
package mobi.cylerix.instaweather.ui;

import air.byss.mobi.instaweatherfree.R;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.cylerix.instaweather.utils.AnimationsUtils;

public class LoadingDataBar {

    View mViewLayout;

    private ViewPropertyAnimator mLoadingAnimator;
    private ViewPropertyAnimator mLoadingAnimator2;
    private float mLoadingAnimatorStartX = -1.0f;

    public LoadingDataBar(View viewLayout) {
        mViewLayout = viewLayout;
    }

    public void showLoadingMessage(String messageString) {
        if (mViewLayout != null) {
            // Measuring before layout gives a height, so the slide can start that far above the
            // bar's resting place.
            mViewLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            AnimationsUtils.animateMoveLayersY(mViewLayout, 500L, -mViewLayout.getMeasuredHeight(), 0);

            mViewLayout.setVisibility(View.VISIBLE);

            TextView loadingText = (TextView) mViewLayout.findViewById(R.id.loading_data_text);
            if (loadingText != null) {
                loadingText.setText(messageString);
            }

            final ImageView loadingImage = (ImageView) mViewLayout.findViewById(R.id.loading_data_image);
            final ImageView loadingImage2 = (ImageView) mViewLayout.findViewById(R.id.loading_data_image2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mLoadingAnimatorStartX == -1f) {
                    mLoadingAnimatorStartX = loadingImage.getX();
                }

                // A null animator means no loop is running, so a repeated show only updates the
                // text and replays the slide.
                if (mLoadingAnimator == null) {
                    mLoadingAnimator = loadingImage.animate();
                    mLoadingAnimator2 = loadingImage2.animate();

                    mLoadingAnimator.setInterpolator(new LinearInterpolator());
                    mLoadingAnimator2.setInterpolator(new LinearInterpolator());

                    mLoadingAnimator.setDuration(600);
                    mLoadingAnimator2.setDuration(600);

                    // Only the first animator has a listener; the two share duration and
                    // interpolator, so restarting both from its end keeps the images in step.
                    mLoadingAnimator.setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mViewLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (loadingImage != null) {
                                animateLoading(loadingImage, loadingImage2);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animateLoading(loadingImage, loadingImage2);
                }
            }
        }
    }

    final void animateLoading(View v1, View v2) {
        // v1 starts at 0 and v2 one and a half of its own widths to the left, and both move that
        // distance right: with v2 100 pixels wide, v1 goes from 0 to 150 and v2 from -150 to 0 in
        // 600 ms.
        float width = v2.getWidth() * 1.5f;

        v1.setX(0);
        v2.setX(-width);

        mLoadingAnimator.x(width);
        mLoadingAnimator2.x(0f);
    }

    public void hideLoadingMessage() {
        if (mViewLayout != null) {
            // If the helper returns false the bar is hidden at once; the height used is the one
            // measured by showLoadingMessage.
            if (!AnimationsUtils.animateMoveLayersY(mViewLayout, 500L, 0, -mViewLayout.getMeasuredHeight())) {
                mViewLayout.setVisibility(View.GONE);
            }

            if (mLoadingAnimator != null) {
                // The listener is cleared first because cancel also reports an end, which would
                // otherwise restart the loop.
                mLoadingAnimator.setListener(null);
                mLoadingAnimator.cancel();
                mLoadingAnimator = null;
            }

            if (mLoadingAnimator2 != null) {
                mLoadingAnimator2.cancel();
                mLoadingAnimator2 = null;
            }
        }
    }

}
