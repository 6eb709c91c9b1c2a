/*
 * Builds a square "LIVE" versus card with a LIVE tag and the city name at the top. A bottom panel
 * compares the user's max temperature, weather icon and Facebook avatar on the left with a chosen
 * friend's on the right. The constructor sizes the background and creates the panel, then adds
 * icons, labels and avatars, most of them into that panel. displayText reads the versus user from
 * the Facebook model on each call and falls back to placeholders when there is none. detectOnTouch
 * maps the city, both avatars and both temperatures to touch actions.
 */
package mobi.cylerix.instaweather.skin.friends;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.data.facebook.FacebookUserVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBaseFacebook;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

/**
 * Skin#5 (with Facebook)
 */
public class Friends_5 extends SkinsBaseFacebook {
	private TextView mLiveLabel;
	private AutoScaleTextView mCityLabel;
	private TextView mLeftTemperatureLabel;
	private TextView mRightTemperatureLabel;
	private AutoScaleTextView mLocalizationLabel;
	private ImageView mLeftWeatherIcon;
	private ImageView mRightWeatherIcon;
	/**
	 * Five percent of screen width, used for the LIVE label's offsets and the city label's margin.
	 */
	private int mHorizontalMargin;
	/**
	 * Bottom panel holding the weather icons, temperature labels, localization label and both
	 * avatars; only the LIVE and city labels go directly on mSkinBackground.
	 */
	private RelativeLayout mSkinDrawableBackground;
	private ImageView mFacebookLeftAvatar;
	private ImageView mFacebookRightAvatar;

	/**
	 * Skins constructor
	 */
	public Friends_5(RelativeLayout skinBackground,
			WeatherModel weatherModel,
			LocalizationModel localizationModel,
			int skinType,
			int skinColor,
			String weathherFetchTime,
			shareState shareState,
            boolean isAddText) {

		super(skinBackground,
				weatherModel,
				localizationModel,
				skinType,
				skinColor,
				weathherFetchTime,
                shareState,
                isAddText);

		mHorizontalMargin = (int) (0.05 * mWidthScreen);

		// The panel must exist before the add methods that put views into it. Icons are added
		// before labels so the temperatures draw over them. The LIVE text is set only after
		// addLabel creates the label.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_radial);
		addDrawableSkinBackground();
		addWeatherIcon();
		addLabel();
		addFacebookAvatar();
		mLiveLabel.setText("LIVE");
		mTimestampType = 0;
	}


