/*
 * Builds a narrow forecast panel, 0.375 of the screen width wide and one screen width tall, with
 * three stacked rows showing an icon, a day name and a high temperature for the first three
 * entries of the weekend forecast. The constructor reads the icon codes, then builds the rows,
 * then the city label. That order matters because each step reads what the one before created.
 * displayText later fills the labels from the weather and localization models, and detectOnTouch
 * registers the temperature and city labels for touch handling.
 */
package mobi.cylerix.instaweather.skin.lifestyle;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Lifestyle_4 extends SkinsBase {
	/**
	 * Icon codes read once in the constructor; initWeatherIcon reads entries 0 to 2, so this must
	 * be filled before addRow runs.
	 */
	private String[] mWeekendIcons;

	private TextView 		mFirstTemperatureLabel,
							mSecondTemperatureLabel,
							mThirdTemperatureLabel;
	
	private RelativeLayout 	mSkinDrawableBackground,
							mThirdRow,
							mSecondRow,
							mFirstRow;
	
	private AutoScaleTextView 	mFirstWeekday,
								mSecondWeekday,
								mThirdWeekday,
								mCityLabel;
	
	private ImageView 		mFirstWeatherIcon,
							mSecondWeatherIcon,
							mWeatherIcon,
							mThirdWeatherIcon;

	public Lifestyle_4(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int bottomMargin, String songTitle, Constants.shareState currentShareState, boolean isBorderEnabled) {
		super(skinBackground, weatherModel, localizationModel, widthScreen, bottomMargin, songTitle, currentShareState, isBorderEnabled);

		// Must come before addRow, which builds the icons from these codes; addRow in turn must
		// precede addLabel, which reads mFirstRow's id, or either call would throw a
		// NullPointerException.
		mWeekendIcons = mWeatherModel.getForecast7Day().getWeekendIcons();
		// Panel size: for a 640 px screen width this gives 240 × 640.
		setSkinBackgroundParams((int) (mWidthScreen * 0.375f), mWidthScreen, 0);
		addDrawableSkinBackground();
		addRow();
		addLabel();
		
		mTimestampType = 0;
		mTypeStartPosition = 3;
	}

	@Override
	public void displayText()
	{
		Forecast7DayVO forecastModel = mWeatherModel.getForecast7Day();
		String[] weekendDays = forecastModel.getWeekendDays();
		// Both arrays are read at indices 0 to 2, so fewer than three entries throws
		// ArrayIndexOutOfBoundsException; the rows show high temperatures only.
		double[] tempArray = forecastModel.getWeekendHighTemperature();
		
		mCityLabel.setText(mLocalizationModel.getCity());
		
		mFirstTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(tempArray[0], false));
		mSecondTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(tempArray[1], false));
		mThirdTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(tempArray[2], false));
		
		mFirstWeekday.setText(weekendDays[0]);
		mSecondWeekday.setText(weekendDays[1]);
		mThirdWeekday.setText(weekendDays[2]);
	}
	
	private void addDrawableSkinBackground() {
		mSkinDrawableBackground = new RelativeLayout(mContext);
		// Sized exactly like the panel set in the constructor, so the drawable covers it fully.
		RelativeLayout.LayoutParams mSkinDrawableBackgroundParams = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.375f), mWidthScreen);
		mSkinDrawableBackground.setLayoutParams(mSkinDrawableBackgroundParams);
		mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_blue_nice_bgr);
		mSkinBackground.addView(mSkinDrawableBackground);
	}
	
	//init labels for row
	private AutoScaleTextView initLabel(int textSize, int layoutWidth, int layoutHeight, int leftMargin, int topMargin, int bottomMargin, int gravity) {

		// The right margin is always 0; every label built here gets Helvetica Light, which callers
		// may replace afterwards.
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
		labelParams.setMargins(leftMargin, topMargin, 0, bottomMargin);
		return initSkinLabel(textSize, gravity, FontUtils.getHelveticaLightTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);
	}

	//init city label above the rows
	private void addLabel() {
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.setMargins((int)(mWidthScreen * 0.0234375f), 0, 0, (int) (mWidthScreen * 0.040f));
		// Pins the city label above the top row, with a bottom gap of 0.040 × width (640 → 25 px).
		labelParams.addRule(RelativeLayout.ABOVE, mFirstRow.getId());

		mCityLabel = initSkinLabel(22, Gravity.START, FontUtils.getHelveticaLightTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);
		mCityLabel.setTextColor(Color.BLACK);
		mSkinBackground.addView(mCityLabel);
	}

	private ImageView initWeatherIcon(int i) {
		// The field is overwritten on each call, so after addRow it refers to the same view as
		// mThirdWeatherIcon.
		mWeatherIcon = new ImageView(mContext);
		mWeatherIcon.setImageResource(SkinsUtils.setWeatherIcon(mWeekendIcons[i], SkinsUtils.WeatherIconType.COLORED, mContext));
		RelativeLayout.LayoutParams mWeatherIconParams = new RelativeLayout.LayoutParams((int)(mWidthScreen * 0.175f), (int)(mWidthScreen * 0.175f));
		mWeatherIconParams.setMargins((int)(mWidthScreen * 0.0234375f), 0, 0, 0);
		mWeatherIcon.setLayoutParams(mWeatherIconParams);
		return mWeatherIcon;
	}
	
	private void addRow() {
		//third row (row with the biggest margin top)
		mThirdRow = new RelativeLayout(mContext);
		// Each row is 0.1640625 × width tall (640 → 105 px); the third row anchors to the bottom
		// with a 0.03 × width gap (640 → 19 px), and the other rows stack upward from it.
		RelativeLayout.LayoutParams thirdRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(mWidthScreen * 0.1640625f));
		thirdRowParams.setMargins(0, 0, 0, (int) (mWidthScreen * 0.03f));
		thirdRowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		mThirdRow.setLayoutParams(thirdRowParams);
		// Ids 1, 2 and 3 are what the ABOVE rules resolve against, so they must stay distinct
		// among the children of mSkinBackground.
		mThirdRow.setId(1);

		mSecondRow = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams secondRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(mWidthScreen * 0.1640625f));
		secondRowParams.addRule(RelativeLayout.ABOVE, mThirdRow.getId());
		
		mSecondRow.setLayoutParams(secondRowParams);
		mSecondRow.setId(2);

		//first row (row with the smallest margin top)
		mFirstRow = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams firstRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(mWidthScreen * 0.1640625f));
		firstRowParams.addRule(RelativeLayout.ABOVE, mSecondRow.getId());
		
		mFirstRow.setLayoutParams(firstRowParams);
		mFirstRow.setId(3);
		
		//set WeatherIcon
		mFirstWeatherIcon = initWeatherIcon(0);
		mSecondWeatherIcon = initWeatherIcon(1);
		mThirdWeatherIcon = initWeatherIcon(2);

		//gravity
		int gravity = Gravity.START;
		
		//rowLabels
		mFirstWeekday = initLabel(10, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.15625f), 0, 0, gravity);
		mSecondWeekday = initLabel(10, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.15625f), 0, 0, gravity);
		mThirdWeekday = initLabel(10, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.15625f), 0, 0, gravity);

		//set temperatureLabels
		mFirstTemperatureLabel = initLabel(46, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mWidthScreen * 0.15625f), 0, 0, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		mSecondTemperatureLabel = initLabel(46, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mWidthScreen * 0.15625f), 0, 0, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		mThirdTemperatureLabel = initLabel(46, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mWidthScreen * 0.15625f), 0, 0, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		// Replaces the Helvetica Light face that initLabel assigned.
		mFirstTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		mSecondTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		mThirdTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		
		//add views to corresponding rows
		//first row
		mFirstRow.addView(mFirstWeatherIcon);
		mFirstRow.addView(mFirstWeekday);
		mFirstRow.addView(mFirstTemperatureLabel);
		
		mSecondRow.addView(mSecondWeatherIcon);
		mSecondRow.addView(mSecondWeekday);
		mSecondRow.addView(mSecondTemperatureLabel);

		mThirdRow.addView(mThirdWeatherIcon);
		mThirdRow.addView(mThirdWeekday);
		mThirdRow.addView(mThirdTemperatureLabel);
		
		mSkinBackground.addView(mFirstRow);
		mSkinBackground.addView(mSecondRow);
		mSkinBackground.addView(mThirdRow);
	}

	@Override
	public void detectOnTouch() {
		// Only the three temperatures and the city respond to touch; day labels and icons are not
		// registered.
		mDetectTouchSkin.onDetectTouchSkin(mFirstTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mSecondTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mThirdTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
	}
}
