/*
 * Builds a summer card over the transparent_black_20 colour. Across the top run a kerned caption
 * and a thin divider that extends from the caption's right end to the right margin. Along the
 * bottom sit a fixed-width city-and-country label on the left and the temperature on the right,
 * with the weather icon just left of the temperature. The constructor sets the card height from
 * the screen width and builds every view in addViews. displayText refills the caption, temperature
 * and location text, and detectOnTouch registers the location and temperature labels with the
 * touch detector.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

/**
 *  Skins summer type 8.
 *  
 *  Temperature + city + weather icon.
 */

public class Summer_8 extends SkinsBase {

	private AutoScaleTextView mImHereLabel;
	private AutoScaleTextView mTemperatureLabel;
	private AutoScaleTextView mLocalizationLabel;
	
	public Summer_8(RelativeLayout skinBg,
                    WeatherModel weatherModel,
                    LocalizationModel localizationModel,
                    int widthScreen,
                    int heightScreen,
                    String customTemperature,
                    Constants.shareState state,
                    boolean isForFwb) {
		super(skinBg, weatherModel, localizationModel, widthScreen, heightScreen, customTemperature, state, isForFwb);

		// At 1080 px wide, 1080 × 0.2085 = 225.18, so the card is 225 px tall.
		int heightSkin = (int) (mWidthScreen * 0.2085f);
		
		setSkinBackgroundParams(mWidthScreen, heightSkin, R.color.transparent_black_20);
		
		addViews();
	}

	/**
	 *	{@inheritDoc}
	 */
	@Override
	public void displayText() {
        String textImHere;
        String separator = " ";

        // The caption is rebuilt from the string resource and trimmed, so leading or trailing
        // whitespace in the kerned result is not shown.
        textImHere = StringUtils.kerningOn(mContext.getString(R.string.i_am_here));
        mImHereLabel.setText(textImHere.trim());
        // The trailing space is part of the right-aligned text, so it widens the gap before the
        // right margin. It also shifts the icon, which is placed LEFT_OF this label.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(),
                false) + separator);

		mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry());
	}

    private void addViews() {
		// One side margin is shared by the caption, the location label, the temperature label and
		// the divider's right end: 0.0463 × 1080 gives 50 px.
		int marginSide = (int) (0.0463f * mWidthScreen);

		RelativeLayout.LayoutParams imHereLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        imHereLabel.leftMargin = marginSide;
        imHereLabel.topMargin = (int) (0.0275f * mWidthScreen);

        mImHereLabel = initSkinLabel(14,
                Typeface.NORMAL, FontUtils.getGothamBoldTypeface(mContext),
                imHereLabel, false, true, 0, 0, 0.02315f, 0);

        // The text is set here, during construction, and not only in displayText, because the
        // divider below measures this label's width before displayText runs.
        mImHereLabel.setText(StringUtils.kerningOn(mContext.getString(R.string.i_am_here)));
        mImHereLabel.setId(1);

		mSkinBackground.addView(mImHereLabel);

		// The location label gets a fixed width of 0.6575 × width, which is 710 px at 1080.
		RelativeLayout.LayoutParams localizationLabel = new RelativeLayout.LayoutParams((int) (0.6575f * mWidthScreen),RelativeLayout.LayoutParams.WRAP_CONTENT);
        localizationLabel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        localizationLabel.leftMargin = marginSide;
        localizationLabel.bottomMargin = (int) (0.0415 * mWidthScreen);
		
        mLocalizationLabel = initSkinLabel(26,
                Typeface.NORMAL, FontUtils.getHeuristicaItalicTypeface(mContext),
                localizationLabel, false, true, 0, 0, 0, 0);
        mLocalizationLabel.setId(2);

		mSkinBackground.addView(mLocalizationLabel);
		

		RelativeLayout.LayoutParams temperatureLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The temperature shares the location label's bottom edge and hugs the right margin. The
		// icon anchors to its left, so the icon's position moves with the temperature text width.
		temperatureLabel.addRule(RelativeLayout.ALIGN_BOTTOM,mLocalizationLabel.getId());
		temperatureLabel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        temperatureLabel.rightMargin = marginSide;

        mTemperatureLabel = initSkinLabel(26,
                Typeface.NORMAL, FontUtils.getHeuristicaBoldItalicTypeface(mContext),
                temperatureLabel, false, true, 0, 0, 0, 0);
        mTemperatureLabel.setId(3);

		mSkinBackground.addView(mTemperatureLabel);

		int iconWeatherSize = (int) (0.115f * mWidthScreen);

		int iconWeather = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(),
                WeatherIconType.HIPSTER, mContext);
		RelativeLayout.LayoutParams weatherIcon = new RelativeLayout.LayoutParams(iconWeatherSize, iconWeatherSize);
		weatherIcon.addRule(RelativeLayout.LEFT_OF,mTemperatureLabel.getId());
		weatherIcon.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The icon is placed by its own bottom margin (30 px at 1080) rather than by ALIGN_BOTTOM
		// to a label.
		weatherIcon.bottomMargin = (int) (0.0285f * mWidthScreen);
		
		ImageView weatherImage = initSkinWeatherIcon(RelativeLayout.LayoutParams.MATCH_PARENT, iconWeather, 0, 0, 0, 0);
		weatherImage.setLayoutParams(weatherIcon);

		mSkinBackground.addView(weatherImage);

		// drawing divider
		mImHereLabel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int heightDivider = (int) (0.00375f * mWidthScreen);
		// The UNSPECIFIED measure above gives the caption's natural width. offsetX counts from the
		// right edge, so startX = width − offsetX = measured + marginSide, which is the caption's
		// right end. Example: with width 1080, margin 50 and a 200 px caption, startX = 250, stopX
		// = 1030, and the divider is 780 px long.
		int offsetX = mWidthScreen - mImHereLabel.getMeasuredWidth() - marginSide;
		int startX = mWidthScreen - offsetX;
		int stopX = mWidthScreen - marginSide;
		// 0.0563 × 1080 places the divider 60 px down, and 0.00375 × 1080 makes it 4 px thick. The
		// caption starts 0.0275 × width (29 px) from the top.
		int positionY = (int) (0.0563f * mWidthScreen);
		
		View divider = skinDivider(stopX - startX, heightDivider, startX, positionY, stopX, positionY, heightDivider, false);

		mSkinBackground.addView(divider);
    }
	
	/**
	 *	{@inheritDoc}
	 */
	@Override
	public void detectOnTouch() {

		// The location label, not the caption, receives SET_CITY, and the temperature label
		// receives SET_TEMP.
		mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);

		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}
}
