/*
 * Shows a hint bubble, once per preference key, inside a RelativeLayout container, optionally
 * beside an anchor view that it slides out from. Callers chain withKey, withText, setContainter,
 * loadUndo and setWidth, then call show. withKey must come before show, because mIsCanShow starts
 * false and only withKey sets it. With an anchor, the bubble waits hidden for five seconds, then
 * grows from zero width through ResizeAnimation. Touching the anchor cancels or reverses that,
 * removes the bubble and replays the anchor's click.
 */
package mobi.cylerix.instaweather.utils;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OneTimeHintView
{
	private boolean mIsCanShow = false;

	private final int mPaddingHorizontally = 0;
	private final int mPaddingVertically = 16;
	private String mText;
	/**
	 * Fixed bubble width in pixels, or WRAP_CONTENT (a negative constant) to use the bubble's
	 * measured width in the resize animations.
	 */
	int mWidthView = LayoutParams.WRAP_CONTENT;
	ViewGroup mContainer;
	View mViewDirection;
	Handler mStartAnimationHandler = new Handler();
	RelativeLayout mLayoutToShow;
	private Context mContext;

	public OneTimeHintView(Context context)
	{
		super();
		this.mContext = context;
	}

	public OneTimeHintView loadWhatRes(int resIdToShow)
	{
		return this;
	}

	/**
	 * The flag defaults to true, and when it is true it is written back as false at once. Later
	 * withKey calls for that key therefore see false, even if show never runs.
	 */
	public OneTimeHintView withKey(String keyPrefsCanShow)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		mIsCanShow = prefs.getBoolean(keyPrefsCanShow, true);
		if( mIsCanShow )
		{
			prefs.edit().putBoolean(keyPrefsCanShow, false).apply();
		}
		return this;
	}

	public OneTimeHintView withText(String text)
	{
		mText = text;
		return this;
	}

	public OneTimeHintView setContainter(RelativeLayout container)
	{
		mContainer = container;
		return this;
	}
	
	public OneTimeHintView loadUndo(View mLoadKey)
	{
		this.mViewDirection = mLoadKey;
		return this;
	}
	
	public OneTimeHintView setWidth(int width)
	{
		mWidthView = width;
		return this;
	}
	
	/**
	 * Without an anchor, the bubble is just centred in the container and stays there. The
	 * animation and touch handling below apply only when loadUndo supplied a view.
	 */
	public void show()
	{
		if( mIsCanShow && mContainer != null )
		{
			TextView tv = new TextView(mContext);
			RelativeLayout.LayoutParams tvRlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvRlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			tv.setLayoutParams(tvRlp);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
			tv.setTextColor(mContext.getResources().getColor(android.R.color.white));
			tv.setText(mText);
			tv.setPadding(mPaddingHorizontally, mPaddingVertically, mPaddingHorizontally, mPaddingVertically);
			Drawable d = mContext.getResources().getDrawable(R.drawable.ic_action_chevron_right);
			if( d != null )
			{
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
			}
			
			mLayoutToShow = new RelativeLayout(mContext);
			mLayoutToShow.setBackgroundResource(R.drawable.rounded_hint_moreskins);
			// Add to container
			mLayoutToShow.addView(tv);
			mContainer.addView(mLayoutToShow);
			if( mViewDirection != null )
			{
				// Unconstrained measuring gives both views their natural sizes, which the margin
				// and resize widths below read.
				mLayoutToShow.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				mViewDirection.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				
				RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(mWidthView, LayoutParams.WRAP_CONTENT);
				lParams.addRule(RelativeLayout.LEFT_OF, mViewDirection.getId());
				lParams.addRule(RelativeLayout.CENTER_VERTICAL);
				// The negative right margin pulls the bubble under half of the anchor's width, and
				// bringToFront keeps the anchor drawn above it.
				lParams.rightMargin = -mViewDirection.getMeasuredWidth() / 2;
				
				mLayoutToShow.setLayoutParams(lParams);
				mLayoutToShow.setVisibility(View.INVISIBLE);
				
				mViewDirection.bringToFront();
				mViewDirection.setOnTouchListener(new View.OnTouchListener()
				{
					// Removing this listener and the pending expansion first makes this run once
					// per show. It also stops the delayed runnable from growing the bubble again
					// while it collapses.
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// on undo selected
						mViewDirection.setOnTouchListener(null);
						mViewDirection.setClickable(false);
						mStartAnimationHandler.removeCallbacksAndMessages(null);
						
						// With setWidth(200) this collapses from 200 to 0. With WRAP_CONTENT (-2)
						// the measured width is used instead.
						int fromWidth = mWidthView >= 0 ? mWidthView : mLayoutToShow.getMeasuredWidth();
						Animation a = new ResizeAnimation(mLayoutToShow, fromWidth, mLayoutToShow.getMeasuredHeight(), 0, mLayoutToShow.getMeasuredHeight());
						a.setDuration(300L);
						a.setAnimationListener(new Animation.AnimationListener()
						{
							
							@Override
							public void onAnimationStart(Animation animation)
							{
							}
							
							@Override
							public void onAnimationRepeat(Animation animation)
							{
							}
							
							@Override
							public void onAnimationEnd(Animation animation)
							{
								if( mContainer != null && mLayoutToShow != null )
								{
									mContainer.removeView(mLayoutToShow);
								}
								
								if( mViewDirection != null )
								{
									// Re-enabling and performing the click passes the tap on to
									// the anchor after the bubble is gone, because returning true
									// consumed the touch.
									mViewDirection.setClickable(true);
									mViewDirection.performClick();
								}
							}
						});
						mViewDirection.startAnimation(a);
						return true;
					}
				});
				
				mStartAnimationHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if( mLayoutToShow != null && mViewDirection != null )
						{
							// The width is zeroed before the view turns visible, and the layout
							// listener reveals it only after the next layout pass. The bubble
							// therefore first appears at zero width, not at full size.
							mLayoutToShow.getLayoutParams().width = 0;
							mLayoutToShow.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
							{
								@Override
								public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
								{
									if( mLayoutToShow != null )
									{
										mLayoutToShow.removeOnLayoutChangeListener(this);
										mLayoutToShow.setVisibility(View.VISIBLE);
									}
								}
							});
							
							int toWidth = mWidthView >= 0 ? mWidthView : mLayoutToShow.getMeasuredWidth();
							Animation a = new ResizeAnimation(mLayoutToShow, 0, mLayoutToShow.getMeasuredHeight(), toWidth, mLayoutToShow.getMeasuredHeight());
							a.setDuration(300L);
							mViewDirection.startAnimation(a);	
						}
					}
				}, 5000L);
			}
		}
	}

	/**
	 * Interpolates the view's layout width and height linearly on each frame, truncating them to
	 * int, and requests a new layout so siblings reflow as it resizes. For example, from 0 to 200
	 * at interpolated time 0.5 gives a width of 100.
	 */
	public class ResizeAnimation extends Animation
	{
		private View mView;
		private float mFromHeight;
		private float mFromWidth;
		private float mToHeight;
		private float mToWidth;
		
		public ResizeAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight)
		{
			super();
			
			mToHeight = toHeight;
			mToWidth = toWidth;
			mFromHeight = fromHeight;
			mFromWidth = fromWidth;
			mView = v;
		}
		
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			if( mView != null )
			{
				float height = (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
				float width = (mToWidth - mFromWidth) * interpolatedTime + mFromWidth;
				
				LayoutParams p = mView.getLayoutParams();
				p.height = (int) height;
				p.width = (int) width;
				mView.requestLayout();
			}
		}
		
	}
}
