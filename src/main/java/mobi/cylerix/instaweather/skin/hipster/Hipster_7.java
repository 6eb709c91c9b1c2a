/*
 * Builds and fills a square weather skin. The constructor sets the background from the screen
 * width and then calls addViews. addViews creates the city label near the top and a stack of
 * temperature label, weather icon and moustache image, each placed above the one below it by a
 * view id. displayText later writes the city and temperature from the models into the two labels,
 * and detectOnTouch hands those same two labels to mDetectTouchSkin. Both methods read fields that
 * addViews sets, so they rely on the constructor having finished.
 */
package mobi.cylerix.instaweather.skin.hipster;

import air.byss.mobi.instaweatherfree.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Hipster_7 extends SkinsBase {

	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mTemperatureLabel;
	
	public Hipster_7(RelativeLayout root_view, WeatherModel wm, LocalizationModel lm, int width_screen, int height_screen, 
			String tempUnits, Constants.shareState state, boolean can_show_popup) {
		super(root_view, wm, lm, width_screen, height_screen, tempUnits, state, can_show_popup);

		// Passes the screen width for both size arguments, and every measure in addViews is also a
		// fraction of mWidthScreen, so the whole layout scales with that one value.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addViews();
	}

	@Override
	public void displayText() {
		
		String city_name = mLocalizationModel.getCity();
		// Pads the name with one space on each side, so "Paris" is shown as " Paris ".
		city_name = " " + city_name + " ";
		mCityLabel.setText(city_name);
		
		double temperature = mWeatherModel.getTemperature();
		String temperature_string = SkinsUtils.setTemperatureDegree(temperature, true);
		mTemperatureLabel.setText(temperature_string);
	}

	private void addViews() {

		//I. top city text
		RelativeLayout.LayoutParams city_label_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen*0.275f));
		city_label_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// For a 1080-pixel width the label is 297 pixels tall (1080*0.275) and sits 109 pixels
		// below the top (1080*0.10185 = 109.998, cut down by the int cast), with mBackgroundMargin
		// on the left and right.
		city_label_params.setMargins(mBackgroundMargin, (int) (mWidthScreen*0.10185f), mBackgroundMargin, 0);
		mCityLabel = initSkinLabel(54f, 0, FontUtils.getHipsterScriptProTypeface(mContext), 
				city_label_params, false, true, 0f, 0f, 0f, 0f);
		mSkinBackground.addView(mCityLabel);
		
		//II. bottom temperature text
		RelativeLayout.LayoutParams temperature_label_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		temperature_label_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		temperature_label_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		temperature_label_params.bottomMargin = mBackgroundMargin;
		mTemperatureLabel = initSkinLabel(22f, 0, FontUtils.getGothamBookTypeface(mContext),
				temperature_label_params, false, true, 0f, 0f, 0f, 0f);
		// The id must be set before the icon's ABOVE rule below reads it through getId();
		// RelativeLayout matches that rule against this sibling's id when it lays out its
		// children.
		mTemperatureLabel.setId(2);
		mSkinBackground.addView(mTemperatureLabel);
		
		//III. weather icon
		int weather_icon_dimension = (int) (mWidthScreen*0.15f);
		int weather_icon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.HIPSTER, this.mContext);
		RelativeLayout.LayoutParams weatherlIconParams = new RelativeLayout.LayoutParams(weather_icon_dimension, weather_icon_dimension);
		weatherlIconParams.addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
		weatherlIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView weather_icon_view = initSkinWeatherIcon(-1.0f, weather_icon, 0f, 0f, 0f, 0f);
		// Id 1 lets the moustache be placed ABOVE the icon, so from the bottom the order is
		// temperature, icon, moustache; for width 1080 the icon is 162 pixels square.
		weather_icon_view.setId(1);
		weather_icon_view.setLayoutParams(weatherlIconParams);
		mSkinBackground.addView(weather_icon_view);
		
		//IV. moustache
		int moustache_width = (int) (mWidthScreen*0.56125f);
		// For width 1080 this gives a 606 by 181 pixel image (606.15 and 181.98 cut down by the
		// casts).
		int moustache_height = (int) (mWidthScreen*0.1685f);
		RelativeLayout.LayoutParams moustache_params = new RelativeLayout.LayoutParams(moustache_width, moustache_height);
		moustache_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		moustache_params.addRule(RelativeLayout.ABOVE, weather_icon_view.getId());
	
		ImageView moustache = new ImageView(mContext);
		moustache.setLayoutParams(moustache_params);
		moustache.setImageResource(R.drawable.skin_hipster_moustache);
		mSkinBackground.addView(moustache);
	}

	@Override
	public void detectOnTouch() {
		// Only these two labels are registered; the icon and moustache get no touch handling here.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}

}
