/*
 * Draws a narrow skin: a vertical image panel on the left holds a coloured weather icon, the
 * temperature and the condition text, with city and country labels at the bottom. The constructor
 * sizes the outer background, builds the panel and then the views, in that order, because addViews
 * adds children into the panel. displayText later fills the labels, splits the condition into up
 * to three lines, and re-centres the labels on the panel's measured width. detectOnTouch registers
 * city and temperature for taps.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Rainbow_1 extends SkinsBase {

	private RelativeLayout mSkinDrawableBackground;
	
	private ImageView mWeatherIcon;
	private TextView mWeatherLabel;
	private TextView mTemperatureLabel;
	
	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mCountryLabel;
	
	public Rainbow_1(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String degree, Constants.shareState deviceType, boolean signatureBuild){
		
		super(skinBackground, weatherModel, localizationModel, widthScreen, heightScreen, degree, deviceType, signatureBuild);
		
		int widthMargin = (int)(mWidthScreen * 0.328125f);
		
		// Both the skin width and the panel width are 32.8125% of the screen width (640 gives
		// 210).
		setSkinBackgroundParams(widthMargin, mWidthScreen, 0);
		addDrawableSkinBackground();
		
		addViews();
		mTypeStartPosition = 3;
	}

	@Override
	public void displayText() {
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
		
		mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
		mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());
		
		// Every space becomes a line break, so each word gets its own line. For example, "light
		// rain showers" gives three lines and lineCount 3.
		StringBuilder weatherConditionText = new StringBuilder(mWeatherModel.getWeather());
		int replaceIndex = 0;
		int lineCount = 1;
		// The loop ends because each pass removes one space. An empty or one-word condition leaves
		// lineCount at 1.
		while(weatherConditionText.indexOf(" ") != -1){
			replaceIndex = weatherConditionText.indexOf(" ");
			lineCount++;
			// lineCount stops at 3, so a condition of four or more words still gets a max-lines
			// limit of 3.
			if(lineCount >= 3)
				lineCount = 3;

			weatherConditionText.replace(replaceIndex, replaceIndex + 1, "\n");
		}
		
		mWeatherLabel.setSingleLine(false);
		mWeatherLabel.setMaxLines(lineCount);
		mWeatherLabel.setText(weatherConditionText.toString().toUpperCase());
		
		// City and country live in the outer background, not the panel, yet all three are centred
		// against the panel's width.
		int skinBackgroundWidth = getViewWidth(mSkinDrawableBackground);
		setGravityCenterHorizontal(skinBackgroundWidth, mTemperatureLabel);
		setGravityCenterHorizontal(skinBackgroundWidth, mCityLabel);
		setGravityCenterHorizontal(skinBackgroundWidth, mCountryLabel);

	}
	
	private void addDrawableSkinBackground(){
		
		int drawableBackgroundWidth = (int)(mWidthScreen * 0.328125f);
		// The panel is 210 x 381 px on a 640-pixel-wide screen. It is pinned left and centred
		// vertically in the outer background.
		int drawableBackgroundHeight = (int)(mWidthScreen * 0.5953125);
		
		RelativeLayout.LayoutParams skinDrawableBackgroundParams;
		skinDrawableBackgroundParams = new RelativeLayout.LayoutParams(drawableBackgroundWidth, drawableBackgroundHeight);
		skinDrawableBackgroundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		skinDrawableBackgroundParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		mSkinDrawableBackground = new RelativeLayout(mContext);
		mSkinDrawableBackground.setLayoutParams(skinDrawableBackgroundParams);
		mSkinDrawableBackground.setBackgroundResource(R.drawable.colorfull_2);
		
		mSkinBackground.addView(mSkinDrawableBackground);
	}
	
	private void addViews(){
		
		//WEATHER ICON
		int weatherIconSize = (int)(mWidthScreen * 0.17f);
		RelativeLayout.LayoutParams weatherIconParams = new RelativeLayout.LayoutParams(weatherIconSize, weatherIconSize);
		weatherIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		weatherIconParams.topMargin = (int)(mWidthScreen * 0.015625);
		// initSkinWeatherIcon also receives the 17% size, but the params set on the next line
		// replace its layout.
		mWeatherIcon = initSkinWeatherIcon(0.17f, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext), 0f, 0f, 0f, 0f);
		mWeatherIcon.setLayoutParams(weatherIconParams);
		mWeatherIcon.setId(1);
		mSkinDrawableBackground.addView(mWeatherIcon);
		
		//TEMPERATURE LABEL
		RelativeLayout.LayoutParams temperatureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		temperatureLabelParams.addRule(RelativeLayout.BELOW, mWeatherIcon.getId());
		temperatureLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mTemperatureLabel = initSkinLabel(26, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), temperatureLabelParams, false, true, 0.0625f, 0f, 0.0625f, 0f);
		mTemperatureLabel.setId(2);
		mSkinDrawableBackground.addView(mTemperatureLabel);
		
		//WEATHER LABEL
		RelativeLayout.LayoutParams weatherLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		weatherLabelParams.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
		weatherLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The weather label sits 9.25% of width (640 gives 59 px) below the temperature. Its black
		// text and 0.85 line spacing keep the stacked words compact.
		weatherLabelParams.topMargin = (int)(mWidthScreen * 0.0925f);
		mWeatherLabel = initSkinLabel(18, Gravity.CENTER, FontUtils.getDinProCondBoldTypeface(mContext), weatherLabelParams, false, true, 0.035f, 0f, 0.035f, 0f);
		mWeatherLabel.setId(3);
		mWeatherLabel.setTextColor(Color.BLACK);
		mWeatherLabel.setLineSpacing(1f, 0.85f);
		mSkinDrawableBackground.addView(mWeatherLabel);
		
		//COUNTRY LABEL
		RelativeLayout.LayoutParams countryLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		countryLabelParams.bottomMargin = (int)(mWidthScreen * 0.0525f);
		countryLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		countryLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mCountryLabel = initSkinLabel(20, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), countryLabelParams, false, true, 0.03125f, 0f, 0.03125f, 0f);
		mCountryLabel.setId(4);
		// Country and city are added to the outer background, so their bottom alignment refers to
		// it rather than to the panel.
		mSkinBackground.addView(mCountryLabel);
		
		//CITY LABEL
		RelativeLayout.LayoutParams cityLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		cityLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// City is placed by referring to country's id, so country must be added and given its id
		// first. City itself needs no id.
		cityLabelParams.addRule(RelativeLayout.ABOVE, mCountryLabel.getId());
		mCityLabel = initSkinLabel(20, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), cityLabelParams, false, true, 0.03125f, 0f, 0.03125f, 0f);
		mSkinBackground.addView(mCityLabel);
		
		

	}
	
	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}

}
