/*
 * Animates a view's layout width and height between two sizes, writing the interpolated size into
 * its layout params on each frame and passing it to an optional listener.
 */
package mobi.cylerix.instaweather.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
	private float mToHeight;
	private float mToWidth;
	private float mFromHeight;
	private float mFromWidth;
	private View mView;
	private ResizeAnimationListener mResizeAnimationListener;

	/**
	 * Takes the start size from the view's width and height as read when the animation is
	 * constructed, not when it starts.
	 */
	public ResizeAnimation(View v, float toWidth, float toHeight) {
		this(v, v.getWidth(), v.getHeight(), toWidth, toHeight);
	}
	
	public ResizeAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight) { 
		mToHeight = toHeight;
        mToWidth = toWidth;
        mFromHeight = fromHeight;
        mFromWidth = fromWidth;
        mView = v;
        // Fixed 300 ms duration, which callers can change afterwards with setDuration.
        setDuration(300); 
    }

	public void setOnResizeAnimationListener(ResizeAnimationListener resizeAnimationListener){
		this.mResizeAnimationListener=resizeAnimationListener;
	}
	
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
	    // Linear blend: from 100 to 200 at interpolatedTime 0.5 gives 150, and the float is
	    // truncated when stored in the params; requestLayout makes the new params take effect.
	    float height = (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
	    float width = (mToWidth - mFromWidth) * interpolatedTime + mFromWidth;
	    ViewGroup.LayoutParams p = mView.getLayoutParams();
	    p.height = (int) height;
	    p.width = (int) width;
	    mView.requestLayout();
	    // The listener receives the untruncated values, height first and then width, once per
	    // frame.
	    if(this.mResizeAnimationListener!=null){
	    	this.mResizeAnimationListener.onApplyTransformation(height, width);
	    }
    }

	public interface ResizeAnimationListener {
		public void onApplyTransformation(float height, float width);
	}
}
