/*
 * Builds a square spring card with a centred image, a bottom line showing date and time, and a row
 * above it that holds the city and temperature side by side. addViews creates the date label first
 * so that its id can anchor the row. displayText then formats the texts, and detectOnTouch wires
 * the city and temperature labels to touch handling.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.Date;
import java.util.Locale;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_3 extends SkinsBase {

	private AutoScaleTextView mCityLabel, mTemperatureLabel, mDateLabel;

	// =============================================================================================
	// constructor

	public Spring_2_3(RelativeLayout skinBackground, WeatherModel weatherModel,
			LocalizationModel localizationModel, int ordinalNumber,
			int skinsListSize, String timestamp,
			Constants.shareState shareState, boolean isSkinOnSwipeEnabled) {

		super(skinBackground, weatherModel, localizationModel, ordinalNumber,
				skinsListSize, timestamp, shareState, isSkinOnSwipeEnabled);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);

		addViews();

		mTimestampType = 0;

	}

	// =============================================================================================
	// implemented abstract methods

	@Override
	public void displayText() {

		// The trailing space separates the upper-cased city from the temperature, because the row
		// has no separator view.
		mCityLabel.setText(mLocalizationModel.getCity().toUpperCase()+" ");
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
				mWeatherModel.getTemperature(), false));

		Date today = getTodayDate();
		Locale currentLocale = SkinsUtils.getCurrentLocale();
		// Date and short time come from the same Date and locale, are joined with a bar, and are
		// then upper-cased together.
		String date = DateUtils.getFormattedDate(today, "MEDIUM_DATE_FORMAT", currentLocale) 
				+ " | "
				+ DateUtils.getFormattedDate(today,	"SHORT_TIME_FORMAT", currentLocale);

		mDateLabel.setText(date.toUpperCase());

	}

	// =============================================================================================
	// skin-specific methods

	private void addViews() {
		
		// The image is 0.58 screen widths wide and 0.625 tall, centred in the square.
		int gardenWidth = (int) (mWidthScreen * 0.58f);
		int gardenHeight = (int) (mWidthScreen * 0.625);
		LayoutParams gardenParams = new LayoutParams(gardenWidth, gardenHeight);
		gardenParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		ImageView garden = new ImageView(mContext);
		garden.setImageResource(R.drawable.skin_spring_garden);
		garden.setLayoutParams(gardenParams);

		mSkinBackground.addView(garden);
		
		// date
		
		LayoutParams dateParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dateParams.bottomMargin = mBackgroundMargin;
		
		mDateLabel = initSkinLabel(18, Typeface.NORMAL,
                FontUtils.getFFDinProRegularTypeface(mContext) , dateParams, false, true, 0.0625F, 0.0F, 0.0625F, 0.0F);
		
		mDateLabel.setTextColor(Color.WHITE);
		// The id must be set before the row's ABOVE rule reads it through getId.
		mDateLabel.setId(1);

		mSkinBackground.addView(mDateLabel);
		
		// city and temperature row parameters
		LayoutParams labelParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		labelParams.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// A LinearLayout is horizontal by default, so city and then temperature share one line.
		// The row is centred directly above the date.
		LinearLayout labelLayout = new LinearLayout(mContext);
		labelLayout.setPadding(mBackgroundMargin, 0, mBackgroundMargin, 0);
		labelLayout.setLayoutParams(labelParams);
		
		// city
		
		LayoutParams cityParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mCityLabel = initSkinLabel(18, Typeface.NORMAL,
                FontUtils.getFFDinProRegularTypeface(mContext), cityParams, false, true, 0, 0, 0, 0);
		
		mCityLabel.setTextColor(Color.WHITE);
		// The city is capped at 0.725 screen widths, leaving room for the temperature on the same
		// line.
		mCityLabel.setMaxWidth((int) (mWidthScreen * 0.725F));
		mCityLabel.setId(2);
		
		labelLayout.addView(mCityLabel);
		
		// temperature
		
		LayoutParams temperatureParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mTemperatureLabel = initSkinLabel(18, Typeface.NORMAL,
                FontUtils.getFFDinProRegularTypeface(mContext), temperatureParams, false, true, 0, 0, 0, 0);
		
		mTemperatureLabel.setTextColor(Color.WHITE);
		
		labelLayout.addView(mTemperatureLabel);
				
		// The row is attached after both labels are in it, and its own rules place it within the
		// card.
		mSkinBackground.addView(labelLayout);
		
	}

	// =============================================================================================
	// user interactions

	@Override
	public void detectOnTouch() {

        // City and temperature are routed as SET_CITY and SET_TEMP. The date has no handler.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel,
                Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel,
                Constants.detectClickSkin.SET_TEMP);

	}

}
