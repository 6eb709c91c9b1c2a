/*
 * Builds a fixed-height weather panel, optionally topped by a red alert bar. The constructor
 * checks for an alert first: if the model reports one, it enlarges mSkinHeight by mAlertHeight and
 * adds the bar, all before sizing the background and running createSkin. createSkin then shifts
 * the icon and divider down by mAlertHeight so they clear the bar. displayText fills the city,
 * weather, temperature and alert texts, and detectOnTouch registers two of the labels.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Oxygen_2 extends SkinsBase {

	private LayerDrawable mLayerDrawable;
	private AutoScaleTextView mAlertLabel;
	private TextView mLocalizationLabel, mFeelsLikeLabel, mWeatherLabel;
	private ImageView mWeatherIcon;

	private int mAlertHeight = 0;
	/**
	 * Java runs this initializer after the SkinsBase constructor returns, so it reads mWidthScreen
	 * as set there; at 1080 px the result is 324.
	 */
	private int mSkinHeight = (int)(0.3f * mWidthScreen);

	public Oxygen_2(
			RelativeLayout background,
			WeatherModel weatherModel,
			LocalizationModel localizationModel,
			int bgWidth,
			int bgHeight,
			String alertState,
			shareState skinLayout,
			boolean sharing) {

		super(background, weatherModel, localizationModel, bgWidth, bgHeight, alertState, skinLayout, sharing);

		// At 1080 px, mAlertHeight becomes 84 (84.375 truncated) and the skin grows to 408.
		// Without an alert both keep their initial values and mAlertLabel stays null.
		if (mWeatherModel.hasAlert()) {
			mAlertHeight = (int)(0.078125f * mWidthScreen);
			mSkinHeight += mAlertHeight;
			addRedBar();
		}
		setSkinBackgroundParams(
				mWidthScreen,
				mSkinHeight,
				R.color.transparent_dark_blue_50);

		createSkin();
	}

	@Override
	public void displayText() {

		mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode().toUpperCase());
		mWeatherLabel.setText(mWeatherModel.getWeather());

		double temperature = mWeatherModel.getTemperature();
		double feelsLike = mWeatherModel.getFeelsLike();
		// If either value is unavailable, the label shows only the temperature, or "-" when the
		// temperature itself is missing. Only when both are present does it read temperature, the
		// localized feels-like text and feelsLike, joined by spaces.
		if(WeatherModel.isValueNotAvailable(temperature) || WeatherModel.isValueNotAvailable(feelsLike)) {
			if(!WeatherModel.isValueNotAvailable(temperature))
				mFeelsLikeLabel.setText(SkinsUtils.setTemperatureDegree(temperature, true));
			else
				mFeelsLikeLabel.setText("-");
		}
		else {
			mFeelsLikeLabel.setText(
					SkinsUtils.setTemperatureDegree(temperature, true)
					+ " " + mContext.getString(R.string.feels_like) + " "
					+ SkinsUtils.setTemperatureDegree(feelsLike, true));
		}

		// mAlertLabel exists only if hasAlert() was true when the constructor ran, so the null
		// check keeps this line from failing if hasAlert() answers differently now.
		if (mWeatherModel.hasAlert() && mAlertLabel != null)
			mAlertLabel.setText("! " + mWeatherModel.getAlertDescription().toUpperCase());
	}

	private void addRedBar() {

		RelativeLayout redBar = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams redBarLayoutParams =
				new RelativeLayout.LayoutParams(
						mWidthScreen,
						(int)(0.078125f * mWidthScreen));
		redBar.setLayoutParams(redBarLayoutParams);
		redBar.setBackgroundDrawable(initRedBar());
		mSkinBackground.addView(redBar);

		RelativeLayout.LayoutParams alertParams =
				new RelativeLayout.LayoutParams(
						mWidthScreen,
						LayoutParams.MATCH_PARENT);
		mAlertLabel = initSkinLabel(
				20f,
				Gravity.CENTER,
				FontUtils.getDinProCondBoldTypeface(mContext),
				alertParams,
				true,
				true,
				0,
				0,
				0,
				0);
		redBar.addView(mAlertLabel);
	}

	/**
	 * Wraps one filled rectangle in a single-layer LayerDrawable, keeps it in mLayerDrawable and
	 * returns it as the bar's background.
	 */
	private LayerDrawable initRedBar() {

		ShapeDrawable background = new ShapeDrawable(new RectShape());
		background.setIntrinsicWidth(LayoutParams.WRAP_CONTENT);
		background.setIntrinsicHeight((int)(0.078125f * mWidthScreen));
		background.getPaint().setColor(Color.parseColor("#FFE51400"));
		background.getPaint().setAntiAlias(true);
		Drawable[] layers = new Drawable[1];
		layers[0] = background;
		mLayerDrawable = new LayerDrawable(layers);

		return mLayerDrawable;
	}

	private void createSkin() {

		// The alert height is converted to a fraction of the screen width by float division (84 /
		// 1080 ≈ 0.0778) and added to 0.0235; integer division would turn that fraction into 0.
		mWeatherIcon = initSkinWeatherIcon(
				0.175f,
				SkinsUtils.setWeatherIcon(
						mWeatherModel.getWeatherIcon(),
						WeatherIconType.UNCOLORED,
						mContext),
				0.078125f,
				0.0235f + (float)mAlertHeight / (float)mWidthScreen,
				0,
				0);
		mWeatherIcon.setId(1);
		mSkinBackground.addView(mWeatherIcon);

		int dividerHeight = (int)(0.16875f * mWidthScreen);
		int dividerLeftMargin = (int)(0.03f * mWidthScreen);
		// Mixes two bases: 17.365% of the full skin height plus the alert height. At 1080 px with
		// an alert this gives (int)(0.17365 × 408) + 84 = 70 + 84 = 154, and without an alert it
		// gives 56.
		int dividerTopMargin = (int)(0.17365f * mSkinHeight) + mAlertHeight;
		int dividerBottomMargin = (int)(0.0735f * mWidthScreen);
		View separator = skinDivider(
				1,
				dividerHeight,
				dividerLeftMargin,
				dividerTopMargin,
				0,
				dividerBottomMargin,
				2,
				false);
		separator.setId(2);
		RelativeLayout.LayoutParams separatorLayoutParams = (RelativeLayout.LayoutParams) separator.getLayoutParams();
		separatorLayoutParams.addRule(RelativeLayout.RIGHT_OF, mWeatherIcon.getId());
		mSkinBackground.addView(separator);

		RelativeLayout.LayoutParams textPanelLayoutParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		// The text column is built bottom-up: the feels-like line is anchored to the panel bottom
		// right of the divider, the weather line sits above it, and the city line sits above that.
		textPanelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textPanelLayoutParams.addRule(RelativeLayout.RIGHT_OF, separator.getId());
		textPanelLayoutParams.setMargins(
				(int)(0.03f * mWidthScreen),
				0,
				0,
				(int)(0.0735f * mWidthScreen));
		mFeelsLikeLabel = initSkinLabel(
				18f,
				Gravity.START,
				FontUtils.getDinProCondMediumTypeface(mContext),
				textPanelLayoutParams,
				false,
				false,
				0,
				0,
				0,
				0);
		mFeelsLikeLabel.setId(3);
		mSkinBackground.addView(mFeelsLikeLabel);

		RelativeLayout.LayoutParams weatherLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		weatherLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mFeelsLikeLabel.getId());
		weatherLayoutParams.addRule(RelativeLayout.ABOVE, mFeelsLikeLabel.getId());
		mWeatherLabel = initSkinLabel(
				18f,
				Gravity.START,
				FontUtils.getDinProCondMediumTypeface(mContext),
				weatherLayoutParams,
				false,
				false,
				0,
				0,
				0,
				0);
		mWeatherLabel.setId(4);
		mSkinBackground.addView(mWeatherLabel);

		RelativeLayout.LayoutParams cityLayoutParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		cityLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mWeatherLabel.getId());
		cityLayoutParams.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
		// The negative bottom margin, -13 at 1080 px, pulls the city line down so it slightly
		// overlaps the weather line.
		cityLayoutParams.setMargins(
				0,
				0,
				0,
				-(int)(0.0125f * mWidthScreen));
		mLocalizationLabel = initSkinLabel(
				24f,
				Gravity.START,
				FontUtils.getDinProCondBoldTypeface(mContext),
				cityLayoutParams,
				false,
				true,
				0,
				0,
				0,
				0);
		mSkinBackground.addView(mLocalizationLabel);
	}

	@Override
	public void detectOnTouch() {

		// Registers the city and temperature labels with their action codes; both are created in
		// createSkin, so this must follow construction.
		mDetectTouchSkin.onDetectTouchSkin(
				mLocalizationLabel,
				detectClickSkin.SET_CITY);

		mDetectTouchSkin.onDetectTouchSkin(
				mFeelsLikeLabel,
				detectClickSkin.SET_TEMP);
	}
}
