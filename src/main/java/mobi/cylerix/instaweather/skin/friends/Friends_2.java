/*
 * Draws a square skin whose lower half is covered by a translucent black band. The Facebook user's
 * avatar and any selected friends' avatars are laid out in one vertically centered row, with the
 * city placed above a short divider that sits above the temperature. When friends are present, the
 * user's avatar is shifted left so the whole row stays centered: its left margin is worked out in
 * the same loop that places the friends and is applied only after that loop. displayText refreshes
 * the city, the temperature and the user avatar, and detectOnTouch maps taps on the labels and on
 * every avatar to actions.
 */
package mobi.cylerix.instaweather.skin.friends;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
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

public class Friends_2 extends SkinsBaseFacebook {
	
	private  AutoScaleTextView mCityLabel;
	private  AutoScaleTextView mTemperatureLabel;
	
	private  View mSkinDivider;
	
	private ImageView mFacebookAvatarImage;
	/**
	 * One ImageView per selected friend; null when there are no friends.
	 */
	private ImageView[] mFacebookFriendAvatarImage;
	
	public Friends_2(RelativeLayout background, WeatherModel weatherModel, LocalizationModel localizationModel,
			int screenWidth, int screenHeight, String orientation, shareState sharingOn, boolean isSkinEditable) {
		super(background, weatherModel, localizationModel, screenWidth, screenHeight, orientation, sharingOn, isSkinEditable);
		
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		
		addBlackBackground();
		addFacebookAvatar();
		addLabels();
		
	}
	
