/*
 * Builds a square skin with a vertical-gradient layer, a translucent cyan bar across the bottom,
 * and a large temperature figure standing on top of that bar. The bar carries a weather icon and
 * an uppercase "weather, date, city" line. The constructor adds the gradient layer, then the bar,
 * then the temperature label; this order matters because the temperature is positioned above the
 * bar by the bar's id. displayText fills both labels, and detectOnTouch maps the bar to the city
 * setting and the temperature to the temperature setting.
 */
package mobi.cylerix.instaweather.skin.vacation;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Vacation_4 extends SkinsBase {

	private TextView mTemperatureLabel;
	private AutoScaleTextView mBarLabel;
	private RelativeLayout mSkinDrawableBackground;
	private RelativeLayout mBlueBarImage;
	private LayerDrawable mlayerDrawableBlueBar;

	public Vacation_4(RelativeLayout skinPackageBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int screenOrientation, String additionalText, Constants.shareState shareState, boolean isChristmasFontEnabled) {
		super(skinPackageBackground, weatherModel, localizationModel, widthScreen, screenOrientation, additionalText, shareState, isChristmasFontEnabled);

		// The gradient is supplied by the child layer added next, not through this call.
		this.setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

		// Added first, so the bar and temperature label draw over it, since a RelativeLayout draws
		// its children in the order they were added.
		this.addDrawableSkinBackground();
		this.addBlueBar();
		this.addTemperatureLabel();

		 mTimestampType = 0;
		
	}

	@Override
	public void displayText() {
		
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(),false));
		String temp = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
		// Joins weather, medium date and city with commas and upper-cases the whole line in the
		// default locale; for example, weather "Clear" and city "Rome" give "CLEAR, <date>, ROME".
		mBarLabel.setText((mWeatherModel.getWeather() + ", " + temp + ", " + mLocalizationModel.getCity()).toUpperCase());
	}

	private void addDrawableSkinBackground() {
		mSkinDrawableBackground = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams params = new LayoutParams(mWidthScreen, mWidthScreen);
		mSkinDrawableBackground.setLayoutParams(params);
		
		mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_bg_gradient_vertical);

		mSkinBackground.addView(mSkinDrawableBackground);
	}

	private LayerDrawable initBlueBar() {

		RectShape rect = new RectShape();
		ShapeDrawable sd = new ShapeDrawable(rect);
		// The intrinsic size makes the bar as wide as the screen and 9% of it tall (97 px at
		// 1080); the WRAP_CONTENT container in addBlueBar takes at least this size from its
		// background.
		sd.setIntrinsicWidth(mWidthScreen);
		sd.setIntrinsicHeight((int) (mWidthScreen * 0.09f));

		sd.getPaint().setColor(mContext.getResources().getColor(R.color.transparent_cyan_80));
		sd.getPaint().setAntiAlias(true);

		Drawable[] layers = { sd };
		mlayerDrawableBlueBar = new LayerDrawable(layers);
		return mlayerDrawableBlueBar;
	}

	private TextView initTemperatureLabel() {
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins((int) (mWidthScreen * 0.09f), 0, 0, 0);
		// Placed above the bar's id 1, so the temperature sits directly on top of the bar;
		// mBlueBarImage must already exist when this runs.
		params.addRule(RelativeLayout.ABOVE, mBlueBarImage.getId());
		return initSkinLabel(110.0f, Gravity.START, FontUtils.getHelveticaNeueUltralightTypeface(mContext), params, false, true, 0, 0, 0, 0);
	}

	private AutoScaleTextView initBarLabel(){
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A left margin of 5.78125% of the width (62 px at 1080), vertically centred inside the
		// bar container.
		params.setMargins((int) (mWidthScreen * 0.0578125f), 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		AutoScaleTextView textView = initSkinLabel(22.0f, Gravity.START | Gravity.CENTER_VERTICAL, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0, 0, 0, 0);
		

		// Same icon sizing as the other skins: a 101 px square at 1080 px width, placed left of
		// the text.
		setDrawableIcons(textView, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.UNCOLORED, mContext), (int) (mWidthScreen * 0.09375f), (int) (mWidthScreen * 0.09375f), "left", (int) (mWidthScreen * 0.0085f));
		
		return textView;
	}

	private void addTemperatureLabel(){
		mTemperatureLabel = initTemperatureLabel();
		mSkinBackground.addView(mTemperatureLabel);
	}
	
	private void addBlueBar(){
		mBlueBarImage = new RelativeLayout(mContext);
		mBlueBarImage.setId(1);
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom of the skin; its size comes from the bar drawable set below as its
		// background and from the label it holds.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBlueBarImage.setLayoutParams(params);
		
		mBlueBarImage.setBackgroundDrawable(initBlueBar());
		
		mBarLabel = initBarLabel();
		mBlueBarImage.addView(mBarLabel);

		mSkinBackground.addView(mBlueBarImage);
	}

	@Override
	public void detectOnTouch() {
		// The bar label, whose text includes the city, is mapped to SET_CITY.
		mDetectTouchSkin.onDetectTouchSkin(mBarLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}

}
