package mobi.cylerix.instaweather.skin.friends;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBaseFacebook;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Friends_3 extends SkinsBaseFacebook {

	private AutoScaleTextView mCityLabel;	
	private AutoScaleTextView mTemperatureLabel;
	private AutoScaleTextView mWeatherLabel;
	private AutoScaleTextView mDateLabel;
	private AutoScaleTextView mImHere;
	
	private ImageView mFacebookAvatar;
	private RelativeLayout mFacebookAvatarLayout;

	public Friends_3(RelativeLayout background, WeatherModel weatherModel, LocalizationModel localizationModel,
			int screenWidth,int screenHeight, String orientation, shareState sharingOn, boolean isSkinEditable) {
		super(background, weatherModel, localizationModel, screenWidth, screenHeight, orientation, sharingOn, isSkinEditable);
		
		// The card's sizes come from 0.40625 of the screen width and the full screen width, with a
		// translucent black color resource.
		setSkinBackgroundParams((int) (mWidthScreen * 0.40625f), mWidthScreen,
				R.color.transparent_black_20);

		addLabels();
		
		// The caption is set once here, lowercased with the default locale; displayText never
		// changes it.
		mImHere.setText(mContext.getString(R.string.i_am_here).toLowerCase());
		
		mTimestampType = 0;
		

		
	}
	
	@Override
	public void displayText() {
		mCityLabel.setText(mLocalizationModel.getCity());
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
				mWeatherModel.getTemperature(), true));
		mWeatherLabel.setText(mWeatherModel.getWeather());

		String date = DateUtils.getFormattedDate(getTodayDate(),
				"MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
		mDateLabel.setText(date);
			
		setUserAvatar(mFacebookAvatar);
	}
	

	
	private void addLabels(){
		// The date label, id 1, is the base of the lower stack: weather (id 2) sits above it, and
		// temperature (id 3) sits above the weather.
		mDateLabel = initLabel(20, -2, -2, 0, 0, 0,
				(int) (mWidthScreen * 0.05f), Gravity.CENTER,
				Color.WHITE, true, true);
		mDateLabel.setId(1);
		mSkinBackground.addView(mDateLabel);
		
		mWeatherLabel = initLabel(20, -2, -2, 0, 0, 0,
				(int) (mWidthScreen * 0.02f), Gravity.CENTER,
				Color.WHITE, false, true);
		mWeatherLabel.setId(2);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWeatherLabel.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
		mSkinBackground.addView(mWeatherLabel);
		
		mTemperatureLabel = initLabel(52, -2, -2, 0, 0, 0, (int) (0), Gravity.CENTER,
				Color.WHITE, false, true);
		mTemperatureLabel.setId(3);
		params = (RelativeLayout.LayoutParams) mTemperatureLabel.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
		mTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		mSkinBackground.addView(mTemperatureLabel);
		
		// The divider must follow the temperature label, because it anchors above that label's id.
		addDivider();
		
		// The caption gets id 4 and no anchor rule here. The avatar is placed below it, so the
		// caption must exist before addFacebookAvatar runs.
		mImHere = initLabel(20, -2, -2, 0,  (int) (mWidthScreen * 0.05f), 0,  0, Gravity.CENTER,
				Color.WHITE, false, true);
		mImHere.setId(4);
		mSkinBackground.addView(mImHere);
		
		addFacebookAvatar();
		

		mCityLabel = initLabel(20, -2, -2, 0,  (int) (mWidthScreen * 0.05f), 0,  0, Gravity.CENTER,
				Color.WHITE, false, true);
		params = (RelativeLayout.LayoutParams) mCityLabel.getLayoutParams();
		// The city hangs below the avatar layout (id 5), so it is created only after
		// addFacebookAvatar.
		params.addRule(RelativeLayout.BELOW, mFacebookAvatarLayout.getId());
		mSkinBackground.addView(mCityLabel);

	}

	private void addFacebookAvatar() {
	
		mFacebookAvatar = initFacebookAvatar(0.21875f);
		// The avatar uses 0.21875 of the screen width and is centered horizontally below the
		// caption.
		mFacebookAvatarLayout = addFacebookAvatarBackground(0, 0.02f, 0, 0, mFacebookAvatar);
		mFacebookAvatarLayout.setId(5);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFacebookAvatarLayout.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		params.addRule(RelativeLayout.BELOW, mImHere.getId());
		mSkinBackground.addView(mFacebookAvatarLayout);
	}

	private void addDivider() {
		// The divider spans 0.28125 of the screen width and is centered just above the temperature
		// label.
		View divider = skinDivider((int) (mWidthScreen * 0.28125f), 1, 0,
				0, 0, (int) (mWidthScreen * 0.02f), RelativeLayout.ABOVE,
				false);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider
				.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		params.addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
		mSkinBackground.addView(divider);
		
	}

	@Override
	public void detectOnTouch() {
		// The avatar maps to SET_FACEBOOK here rather than SET_FACEBOOK_MORE, and the weather and
		// date labels get no touch handler.
		mDetectTouchSkin.onDetectTouchSkin(mFacebookAvatar, detectClickSkin.SET_FACEBOOK);
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);

	}

}