	@Override
	public void displayText() {
		mCityLabel.setText(mLocalizationModel.getCity());
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
				mWeatherModel.getTemperature(), true));
			
		setUserAvatar(mFacebookAvatarImage);
		
		}
	
	
	private RelativeLayout initBlackBackground(){
		RelativeLayout skinBackgroundClip= new RelativeLayout(mContext);
		skinBackgroundClip.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_black_20));
		
		// The band is full width and half the screen width tall, pinned to the parent's bottom (-1
		// is RelativeLayout.TRUE), so it covers the lower half of the square.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * 0.50f));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		skinBackgroundClip.setLayoutParams(params);
		
		return skinBackgroundClip;
	}

	private void addBlackBackground(){
		RelativeLayout skinBackgroundClip = initBlackBackground();
		mSkinBackground.addView(skinBackgroundClip);
	}
	
	private void addFacebookAvatar() {

		float relativeAvatarSize = 0.21875f;
		// (1 - 0.21875) / 2 = 0.390625 is an exact binary fraction, which makes the == 0.390625
		// checks below compare reliably.
		float relativeAvatarMargin = (1 - relativeAvatarSize) / 2; //this is for auto-center
		float relativeAvatarAngle = 0;
		
		mFacebookAvatarImage = initFacebookAvatar(relativeAvatarSize);
		RelativeLayout avatar = addFacebookAvatarBackground(relativeAvatarMargin, 0, 0, relativeAvatarAngle, mFacebookAvatarImage);
		mSkinBackground.addView(avatar);
		
		//left margin of the user's own avatar, shifted when friends are shown
		relativeAvatarAngle = relativeAvatarMargin;
		
		//Facebook Friend
		FacebookModel facebookModel = ModelFacade.getFacebookModel();
		ArrayList<FacebookUserVO> skinFiendArray = facebookModel.getSkinSelectedFriends();
		if (facebookModel.haveSkinSelectedFriends()){
			
			int skinFiendArraySize = skinFiendArray.size();
			
			if (skinFiendArraySize > 0) {
				
				mFacebookFriendAvatarImage = new ImageView[skinFiendArraySize];
			
			// Friends start from the centered offset. On the first pass each branch below moves
			// the user's offset (relativeAvatarAngle) left and restarts the friends from it, then
			// adds one step per friend.
			relativeAvatarMargin = 0.390625f;
				
			//spread the avatars horizontally depending on the number of friends
			for (int i = 0; i < skinFiendArraySize; i++){
				
				// One friend: the user lands at 0.265625 and the friend at 0.515625, leaving
				// 0.265625 of width on each side of the pair.
				if (skinFiendArraySize == 1){
					relativeAvatarMargin = relativeAvatarMargin + 0.125f;
					relativeAvatarAngle = relativeAvatarAngle - 0.125f;
				}
				else if (skinFiendArraySize == 2){
					if (relativeAvatarAngle == 0.390625f){
						relativeAvatarAngle = relativeAvatarAngle - 0.25f;
						relativeAvatarMargin = relativeAvatarAngle;
					}
					relativeAvatarMargin = relativeAvatarMargin + 0.25f;
				}
				else if (skinFiendArraySize == 3){
					if (relativeAvatarAngle == 0.390625f){
						relativeAvatarAngle = relativeAvatarAngle - 0.375f;
						relativeAvatarMargin = relativeAvatarAngle;
					}
					relativeAvatarMargin = relativeAvatarMargin + 0.25f;
				}
				else if (skinFiendArraySize == 4){
					if (relativeAvatarAngle == 0.390625f){
						relativeAvatarAngle = 0;
						relativeAvatarMargin = relativeAvatarAngle;
					}
					relativeAvatarMargin = relativeAvatarMargin + 0.1953125f;
				}
				else if (skinFiendArraySize == 5){
					if (relativeAvatarAngle == 0.390625f){
						relativeAvatarAngle = 0;
						relativeAvatarMargin = relativeAvatarAngle;
					}
					relativeAvatarMargin = relativeAvatarMargin + 0.15625f;
				}
				else if (skinFiendArraySize == 6){
					if (relativeAvatarAngle == 0.390625f){
						relativeAvatarAngle = 0;
						relativeAvatarMargin = relativeAvatarAngle;
					}
					relativeAvatarMargin = relativeAvatarMargin + 0.13125f;
				}
				
					// With more than six friends no branch applies, so every avatar, the user's
					// included, keeps the offset 0.390625.
					Bitmap bitmapToDisplay = skinFiendArray.get(i).getAvatar();
					
					mFacebookFriendAvatarImage[i] = initFacebookAvatar(relativeAvatarSize);
					 mFacebookFriendAvatarImage[i].setImageBitmap(bitmapToDisplay);
					 
					 RelativeLayout avatarFriend = addFacebookAvatarBackground(relativeAvatarMargin, 0, 0, 0, mFacebookFriendAvatarImage[i]);
					 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarFriend.getLayoutParams();
					 // Single-argument addRule sets the verb to TRUE, centering each friend
					 // vertically in the skin.
					 params.addRule(RelativeLayout.CENTER_VERTICAL);
					
				 mSkinBackground.addView(avatarFriend);
				}
			}
			}
		
		// The user's avatar is finished last because its offset is final only after the loop.
		// leftMargin is set in pixels as offset times screen width, e.g. 0.265625 × 1080 truncates
		// to 286 for one friend.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = (int)(relativeAvatarAngle * mWidthScreen);
	}
	
	private void addDivider(){
		// The divider is 23.5% of the screen width with height argument 1. It sits centered just
		// above the temperature label (id 1), and the city label anchors to its id 2.
		mSkinDivider = skinDivider((int)(mWidthScreen*0.235),
				1, 0, 0, 0, (int)(mWidthScreen*0.015f), RelativeLayout.ABOVE, false);
		mSkinDivider.setId(2);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkinDivider.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		mSkinBackground.addView(mSkinDivider);
	}
	
	/**
	 * Builds from the bottom up: temperature, then the divider above it, then the city above the
	 * divider. Each rule needs the id of a view created before it.
	 */
	private void addLabels() {
		//temp label
		mTemperatureLabel = initLabel(60, -2, -2, 0, 0, 0, (int)(mWidthScreen*0.075f),
				Gravity.CENTER, Color.WHITE, true, true);
		mTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		mTemperatureLabel.setId(1);
		mSkinBackground.addView(mTemperatureLabel);
		
		addDivider();

		//city label
		mCityLabel = initLabel(20, -2, -2, 0, 0, 0, (int)(mWidthScreen*0.025f),
				Gravity.CENTER, Color.WHITE, false, true);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCityLabel.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, mSkinDivider.getId());
		mSkinBackground.addView(mCityLabel);	
	}

	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mFacebookAvatarImage, detectClickSkin.SET_FACEBOOK_MORE);
		// Indexes the constructor-built array by the list's current size, so their lengths must
		// still match; an empty list skips the loop while the array is null.
		ArrayList<FacebookUserVO> skinFiendArray = ModelFacade.getFacebookModel().getSkinSelectedFriends();
		if (skinFiendArray != null){
			int skinFiendArraySize = skinFiendArray.size();
			for (int i = 0; i < skinFiendArraySize; i++){
				mDetectTouchSkin.onDetectTouchSkin(mFacebookFriendAvatarImage[i], detectClickSkin.SET_FACEBOOK_MORE);
			}
		}
	}

}
