/*
 * Switches an activity's action bar and bottom color strip between opaque and transparent colors,
 * fading from the old color to the new one when it can. Callers first supply the two colors, for
 * example through setOnlineBackgroundColor, then call setBarBackgroundColor with a scroll
 * position. The crop methods override the top bar's color separately. Two flags record the last
 * state requested for each bar; the getters and setBackgroundColorForCropDisabled read them. Every
 * public color change goes through setBackgroundColor.
 */
package mobi.cylerix.instaweather.ui;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import mobi.cylerix.instaweather.utils.APIUtils;
import mobi.cylerix.instaweather.utils.AnimationsUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class UserInterfaceColors {
	
	private Activity mActivity;
	private int mWidthScreen;
	private int mHeightScreen;
	
	private boolean mIsOpaqueBottomBackground;
	private boolean mIsOpaqueTopBackground;
	
	/**
	 * Used for the bottom strip; stays 0 until setBackgroundOpaqueColor is called.
	 */
	private int mBackgroundOpaqueColor;
	/**
	 * Used for the top bar in its transparent state; stays 0 until set.
	 */
	private int mBackgroundTransparentColor;
	
	/**
	 * 1 sec for color transition
	 */
	private final static long BACKGROUND_COLOR_ANIMATION_DURATION = 1000;

	public UserInterfaceColors(Activity activity, int widthScreen, int heightScreen){
		
		mActivity = activity;
		mWidthScreen = widthScreen;
		mHeightScreen = heightScreen;
	}
	
	/**
	 * set bar background color
	 */
	public void setBarBackgroundColor(int positionX, int positionY, int offsetX, int offsetY){
		
		int globalPositionY = positionY + offsetY;
		
		int heightScreen = mHeightScreen;
		
		LinearLayout bottomBar1 = (LinearLayout)mActivity.findViewById(R.id.downBar1);
		
		if(bottomBar1 != null){
			
			LinearLayout bottomBar2 = (LinearLayout)mActivity.findViewById(R.id.downBar2);
			
			int height1 = bottomBar1.getLayoutParams().height;
			int height2 = bottomBar2.getLayoutParams().height;
			
			// Vertical space above both bottom bars: with a 1920 screen and bars of 100 and 150,
			// this is 1670.
			int sumHeights = heightScreen - height1 - height2;

			// A positive positionY makes the top bar opaque; zero or a negative value makes it
			// transparent.
			if(positionY > 0){
				
				setColorOpaqueTopBarBackground();
			}else{
				setColorTransparentTopBarBackground();
			}
			
			// Both branches make the bottom strip opaque. At exactly sumHeights (1670 above), or
			// at or past the screen height, the bottom strip is left as it was.
			if(globalPositionY < sumHeights){
				
				setColorOpaqueBottomBarBackground();
			}else if(globalPositionY > sumHeights && globalPositionY < mHeightScreen){
				
				setColorOpaqueBottomBarBackground();
			}
		}
	}
	
	/**
	 * set opaque low background
	 */
	public void setColorOpaqueBottomBarBackground(){
		
		mIsOpaqueBottomBackground = true;
		
		setBackgroundColor(mActivity.findViewById(R.id.bottomColorBackground),
				mBackgroundOpaqueColor);
	}
	
	/**
	 * set opaque background color
	 */
	public void setColorOpaqueTopBarBackground(){

		mIsOpaqueTopBackground = true;
		
		// The opaque top state uses the primary_color resource, not mBackgroundOpaqueColor.
		setBackgroundColor(mActivity.findViewById(R.id.actionBar),
				ResourcesUtils.getColor(R.color.primary_color));
	}
	
	/**
	 * set opaque background color
	 */
	public void setColorOpaqueTopBarBackground(int color){
		
		mIsOpaqueTopBackground = true;
		
		setBackgroundColor(mActivity.findViewById(R.id.actionBar), color);
	}
	
	/**
	 * set proper background color on crop enabled
	 */
	public void setBackgroundColorForCropEnabled(){
		
		setBackgroundColor(mActivity.findViewById(R.id.actionBar),
				ResourcesUtils.getColor(R.color.secondary_color));
	}
	
	/**
	 * set proper background color on crop disabled
	 */
	public void setBackgroundColorForCropDisabled(){
		
		// Restores the top bar according to the last recorded state, but the opaque case uses
		// primary_color_transparent.
		if(mIsOpaqueTopBackground){
			
			setColorOpaqueTopBarBackground(ResourcesUtils.getColor(R.color.primary_color_transparent));
		}else{
			
			setColorTransparentTopBarBackground();
		}
	}
	
	/**
	 * set transparent background color
	 */
	public void setColorTransparentTopBarBackground(){

		mIsOpaqueTopBackground = false;

		int ActionBarId = R.id.actionBar;
		View ActionBar = mActivity.findViewById(ActionBarId);
		int color = mBackgroundTransparentColor;

		// The flag is cleared even when the action bar is not found.
		if(ActionBar != null){
			
			setBackgroundColor(ActionBar, color);
		}
	}
	
	private void setBackgroundColor(final View view, int toColor){
		
		// -1 means there is no usable starting color. An opaque white background, whose int value
		// is also -1, takes the direct path as well.
		int fromColor = getColor(view);
		
		if(fromColor == -1 || !APIUtils.hasAPI_11()){
			if(view != null){
				view.setBackgroundColor(toColor);
			}
			return;
		}

		// Applies each interpolated color to the view while the animation runs.
		AnimatorUpdateListener animatorUpdateListener = new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				
				if(view != null){
					view.setBackgroundColor((Integer)animation.getAnimatedValue());
				}
			}
		};
		
		// The fade lasts BACKGROUND_COLOR_ANIMATION_DURATION, which is one second.
		AnimationsUtils.animateColor(BACKGROUND_COLOR_ANIMATION_DURATION,
				fromColor, toColor, animatorUpdateListener);
	}
	
	private int getColor(View view){

		// This matches the API 11 check in setBackgroundColor, so older systems always set the
		// color directly.
		if(Build.VERSION.SDK_INT <= 10){
		
			return -1;
		}else if(view == null){
			
			return -1;
		}
		
		Drawable background = view.getBackground();
		
		// Only a plain ColorDrawable background gives a color to fade from; any other drawable
		// yields -1.
		if(background instanceof ColorDrawable){
			
			return ((ColorDrawable)background).getColor();
		}else{

			return -1;
		}
	}
	
	/**
	 * set background colors for online state
	 */
	public void setOnlineBackgroundColor() {

		// The online state uses secondary_color for the opaque color and primary_color_transparent
		// for the transparent one.
		int secondaryColor = ResourcesUtils.getColor(R.color.secondary_color);
		setBackgroundOpaqueColor(secondaryColor);
		
		int primaryColorTransparent = ResourcesUtils.getColor(R.color.primary_color_transparent);
		setBackgroundTransparentColor(primaryColorTransparent);
	}
	
	/**
	 * set preferable opaque background color
	 * @param color
	 */
	public void setBackgroundOpaqueColor(int color){
		
		mBackgroundOpaqueColor = color;
	}
	
	/**
	 * set preferable background color
	 * @param color
	 */
	public void setBackgroundTransparentColor(int color){
		
		mBackgroundTransparentColor = color;
	}
	
	/**
	 * Reports the last state requested, which holds even if the view was missing.
	 */
	public boolean isBottomBackgroundColorOpaque(){
		
		return mIsOpaqueBottomBackground;
	}
	
	public boolean isTopBackgroudColorOpaque(){
		
		return mIsOpaqueTopBackground;
	}
}
