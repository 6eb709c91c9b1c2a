/*
 * Builds a square single-user skin: a large weather icon at the bottom right, a translucent white
 * strip along the bottom, the user's avatar at the bottom left, and date, city and temperature
 * labels over the strip. The constructor's order sets the stacking, with the icon first so the
 * strip draws over it. The avatar comes before the labels because the date label anchors to the
 * avatar's id 1 and the city label to the date label's id 2. displayText fills the labels and
 * avatar; detectOnTouch registers the avatar, temperature and city as touch targets.
 */
package mobi.cylerix.instaweather.skin.friends;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBaseFacebook;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Friends_7 extends SkinsBaseFacebook{
	
	private RelativeLayout mWhiteBackground;
	private RelativeLayout mAvatar;
	private ImageView mFacebookAvatar;
	private AutoScaleTextView mDateLabel;
	private AutoScaleTextView mCityLabel;
	private ImageView mWeatherIcon;
	private AutoScaleTextView mTemperatureLabel;
	
	public Friends_7(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int layoutSize, int layoutWidth, String data, Constants.shareState shareState, boolean transparency){
		super(skinBackground, weatherModel, localizationModel, layoutSize, layoutWidth, data, shareState, transparency);
		
		// Square, with all sizes below derived from mWidthScreen.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

		addWeatherIcon();
		addWhiteBackground();
		addFacebookAvatar();
		addLabel();

		mTimestampType = 0;
	}

	@Override
	public void displayText() {
		mCityLabel.setText(mLocalizationModel.getCity());
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));

		// Today's date in the medium format for the current locale.
		String dateString = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
		mDateLabel.setText(dateString);

		setUserAvatar(mFacebookAvatar);
	}
	
	private RelativeLayout initWhiteBackground(){
		RelativeLayout whiteBackground = new RelativeLayout(mContext);
		whiteBackground.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_white_80));
		// The strip spans the full width, with a height of 5/32 of it; e.g. 640 gives 100 px. It
		// is pinned to the bottom.
		RelativeLayout.LayoutParams whiteParams = new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * ((float) 5 / (float) 32)));
		whiteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		whiteBackground.setLayoutParams(whiteParams);
		return whiteBackground;
	}

	private void addWhiteBackground(){
		mWhiteBackground = initWhiteBackground();
		mSkinBackground.addView(mWhiteBackground);
	}

	private void addLabel(){
		// To the right of the avatar and bottom-aligned with it. Its id 2 is the anchor for the
		// city label.
		mDateLabel = initLabel(16, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * ((float) 2 / (float) 80)), 0, 0, 0, Gravity.START, 0xff000000, false, false);
		mDateLabel.setId(2);
		RelativeLayout.LayoutParams dateParams = (RelativeLayout.LayoutParams) mDateLabel.getLayoutParams();
		dateParams.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
		dateParams.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());

		mSkinBackground.addView(mDateLabel);

		// Fixed at 7/16 of the width (280 px at 640), placed above the date label and left-aligned
		// with it.
		mCityLabel = initLabel(20, (int) (mWidthScreen * ((float) 7 / (float) 16)), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, (int) (mWidthScreen * 0.01f), Gravity.START, 0xff000000, false, false);
		RelativeLayout.LayoutParams cityParams = (RelativeLayout.LayoutParams) mCityLabel.getLayoutParams();
		cityParams.addRule(RelativeLayout.ALIGN_LEFT, mDateLabel.getId());
		cityParams.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
		mSkinBackground.addView(mCityLabel);

		// Right-aligned to the skin and drawn with the ultralight typeface.
		mTemperatureLabel = initLabel(48, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, (int) (mWidthScreen * 0.05f), (int) (mWidthScreen * 0.01f), Gravity.END | Gravity.CENTER_VERTICAL, 0xff000000, true, false);
		RelativeLayout.LayoutParams tempParams = (RelativeLayout.LayoutParams) mTemperatureLabel.getLayoutParams();
		tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		mSkinBackground.addView(mTemperatureLabel);

	}
	
	private void addFacebookAvatar(){
		// The avatar is 0.2 of the width and pinned to the bottom. Its id 1 is the anchor for the
		// date label.
		float scale = 0.2f;
		mFacebookAvatar = initFacebookAvatar(scale);
		mAvatar = addFacebookAvatarBackground(0.025f, 0, 0, 0.025f, mFacebookAvatar);
		mAvatar.setId(1);
		RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) mAvatar.getLayoutParams();
		avatarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mSkinBackground.addView(mAvatar);
	}
	
	private void addWeatherIcon(){
		mWeatherIcon = new ImageView(mContext);
		mWeatherIcon.setImageResource(SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext));
		// The icon is 3/8 of the width (240 px at 640) and sits in the bottom-right corner with a
		// 1% margin (6 px at 640).
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int) (mWidthScreen * ((float) 3 / (float) 8)), (int) (mWidthScreen * ((float) 3 / (float) 8)));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int xyMargin = (int) (mWidthScreen * 0.01f);
		iconParams.setMargins(0, 0, xyMargin, xyMargin);
		mWeatherIcon.setLayoutParams(iconParams);
		mSkinBackground.addView(mWeatherIcon);
	}

	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mFacebookAvatar, Constants.detectClickSkin.SET_FACEBOOK);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
	}
}
