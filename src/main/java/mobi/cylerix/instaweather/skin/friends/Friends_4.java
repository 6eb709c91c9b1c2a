/*
 * Builds a square weather card with the user's temperature, city and country, a colored weather
 * icon and a greeting line above the city. Near the bottom it adds a row of Facebook avatars: the
 * user's, plus one for each friend selected in the Facebook model. The constructor creates every
 * view on the shared skin background, labels first and then avatars. displayText fills in the
 * values from the weather and localization models. detectOnTouch registers the touch targets,
 * walking the selected-friend list again to find the friend views.
 */
package mobi.cylerix.instaweather.skin.friends;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import mobi.cylerix.instaweather.data.facebook.FacebookUserVO;
import mobi.cylerix.instaweather.model.FacebookModel;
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
 * Friends skins - skins #4 with use Facebook
 */
public class Friends_4 extends SkinsBaseFacebook {

	private AutoScaleTextView mTemperatureLabel;

	private AutoScaleTextView mCityLabel;

	private ImageView mFacebookAvatarImage;
	/**
	 * Allocated only when selected friends exist, with one view per friend in list order;
	 * otherwise it stays null.
	 */
	private ImageView[] mFacebookFriendAvatarImage;
	private AutoScaleTextView mGreetingsLabel;
	private ImageView mWeatherIcon;

	/**
	 * Skins constructor
	 */
	public Friends_4(RelativeLayout skinBackground,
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

		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

		addLabel();
		addFacebookAvatar();
		// Must follow addLabel, which is where mGreetingsLabel is created.
		mGreetingsLabel.setText(mContext.getString(R.string.greetings_from));
		mTimestampType = 0;
	}


	@Override
	public void displayText() {
		// The degree flag here is true, while Friends_5 passes false. Only the user's avatar is
		// refreshed; friend avatars keep the bitmaps set at construction.
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
		mCityLabel.setText(mLocalizationModel.getCityAndCountry());
		setUserAvatar(mFacebookAvatarImage);
	}


	private void addFacebookAvatar(){

		mFacebookAvatarImage = initFacebookAvatar(0.1875f);			

		RelativeLayout  rL = addFacebookAvatarBackground(
				0.40625f, 0, 0, 0, mFacebookAvatarImage);


		mSkinBackground.addView(rL);

		FacebookModel mFacebookModel = ModelFacade.getFacebookModel();
		
		ArrayList<FacebookUserVO> skinSelectedFriends = mFacebookModel.getSkinSelectedFriends();
		// margin ends as the user's avatar left offset and curMargin as each friend's, both as
		// fractions of screen width. Both start at 0.40625, so the check margin == 0.40625 detects
		// the first pass for sizes two to six.
		float margin = 0.40625f;
		float curMargin = 0.40625f;
		int size = 0;
		if(mFacebookModel.haveSkinSelectedFriends() 
				&& (size = skinSelectedFriends.size()) > 0){

			mFacebookFriendAvatarImage = new ImageView[size];

			for(int i=0;i<size;++i){

				// Worked offsets: one friend goes at 0.53125 with the user at 0.28125. Two friends
				// go at 0.40625 and 0.65625 with the user at 0.15625. Three give 0.28125, 0.53125
				// and 0.78125 with the user at 0.03125. Four to six put the user at 0 and step the
				// friends by 0.1953125, 0.15625 or 0.13125. With more than six no branch matches,
				// so every friend and the user keep 0.40625.
				if(size == 1){
					curMargin += 0.125f;
					margin -= 0.125f;
				}else if(size == 2){
					if(margin == 0.40625f){
						curMargin -= 0.25f;
						margin = curMargin;
					}
					curMargin += 0.25f;
				}else if(size == 3){
					if(margin == 0.40625f){
						curMargin -= 0.375f;
						margin = curMargin;
					}
					curMargin += 0.25f;
				}else if(size == 4){
					if(margin == 0.40625f){
						curMargin = 0.0f;
						margin = 0.0f;
					}
					curMargin += 0.1953125f;
				}else if(size == 5){
					if(margin == 0.40625f){
						curMargin = 0.0f;
						margin = 0.0f;
					}
					curMargin += 0.15625f;
				}else if(size == 6){
					if(margin == 0.40625f){
						curMargin = 0.0f;
						margin = 0.0f;
					}
					curMargin += 0.13125f;
				}

				Bitmap facebookAvatar = skinSelectedFriends.get(i).getAvatar();

				mFacebookFriendAvatarImage[i] = initFacebookAvatar(0.1875f);

				mFacebookFriendAvatarImage[i].setImageBitmap(facebookAvatar);

				RelativeLayout rFriend = addFacebookAvatarBackground(
						curMargin, 0, 0, 0.2575f, mFacebookFriendAvatarImage[i]);

				// Friend avatars are pinned to the parent's bottom with the same 0.2575 fraction
				// that the user's avatar gets as its bottom margin below, so they share one row.
				RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) rFriend.getLayoutParams();
				rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

				mSkinBackground.addView(rFriend);
			}
		}

