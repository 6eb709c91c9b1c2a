/*
 * Builds a centred three-line summer card. The top line shows the temperature and weather text,
 * the middle line is a letter-spaced banner with an image inserted into it, and the bottom line
 * shows the city and country. The constructor sets the card height from the screen width and
 * creates the labels in addViews. The bottom label is the anchor, and the other two stack above it
 * by id. displayText fills the texts and builds a new SpannableString for the banner on every
 * call. detectOnTouch registers the location and the combined temperature label.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Summer_9 extends SkinsBase {

	private AutoScaleTextView mLocalizationLabel;
	private AutoScaleTextView mLoveSummerLabel;
	private AutoScaleTextView mTemperatureAndWeatherLabel;

	private SpannableString ss;

	public Summer_9(RelativeLayout skinBg,
                    WeatherModel weatherModel,
                    LocalizationModel localizationModel,
                    int widthScreen,
                    int heightScreen, String customTemperature,
                    Constants.shareState state,
                    boolean isForFwb) {
		super(skinBg, weatherModel, localizationModel, widthScreen, heightScreen, customTemperature, state, isForFwb);

		// At 1080 px wide, 1080 × 0.3765 = 406.62, so the card is 406 px tall.
		int heightSkin = (int) (0.3765f * mWidthScreen);
		
		setSkinBackgroundParams(mWidthScreen, heightSkin, R.drawable.skin_bg_gradient_horizontal);

		addViews();
	}

	@Override
	public void displayText() {
		String separator = " | ";
		
		mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry());

		// The formatted temperature, the " | " separator and the model's weather text share one
		// label, so a single SET_TEMP target covers both values.
		mTemperatureAndWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(),false) + separator + mWeatherModel.getWeather());
		
		ss = new SpannableString("I _ S U M M E R");

        mLoveSummerLabel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		Drawable drawableLoveRozae = mContext.getResources().getDrawable(R.drawable.skin_love_summer);

		if (null != drawableLoveRozae) {
            // The image is a square of 0.15 × width, 162 px at 1080. Setting bounds matters
            // because ImageSpan sizes and draws the drawable by its bounds.
            int roseWidth = (int) (0.15f * mWidthScreen);
            int roseHeight = (int) (0.15f * mWidthScreen);

			drawableLoveRozae.setBounds(0, 0, roseWidth, roseHeight);
		}
		
		// the "_" placeholder is replaced by the heart image
		ImageSpan image = new ImageSpan(drawableLoveRozae,ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(image, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		mLoveSummerLabel.setText(ss);
        
	}

	private void addViews() {
		
		RelativeLayout.LayoutParams locationLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		locationLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The location line is the anchor at the bottom centre, and the other two labels stack
		// above it through their ABOVE rules.
		locationLabel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		locationLabel.bottomMargin = (int) (0.05925f * mWidthScreen);
		locationLabel.topMargin = (int) (0.0225f * mWidthScreen);

		mLocalizationLabel = initSkinLabel(16,
                Typeface.NORMAL, FontUtils.getHeuristicaBoldItalicTypeface(mContext),
                locationLabel, false, true, 0, 0, 0, 0);
		mLocalizationLabel.setId(1);
		
		mSkinBackground.addView(mLocalizationLabel);

		RelativeLayout.LayoutParams loveSummerLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		loveSummerLabel.addRule(RelativeLayout.ABOVE,mLocalizationLabel.getId());
		loveSummerLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Negative margins pull each upper label down into the one below and tighten the stack.
        // This one is −0.011 × width (−11 px at 1080), and the top line's is −0.0425 × width (−45
        // px).
        loveSummerLabel.bottomMargin = -(int) (0.011f * mWidthScreen);

        mLoveSummerLabel = initSkinLabel(34,
                Typeface.NORMAL, FontUtils.getGothamBoldTypeface(mContext),
                loveSummerLabel, false, true, 0, 0, 0, 0);
        // The id must exist before the top line's ABOVE rule reads it. The top label gets no id
        // because nothing anchors to it.
        mLoveSummerLabel.setId(2);

		mSkinBackground.addView(mLoveSummerLabel);

		RelativeLayout.LayoutParams temperatureAndWeatherLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		temperatureAndWeatherLabel.addRule(RelativeLayout.ABOVE, mLoveSummerLabel.getId());
		temperatureAndWeatherLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		temperatureAndWeatherLabel.bottomMargin = -(int) (0.0425f * mWidthScreen);

        mTemperatureAndWeatherLabel = initSkinLabel(16,
                Typeface.NORMAL, FontUtils.getHeuristicaBoldItalicTypeface(mContext),
                temperatureAndWeatherLabel, false, true, 0, 0, 0, 0);

		mSkinBackground.addView(mTemperatureAndWeatherLabel);

	}
	
	/**
	 *	{@inheritDoc}
	 */
	@Override
	public void detectOnTouch() {

		// The location line is the SET_CITY target, and the combined temperature-and-weather label
		// is the SET_TEMP target.
		mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);

		mDetectTouchSkin.onDetectTouchSkin(mTemperatureAndWeatherLabel, Constants.detectClickSkin.SET_TEMP);
	}

}