	@Override
	public void displayText() {

		mCityLabel.setText(mLocalizationModel.getCity());
		// The left side always shows the user's own data: max temperature rather than current, and
		// the user's avatar.
		mLeftTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMax(), false));
		setUserAvatar(mFacebookLeftAvatar);
		FacebookUserVO vsFriend = ModelFacade.getFacebookModel().getVSUser();

		// Without a versus friend, the right half shows placeholders: a "?" temperature, the
		// add-friend image and resource id 0 for the icon. The localization label then shows only
		// the user's city.
		if(vsFriend == null){
			mLocalizationLabel.setText(mLocalizationModel.getCity());
			mRightTemperatureLabel.setText("?");
			mFacebookRightAvatar.setImageResource(R.drawable.skin_fb_addfriend);
			mRightWeatherIcon.setImageResource(0);
		}else{ 		
			// With a friend, the label joins both cities with a hyphen, e.g. "Paris-Rome". The
			// right icon switches from the user's icon, set in initWeatherIcon, to the friend's.
			mLocalizationLabel.setText(mLocalizationModel.getCity() + "-" + vsFriend.getCity());
			mRightTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(vsFriend.getTemperatureMax(), false));
			mFacebookRightAvatar.setImageBitmap(vsFriend.getAvatar());
			mRightWeatherIcon.setImageResource(SkinsUtils.setWeatherIcon(vsFriend.getWeatherIcon(), 
					SkinsUtils.WeatherIconType.COLORED,
					mContext));
			// When the friend's icon code is empty, "?" replaces the temperature set just above.
			if(vsFriend.getWeatherIcon().equals(""))
				mRightTemperatureLabel.setText("?");
		}
	}


	private void addDrawableSkinBackground() {

		mSkinDrawableBackground = new RelativeLayout(mContext);
		// Full-width panel 30% of the width tall, bottom-aligned with a 3% gap; at 640 px that is
		// 640 × 192 px with a 19 px gap.
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * 0.3f));
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rllp.setMargins(0, 0, 0, (int) (0.03f * mWidthScreen));

		mSkinDrawableBackground.setLayoutParams(rllp);
		mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_facebook_5_bottom_panel);	

		mSkinBackground.addView(mSkinDrawableBackground);
	}

	private void addFacebookAvatar() {
		// Both avatars share the 0.175 size. The left one sits at 0.0625 and the right at
		// 0.7609375 of width, each centered vertically within the panel rather than the whole
		// skin.
		mFacebookLeftAvatar = initFacebookAvatar(0.175f);			
		mFacebookRightAvatar = initFacebookAvatar(0.175f);	


		//left avatar
		RelativeLayout  rL = addFacebookAvatarBackground(
				0.0625f, 0, 0, 0, mFacebookLeftAvatar);

		RelativeLayout.LayoutParams rllp = 
				(RelativeLayout.LayoutParams) rL.getLayoutParams();			

		int bottomRelativeId = RelativeLayout.CENTER_VERTICAL;
		rllp.addRule(bottomRelativeId);	

		//right avatar
		RelativeLayout  rR = addFacebookAvatarBackground(
				0.7609375f, 0, 0, 0, mFacebookRightAvatar);

		rllp = 
				(RelativeLayout.LayoutParams) rR.getLayoutParams();			

		bottomRelativeId = RelativeLayout.CENTER_VERTICAL;
		rllp.addRule(bottomRelativeId);	

		mSkinDrawableBackground.addView(rL);
		mSkinDrawableBackground.addView(rR);
	}


	/**
	 * Both icons start with the user's weather icon as square CENTER_CROP views of 0.34375 width.
	 * At 640 px each is 220 px, with left edges at -12 px and 438 px for the two leftMargin values
	 * addWeatherIcon passes.
	 */
	private ImageView initWeatherIcon(float leftMargin){

		ImageView weatherIcon = new ImageView(mContext);
		int weatherIconId = SkinsUtils.setWeatherIcon(
				mWeatherModel.getWeatherIcon(), 
				SkinsUtils.WeatherIconType.COLORED,
				mContext);
		weatherIcon.setImageResource(weatherIconId);

		int weatherIconMargin = (int) (0.0365f * mWidthScreen);
		int widht = (int) (0.34375f * mWidthScreen);

		RelativeLayout.LayoutParams rllpWeatherIcon = new RelativeLayout.LayoutParams(widht, widht);			
		rllpWeatherIcon.setMargins((int) (leftMargin * mWidthScreen), weatherIconMargin, 0, 0);

		weatherIcon.setLayoutParams(rllpWeatherIcon);
		weatherIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

		return weatherIcon;
	}


	private void addLabel() {

		mLiveLabel = initLabel(18, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				mHorizontalMargin, 
				mHorizontalMargin, 
				0, 
				0, 
				Gravity.CENTER, 
				Color.WHITE,
				false, 
				false);		
		// A red background and 5 px side padding at 640 px width (0.0078125 of width) set LIVE
		// apart as a tag. Its id 1 lets the city label anchor to it.
		mLiveLabel.setBackgroundColor(Color.parseColor("#ff2600"));
		mLiveLabel.setTypeface(FontUtils.getFFDinProMediumTypeface(mContext));
		mLiveLabel.setPadding((int) (mWidthScreen * 0.0078125f), 0,  (int) (mWidthScreen * 0.0078125f), 0);
		mLiveLabel.setId(1);
		mSkinBackground.addView(mLiveLabel);

		mCityLabel = initLabel(22, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				(int) (0.069375f * mWidthScreen), 
				0, 
				0, 
				mHorizontalMargin, 
				0, 
				Gravity.START, 
				Color.WHITE, 
				false,
				false);	

		RelativeLayout.LayoutParams rllp = 
				(RelativeLayout.LayoutParams) mCityLabel.getLayoutParams();			

		// The city label sits below the LIVE tag and shares its left edge.
		int bottomRelativeId = RelativeLayout.BELOW;
		rllp.addRule(bottomRelativeId, mLiveLabel.getId());	

		bottomRelativeId = RelativeLayout.ALIGN_LEFT;
		rllp.addRule(bottomRelativeId,mLiveLabel.getId());
		mSkinBackground.addView(mCityLabel);

		// Both temperature labels share this size, with the left one starting at 0.265625 and the
		// right at 0.5 of width. The left one's right edge, at 0.500625, nearly meets the right
		// one.
		int labelWidth = (int) (0.235f * mWidthScreen);
		int labelHeight = (int) (0.1796875f * mWidthScreen);

		mLeftTemperatureLabel = initLabel(54, 
				labelWidth,
				labelHeight,
				(int) (0.265625f * mWidthScreen),
				(int) (0.075000f * mWidthScreen),
				0, 
				0, 
				Gravity.CENTER, 
				Color.parseColor("#183a55"), 
				false, false);

		mLeftTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		mSkinDrawableBackground.addView(mLeftTemperatureLabel);


		mRightTemperatureLabel = initLabel(54, 
				labelWidth,
				labelHeight,
				(int) (0.5f * mWidthScreen),
				(int) (0.075000f * mWidthScreen),
				0, 
				0, 
				Gravity.CENTER, 
				Color.parseColor("#183a55"), 
				false, false);

		mRightTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		mSkinDrawableBackground.addView(mRightTemperatureLabel);

		mLocalizationLabel = initLabel(16, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				(int) (0.21875f * mWidthScreen), 
				0, 
				(int) (0.21875f * mWidthScreen), 
				0, 
				Gravity.CENTER, 
				Color.parseColor("#183a55"),
				false, true);
		mSkinDrawableBackground.addView(mLocalizationLabel);

	}


	private void addWeatherIcon(){

		mLeftWeatherIcon = initWeatherIcon(-0.01875f);
		mSkinDrawableBackground.addView(mLeftWeatherIcon);

		mRightWeatherIcon = initWeatherIcon(0.684375f);
		mSkinDrawableBackground.addView(mRightWeatherIcon);
	}


	@Override
	public void detectOnTouch() {		
		// Both temperature labels share SET_TEMP. The avatars get distinct actions: SET_FACEBOOK
		// for the user and SET_FACEBOOK_VS for the friend slot. The LIVE and localization labels
		// register no touch action.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);

		mDetectTouchSkin.onDetectTouchSkin(mFacebookLeftAvatar, detectClickSkin.SET_FACEBOOK);
		mDetectTouchSkin.onDetectTouchSkin(mFacebookRightAvatar, detectClickSkin.SET_FACEBOOK_VS);

		mDetectTouchSkin.onDetectTouchSkin(mLeftTemperatureLabel, detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mRightTemperatureLabel, detectClickSkin.SET_TEMP);
	}
}
