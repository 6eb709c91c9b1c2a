/*
 * Builds a square skin that shows a white circle background with three centred text labels stacked
 * in a column: a large time label in the middle, a break label above it and a temperature and
 * weather label below it. The constructor sizes the skin, adds the circle and then the labels, so
 * the labels draw over the circle. displayText fills the labels from the weather model and today's
 * time, and detectOnTouch sends touches on the temperature and break labels to the touch handler.
 */
package mobi.cylerix.instaweather.skin.lifestyle;

import air.byss.mobi.instaweatherfree.R;

import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Lifestyle_7 extends SkinsBase {

	private AutoScaleTextView mDayTime, mTimeLabel, mTemperatureLabel;
	private RelativeLayout mSkinDrawableBackground;

	public Lifestyle_7(RelativeLayout layoutBackground,
			WeatherModel weatherModel, LocalizationModel localizationModel,
			int type, int skinId, String color, shareState mScreenoutputSkin,
			boolean sampleWeb) {
		super(layoutBackground, weatherModel, localizationModel, type, skinId,
				color, mScreenoutputSkin, sampleWeb);
		// Width and height are both the screen width, so the skin is square.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		// The circle must be added before the labels, because later children of a RelativeLayout
		// draw on top.
		addDrawableSkinBackground();
		addLabel();
		mTimestampType = 0;
	}

	@Override
	public void displayText() {
		
		// Only the first entry of the break array is shown. A "-" is shown unchanged, and any
		// other value gets " break" appended, so "Lunch" becomes "Lunch break".
		String break_ = mWeatherModel.getDayPlanner().getBreak()[0];
		if (break_.equals("-"))
			mDayTime.setText(break_);
		else
			mDayTime.setText(break_ + " break");
		
		String time = DateUtils.getFormattedDate(getTodayDate(),
				"SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
		mTimeLabel.setText( time);
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
				mWeatherModel.getTemperature(), true)
				+ " " + mWeatherModel.getWeather());
		setGravityCenterHorizontal(mDayTime);
		setGravityCenterHorizontal(mTimeLabel);
		setGravityCenterHorizontal(mTemperatureLabel);
		
	}

	private void addDrawableSkinBackground() {
		mSkinDrawableBackground = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				mWidthScreen, mWidthScreen);
		mSkinDrawableBackground.setLayoutParams(lp);
		mSkinDrawableBackground
				.setBackgroundResource(R.drawable.skin_white_circle_bgr);
		mSkinBackground.addView(mSkinDrawableBackground);
		
	}

	private void addLabel() {

		// time label

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTimeLabel = (AutoScaleTextView) initSkinLabel(104,
				0, FontUtils.getHelveticaLightTypeface(mContext),
				params, false, true, 0.f, 0.f, 0.f, 0.f);
		mTimeLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		// The other two labels anchor to this id with ABOVE and BELOW rules, so it must be set
		// before those rules call getId().
		mTimeLabel.setId(1);

		mSkinBackground.addView(mTimeLabel);


		
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ABOVE, mTimeLabel.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mDayTime = (AutoScaleTextView) initSkinLabel(22,
				0, FontUtils.getHelveticaLightTypeface(mContext),
				params, false, true, 0.f, 0.f, 0.f, 0.f);
		mDayTime.setId(R.id.customText);

		mSkinBackground.addView(mDayTime);
		
		
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A negative top margin of 2% of the screen width pulls the temperature label up toward
		// the time. With a width of 1080, -21.6 truncates to -21 px.
		params.setMargins(0, (int) (mWidthScreen * -0.02f), 0, 0);
		params.addRule(RelativeLayout.BELOW, mTimeLabel.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mTemperatureLabel = (AutoScaleTextView) initSkinLabel(20,
				0, FontUtils.getHelveticaLightTypeface(mContext),
				params, false, true, 0.f, 0.f, 0.f, 0.f);
		// Lets the temperature and weather text wrap instead of being forced onto one line.
		mTemperatureLabel.setSingleLine(false);

		mSkinBackground.addView(mTemperatureLabel);


	}

	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel,
				detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mDayTime,
				detectClickSkin.SET_TEXT);
	}

}
