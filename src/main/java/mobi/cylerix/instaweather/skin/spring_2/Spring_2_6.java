/*
 * Lays out a bottom-anchored block on a horizontal gradient background. addViews puts a date line
 * at the bottom, a temperature-and-conditions line above it and a decorative image above that,
 * chaining them with RelativeLayout ABOVE rules on view ids. displayText fills the two text lines
 * from the weather model and today's date. detectOnTouch exposes only the weather line, for
 * temperature touches; both methods rely on fields that the constructor's addViews call assigns.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_6 extends SkinsBase {

	private AutoScaleTextView mWeatherLabel;
	private AutoScaleTextView mDateLabel;

	public Spring_2_6(RelativeLayout skinBackground, WeatherModel weatherModel,
			LocalizationModel localizationModel, int setWidthScreen,
			int setHeightScreen, String setTemperatureUnit,
			shareState sstate, boolean setVisibilityNavigationBar) {
		super(skinBackground, weatherModel, localizationModel, setWidthScreen,
				setHeightScreen, setTemperatureUnit, sstate,
				setVisibilityNavigationBar);

		// The background spans the full screen width and is half that tall. Integer division drops
		// the remainder, so a 641 px width gives 320.
		setSkinBackgroundParams(mWidthScreen, (mWidthScreen / 2),
				R.drawable.skin_bg_gradient_horizontal_center_reverted);

		addViews();

		mTimestampType = 0;
	}

	@Override
	public void displayText() {

		// Temperature and condition text share one label, separated by two spaces.
		mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + "  " + mWeatherModel.getWeather());

		// The date is fetched once and reused, so all three parts describe the same instant.
		Date date = getTodayDate();

		// EEEE, dd and LLLL are the standard date-pattern letters for full weekday, two-digit day
		// and stand-alone month name. Combined, they give a label shaped like "Monday, 05 April ",
		// with a trailing space from the month part.
		String dayOfWeek = DateUtils.getFormattedDate(date, "EEEE",
				SkinsUtils.getCurrentLocale());
		String day = DateUtils.getFormattedDate(date, "dd",
				SkinsUtils.getCurrentLocale());
		String month = DateUtils.getFormattedDate(date, "LLLL",
				SkinsUtils.getCurrentLocale()) + " ";

		mDateLabel.setText(dayOfWeek + ", " + day + " " + month);
	}

	private void addViews() {

		LayoutParams dateLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The date label is pinned to the bottom edge with mBackgroundMargin beneath it; every
		// other view hangs above it.
		dateLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dateLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dateLabelParams.bottomMargin = mBackgroundMargin;

		mDateLabel = initSkinLabel(18.0f,
				Gravity.CENTER, FontUtils.getHeuristicaItalicTypeface(mContext),
				dateLabelParams, false, false, 0.0625f, 
				0, 0.0625f, 0);
		
		// The id must be set before the next view's ABOVE rule reads getId(). addRule stores the
		// number it gets at call time, so setting the id later would leave the weather line
		// without its anchor.
		mDateLabel.setId(1);
		mSkinBackground.addView(mDateLabel);

		LayoutParams weatherLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		weatherLabelParams.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
		weatherLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mWeatherLabel = initSkinLabel(18.0f, Gravity.CENTER,
				FontUtils.getHeuristicaBoldItalicTypeface(mContext),
				weatherLabelParams, false, false,0.0625f, 
				0,0.0625f, 0);

		// Id 2 is the anchor that the image's ABOVE rule reads below.
		mWeatherLabel.setId(2);
		mSkinBackground.addView(mWeatherLabel);

		LayoutParams hellospringParams = new RelativeLayout.LayoutParams(
				(int) ((float) mWidthScreen * 0.4625f),
				(int) ((float) mWidthScreen * 0.2405f));
		hellospringParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hellospringParams.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
		// The image is 0.4625 × 0.2405 of the width, 296 × 153 px at 640, with a 20 px gap above
		// the weather line at that width.
		hellospringParams.bottomMargin = (int) ((float) mWidthScreen * 0.03125f);

		ImageView hellospring = new ImageView(mContext);
		hellospring.setImageResource(R.drawable.hellospring);
		hellospring.setLayoutParams(hellospringParams);
		

		mSkinBackground.addView(hellospring);
	}
	
	@Override
	public void detectOnTouch() {
		// Only the weather line takes touches, with SET_TEMP; the date and image are not
		// registered.
		mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel, Constants.detectClickSkin.SET_TEMP);
	}
	
	
}