		// Applied after the loop because margin is only final once every friend is placed; rL is
		// already attached, so its existing params are changed in place. At 640 px width with two
		// friends, leftMargin is (int)(0.15625 × 640) = 100 and bottomMargin is (int)(0.2575 ×
		// 640) = 164.
		RelativeLayout.LayoutParams rllp = 
				(RelativeLayout.LayoutParams) rL.getLayoutParams();			

		int bottomRelativeId = RelativeLayout.ALIGN_PARENT_BOTTOM;
		rllp.addRule(bottomRelativeId);	


		rllp.leftMargin = (int) (margin * mWidthScreen);		
		rllp.bottomMargin = (int) (0.2575f * mWidthScreen);		
	}


	private void addLabel() {

		// Added first, so the labels and avatars added later draw over the icon.
		mWeatherIcon = initWeatherIcon();		
		mSkinBackground.addView(mWeatherIcon);

		mTemperatureLabel = initLabel(
				60, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				(int)(mWidthScreen * 0.078125f), 
				(int) (mWidthScreen * 0.037500f), 
				0, 
				0, 
				Gravity.START, 
				Color.WHITE, 
				false,
				false);

		mTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));    		

		mSkinBackground.addView(mTemperatureLabel);

		mCityLabel = initLabel(
				32, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				0, 
				0, 
				0, 
				(int) (mWidthScreen * 0.05f), 
				Gravity.CENTER, 
				Color.WHITE, 
				true,
				true);	

		// The ids let RelativeLayout rules refer to these labels; the greeting label below is
		// placed ABOVE the city label through this id.
		mCityLabel.setId(1);

		mSkinBackground.addView(mCityLabel);

		mGreetingsLabel = initLabel(
				18, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				0, 
				0, 
				0, 
				0, 
				Gravity.CENTER, 
				Color.WHITE,
				false,
				true);

		mGreetingsLabel.setId(2);

		RelativeLayout.LayoutParams rllp = 
				(RelativeLayout.LayoutParams) mGreetingsLabel.getLayoutParams();			

		int aboveRelativeId = mCityLabel.getId();
		rllp.addRule(RelativeLayout.ABOVE, aboveRelativeId);	

		mSkinBackground.addView(mGreetingsLabel);


	}


	private ImageView initWeatherIcon(){

		ImageView weatherIcon = new ImageView(mContext);
		int weatherIconId = SkinsUtils.setWeatherIcon(
				mWeatherModel.getWeatherIcon(), 
				SkinsUtils.WeatherIconType.COLORED,
				mContext);
		weatherIcon.setImageResource(weatherIconId);

		// Square icon of 0.375 screen width, 240 px at 640 px; the negative top margin lifts it by
		// mBackgroundMargin.
		int widht = (int) (0.375f * mWidthScreen);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widht, widht);
		params.setMargins((int) (0.203125f * mWidthScreen), -mBackgroundMargin, 0, 0);

		weatherIcon.setLayoutParams(params);

		return weatherIcon;
	}

	@Override
	public void detectOnTouch() {

		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);	
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mFacebookAvatarImage, detectClickSkin.SET_FACEBOOK_MORE);
		
		// Indexes mFacebookFriendAvatarImage by the list's current size, so the list must still
		// hold as many friends as when addFacebookAvatar built the array. Friend avatars share
		// SET_FACEBOOK_MORE with the user's own avatar.
		ArrayList<FacebookUserVO> skinSelectedFriends = ModelFacade.getFacebookModel().getSkinSelectedFriends();
		if(skinSelectedFriends != null){
			
			int size = skinSelectedFriends.size();
			for(int i=0;i<size;++i)
				mDetectTouchSkin.onDetectTouchSkin(mFacebookFriendAvatarImage[i], detectClickSkin.SET_FACEBOOK_MORE);
		}
	}

}
