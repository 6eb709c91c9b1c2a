/*
 * Lays a rain overlay and a bottom caption of city, temperature and time over the skin background.
 * addViews scales two bitmap resources and hands them to a ViewAnimatedInfinite. showFrame only
 * forwards the frame number to that view, so it depends on addViews having run first, which is why
 * the constructor calls addViews before showFrame(0).
 */
package mobi.cylerix.instaweather.skin.animated_1;

import air.byss.mobi.instaweatherfree.R;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.ViewAnimatedInfinite;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_1_7 extends SkinBaseAnimated {
	
	private AutoScaleTextView mCityTempTimeLabel;
	private ViewAnimatedInfinite mViewAnimatedInfinite;

	public Animated_1_7(RelativeLayout superContainer, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String baseDirectoryPath,
				        Constants.shareState shareState, boolean loadImage) {
		
		super(superContainer, weatherModel, localizationModel, widthScreen, heightScreen, baseDirectoryPath,shareState, loadImage);
		
		addViews();
		
		initAnimation(20, 25, 6);
		
		showFrame(0);
	}

	@Override
	public void displayText() {
		
		String currentTime = DateUtils.getFormattedDate(getTodayDate(), "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
		mCityTempTimeLabel.setText(mLocalizationModel.getCity().toUpperCase() + " | " + SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " | " + currentTime);
	}
	
	private void addViews() {
		
		RelativeLayout.LayoutParams layoutParamsCityTempTimeLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsCityTempTimeLabel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsCityTempTimeLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsCityTempTimeLabel.setMargins(mBackgroundMargin, 0, mBackgroundMargin, mBackgroundMargin);
		
		mCityTempTimeLabel = initSkinLabel(20, 0, FontUtils.getDinProCondBlackTypeface(mContext), layoutParamsCityTempTimeLabel, false, true, 0, 0, 0, 0);
		mSkinBackground.addView(mCityTempTimeLabel);
		
		Resources res = mContext.getResources();
		Bitmap bitmap1 = BitmapFactory.decodeResource(res, R.drawable.animated_rain_1);
		Bitmap bitmap2 = BitmapFactory.decodeResource(res, R.drawable.animated_rain_2);
		
		Bitmap[] bitmaps = new Bitmap[2];
		// Each layer is scaled to screen width by twice the screen width, taller than the
		// width-by-width view that shows it. At width 640 this is 640 by 1280.
		bitmaps[0] = Bitmap.createScaledBitmap(bitmap1, mWidthScreen, mWidthScreen*2, true);
		bitmaps[1] = Bitmap.createScaledBitmap(bitmap2, mWidthScreen, mWidthScreen*2, true);
		
		// There is one entry per bitmap, in the same order as the bitmaps array.
		int speedArray[] = { 2, 1 };
		
		// The decoded sources are released once the scaled copies exist, and only the scaled
		// bitmaps are passed on.
		bitmap1.recycle();
		bitmap2.recycle();
		
		RelativeLayout.LayoutParams layoutParamsViewAnimatedInfinite = new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen);
		
		mViewAnimatedInfinite = new ViewAnimatedInfinite(mContext);
		mViewAnimatedInfinite.setLayoutParams(layoutParamsViewAnimatedInfinite);
		// The 20 here is also the first argument to initAnimation in the constructor.
		mViewAnimatedInfinite.initBitmap(bitmaps, speedArray, 20);
		
		mSkinBackground.addView(mViewAnimatedInfinite);
	}

	@Override
	public void detectOnTouch() {
		
		mDetectTouchSkin.onDetectTouchSkin(mCityTempTimeLabel, Constants.detectClickSkin.SET_CITY);
	}
	
	@Override
	public void showFrame(int frameNumber) {
		
		// Frame drawing is handed to the overlay; the caption does not change from frame to frame.
		mViewAnimatedInfinite.renderFrame(frameNumber);
	}
}
