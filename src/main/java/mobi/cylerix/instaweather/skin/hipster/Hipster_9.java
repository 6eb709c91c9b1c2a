/*
 * Builds a square skin with a stack of weather text, city name and weather icon, each placed ABOVE
 * the one below it by id inside mSkinBackground. The constructor sets the background and calls
 * addViews. displayText later fills both labels with kerned, uppercased text from the models, and
 * detectOnTouch registers only the city label.
 */
package mobi.cylerix.instaweather.skin.hipster;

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
import mobi.cylerix.instaweather.utils.StringUtils;

public class Hipster_9 extends SkinsBase {

	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mWeatherLabel;
	
	public Hipster_9(RelativeLayout root_view, WeatherModel wm, LocalizationModel lm, int width_screen, int height_screen, 
			String tempUnits, Constants.shareState state, boolean can_show_popup) {
		super(root_view, wm, lm, width_screen, height_screen, tempUnits, state, can_show_popup);

		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addViews();
	}

	@Override
	public void displayText() {
		
		String weather = mWeatherModel.getWeather();
		// The text goes through kerningOn first and is uppercased only for display; the city below
		// is handled the same way.
		weather = StringUtils.kerningOn(weather);
		mWeatherLabel.setText(weather.toUpperCase());

		String location = mLocalizationModel.getCity();
		location = StringUtils.kerningOn(location);
		mCityLabel.setText(location.toUpperCase());
	}

	private void addViews() {

		//I. weather text
		RelativeLayout.LayoutParams weather_label_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		weather_label_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		weather_label_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The weather label anchors the stack, 82 pixels (82.62 cut down) above the bottom for
		// width 1080, with mBackgroundMargin on each side.
		weather_label_params.setMargins(mBackgroundMargin, 0, mBackgroundMargin, (int) (mWidthScreen*0.0765f));
		mWeatherLabel = initSkinLabel(16.0f, 0, FontUtils.getGothamBookTypeface(mContext), 
				weather_label_params, false, true, 0f, 0f, 0f, 0f);
		// The city label's ABOVE rule reads id 1 through getId(), so the id must be set before
		// that label's params are built below.
		mWeatherLabel.setId(1);
		mSkinBackground.addView(mWeatherLabel);
		
		//II. city name text
		RelativeLayout.LayoutParams city_label_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen*0.16675));
		// The height factor above is a double literal, so the product is computed in double before
		// the int cast; for width 1080 the label is 180 pixels tall (180.09 cut down).
		city_label_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		city_label_params.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
		city_label_params.setMargins(mBackgroundMargin, 0, mBackgroundMargin, 0);
		mCityLabel = initSkinLabel(50.0f, 0, FontUtils.getHomesteadDisplayTypeface(mContext), 
				city_label_params, false, true, 0f, 0f, 0f, 0f);
		mCityLabel.setId(2);
		mSkinBackground.addView(mCityLabel);
		
		//III. weather icon
		int weather_icon_dimension = (int) (mWidthScreen*0.25f);
		// The icon is a square a quarter of the screen width wide, 270 pixels for width 1080, and
		// sits directly above the city label.
		int weather_icon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.HIPSTER, this.mContext);
		RelativeLayout.LayoutParams weatherlIconParams = new RelativeLayout.LayoutParams(weather_icon_dimension, weather_icon_dimension);
		weatherlIconParams.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
		weatherlIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView weather_icon_view = initSkinWeatherIcon(-1.0f, weather_icon, 0f, 0f, 0f, 0f);
		weather_icon_view.setLayoutParams(weatherlIconParams);
		mSkinBackground.addView(weather_icon_view);
	}

	@Override
	public void detectOnTouch() {
		// The weather label and icon are not registered, so only the city responds to touch here.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
	}

}
