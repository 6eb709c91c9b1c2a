/*
 * Picks one of four day phases (night, sunrise, afternoon, sunset) from the current hour and the
 * sunset hour in the weather model. It then shows that phase's SVG frame sequence with a phase
 * label and a bottom line of city, temperature and time. displayText sets ACTUAL_PHASE and calls
 * initAnimation. showFrame reads ACTUAL_PHASE to choose the asset folder, and
 * showFrameAfterSVGRenderComplete reads it again to slide or hide the phase label on each frame.
 * Both frame methods use the labels, so the constructor calls addViews before them.
 */
package mobi.cylerix.instaweather.skin.animated_1;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseSVGAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class Animated_1_4 extends SkinBaseSVGAnimated {

	private final int SUNSET = 1;
	private final int SUNRISE = 2;
	private final int NIGHT = 3;
	private final int AFTERNOON = 4;
	/**
	 * Starts at 3, the NIGHT code, so frames shown before displayText assigns a phase use the
	 * night assets.
	 */
	private int ACTUAL_PHASE = 3;

	private AutoScaleTextView mCityTempTimeLabel, mDayLabel;

	public Animated_1_4(RelativeLayout superContainer, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String baseDirectoryPath,
				        Constants.shareState shareState, boolean loadImage) {
		
		super(superContainer, weatherModel, localizationModel, widthScreen, heightScreen, baseDirectoryPath,shareState, loadImage);
		
		addViews();
		
		showFrame(0);
		showFrameAfterSVGRenderComplete(0);
	}

	@Override
	public void displayText() {
		
		int hours = getTodayDate().getHours();
		
		String sunrise = mWeatherModel.getSunrise();
		String sunset = mWeatherModel.getSunset();
		
		// A "-" in either time skips parsing and falls back to the sunrise phase with the morning
		// label.
		if (sunrise.equals("-") || sunset.equals("-")) {
			// Sample morning bg
			ACTUAL_PHASE = SUNRISE;
			initAnimation(7, 5, 6);
			String morning = ResourcesUtils.getString(R.string.morning);
			mDayLabel.setText(morning.toUpperCase());
		} else {
			try {
				// Only the hour before the colon is used: "19:45" gives indexToSubstring 2 and
				// hoursSunset 19. A value with no colon gives -1, substring(0, -1) throws, and the
				// catch falls back to sunrise.
				int indexToSubstring = sunset.indexOf(":");
				int hoursSunset = 0;

				if (indexToSubstring < sunset.length())
					hoursSunset = Integer.parseInt(sunset.substring(0, indexToSubstring));

				// Hour bands are night 0 to 3, morning 4 to 11, afternoon from 12 to two hours
				// before the sunset hour, and sunset from one hour before it to 23. With
				// hoursSunset 19, hour 15 is afternoon and hour 18 is sunset.
				boolean isNight = hours >= 0 & hours < 4;
				boolean isMorning = hours >= 4 & hours < 12;
				boolean isAfternoon = hours >= 12 & hours < hoursSunset - 1;
				boolean isSunset = hours >= hoursSunset - 1 & hours < 24;

				// These are separate ifs, so when bands overlap the later block wins. With
				// hoursSunset 10, hour 9 is both morning and sunset and ends as SUNSET. With
				// hoursSunset 13 or less, no hour is afternoon.
				if (isNight) {
					ACTUAL_PHASE = NIGHT;
					// Night sets no label text because showFrameAfterSVGRenderComplete hides the
					// label on frame 0 and never shows it. The 6 matches the six night assets
					// requested in showFrame, where the other phases use 7.
					initAnimation(6, 5, 6);
				}

				if (isMorning) {
					ACTUAL_PHASE = SUNRISE;
					String morning = ResourcesUtils.getString(R.string.morning);
					mDayLabel.setText(morning.toUpperCase());
					initAnimation(7, 5, 6);
				}

				if (isSunset) {
					ACTUAL_PHASE = SUNSET;
					String evening = ResourcesUtils.getString(R.string.evening);
					mDayLabel.setText(evening.toUpperCase());
					initAnimation(7, 5, 6);
				}

				if (isAfternoon) {
					ACTUAL_PHASE = AFTERNOON;
					String afternoon = ResourcesUtils.getString(R.string.afternoon);
					mDayLabel.setText(afternoon.toUpperCase());
					initAnimation(7, 5, 6);
				}

			} catch (Exception e) {
				// Sample morning bg
				ACTUAL_PHASE = SUNRISE;
				initAnimation(7, 5, 6);
				String morning = ResourcesUtils.getString(R.string.morning);
				mDayLabel.setText(morning.toUpperCase());
			}
		}
		
		String currentTime = DateUtils.getFormattedDate(getTodayDate(), "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
		
		mCityTempTimeLabel.setText(mLocalizationModel.getCity().toUpperCase() + " | " + SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " | " + currentTime);
	}
	
	private void addViews() {
		
		// The bottom line is pinned bottom-centre with mBackgroundMargin at the sides and bottom.
		// The phase label sits top-centre with half that margin above it, and the sunrise and
		// sunset phases overwrite its Y on each frame.
		RelativeLayout.LayoutParams layoutParamsCityTempTimeLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsCityTempTimeLabel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsCityTempTimeLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsCityTempTimeLabel.setMargins(mBackgroundMargin, 0, mBackgroundMargin, mBackgroundMargin);
		
		mCityTempTimeLabel = initSkinLabel(20, 0, FontUtils.getDinProCondBlackTypeface(mContext), layoutParamsCityTempTimeLabel, false, true, 0, 0, 0, 0);
		mCityTempTimeLabel.setId(1);
		mCityTempTimeLabel.setTextColor(Color.WHITE);
		mSkinBackground.addView(mCityTempTimeLabel);
		
		RelativeLayout.LayoutParams layoutParamsDayLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsDayLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsDayLabel.setMargins(0, mBackgroundMargin/2, 0, 0);
		
		mDayLabel = initSkinLabel(14, 0, FontUtils.getDinProCondBlackTypeface(mContext), layoutParamsDayLabel, false, true, 0, 0, 0, 0);
		mDayLabel.setTextColor(Color.parseColor("#f7941d"));
		mSkinBackground.addView(mDayLabel);
	}

	@Override
	public void detectOnTouch() {
		
		mDetectTouchSkin.onDetectTouchSkin(mCityTempTimeLabel, Constants.detectClickSkin.SET_CITY);
	}

	@Override
	public void showFrame(int frameNumber) {

		super.showFrame(frameNumber);
		
		switch (ACTUAL_PHASE) {
		case SUNSET:
			// The 0-based frame index is passed as frameNumber + 1 to fill %d in the asset path.
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/4/sunset/%d.svg", frameNumber + 1, 7));
			break;
		case SUNRISE:
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/4/sunrise/%d.svg", frameNumber + 1, 7));
			break;
		case NIGHT:
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/4/night/%d.svg", frameNumber + 1, 6));
			break;
		case AFTERNOON:
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/4/afternoon/%d.svg", frameNumber + 1, 7));
			break;
		
		default:
			break;
		}
	}

	@Override
	protected void showFrameAfterSVGRenderComplete(int frameNumber) {
		
		// yOffset is the step per frame, 3.125% of screen width, so 20 pixels on a 640-pixel-wide
		// screen.
		int yOffset = (int)(mWidthScreen * 0.03125f);
		
		// Does nothing until addViews has created the labels.
		if (mCityTempTimeLabel != null) {
			if (ACTUAL_PHASE == SUNRISE) {
				// On sunrise the label is hidden on frame 0, then shown at 55.5% of width and
				// raised one yOffset per frame. At width 640, frames 1 to 6 give Y values of 355,
				// 335, 315, 295, 275 and 255. Here <<1 and <<2 multiply by 2 and 4.
				int startBottomMargin = (int)(mWidthScreen*0.555f);
				switch (frameNumber) {
				case 0:
					mDayLabel.setVisibility(View.INVISIBLE);
					break;
				case 1:
					mDayLabel.setVisibility(View.VISIBLE);
					mDayLabel.setY(startBottomMargin);
					break;
				case 2:
					mDayLabel.setY(-yOffset+startBottomMargin);
					break;
				case 3:
					mDayLabel.setY(-(yOffset<<1)+startBottomMargin);
					break;
				case 4:
					mDayLabel.setY(-yOffset*3+startBottomMargin);
					break;
				case 5:
					mDayLabel.setY(-(yOffset<<2)+startBottomMargin);
					break;
				case 6:
					mDayLabel.setY(-yOffset*5+startBottomMargin);
					break;

				default:
					break;
				}
			} else if (ACTUAL_PHASE == SUNSET) {
				// On sunset the label starts at 40.75% of width on frame 0, moves down one yOffset
				// per frame and is hidden on frame 6. At width 640, frames 0 to 5 give Y values of
				// 260, 280, 300, 320, 340 and 360.
				int startBottomMargin = (int)(mWidthScreen*0.4075f);
				switch (frameNumber) {
				case 0:
					mDayLabel.setVisibility(View.VISIBLE);
					mDayLabel.setY(startBottomMargin);
					break;
				case 1:
					mDayLabel.setY(yOffset+startBottomMargin);
					break;
				case 2:
					mDayLabel.setY((yOffset<<1)+startBottomMargin);
					break;
				case 3:
					mDayLabel.setY(yOffset*3+startBottomMargin);
					break;
				case 4:
					mDayLabel.setY((yOffset<<2)+startBottomMargin);
					break;
				case 5:
					mDayLabel.setY(yOffset*5+startBottomMargin);
					break;
				case 6:
					mDayLabel.setVisibility(View.INVISIBLE);
					break;

				default:
					break;
				}
			} else if (ACTUAL_PHASE == NIGHT) {
				switch (frameNumber) {
				case 0:
					mDayLabel.setVisibility(View.INVISIBLE);
					break;

				default:
					break;
				}
			} else if (ACTUAL_PHASE == AFTERNOON) {
				// Afternoon keeps the label at its layout position, hiding it only on frame 0 and
				// showing it from frame 1.
				switch (frameNumber) {
				case 0:
					mDayLabel.setVisibility(View.INVISIBLE);
					break;
				case 1:
					mDayLabel.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		}
	}
}
