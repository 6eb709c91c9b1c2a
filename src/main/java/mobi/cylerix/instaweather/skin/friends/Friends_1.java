/*
 * Draws a square weather card showing the Facebook user's avatar, then a row of avatars for the
 * friends selected for the skin, a name line, and temperature, city, weather and time/date labels.
 * The constructor builds every view once, and it fixes the friend avatars and the joined friend
 * names from the friend list as it is at that moment. displayText later fills the texts and
 * decides where the name label sits relative to the avatar group. The views are tied together by
 * RelativeLayout rules on ids 1, 2 and 3, so the build order matters: the divider anchors to the
 * temperature label made in addLabels, and displayText anchors the name label to the avatar group
 * made in addFacebookAvatar.
 */
package mobi.cylerix.instaweather.skin.friends;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Friends_1 extends SkinsBaseFacebook {
	
	private AutoScaleTextView mTemperatureLabel;
	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mWeatherLabel;
	private AutoScaleTextView mDateLabel;
	
	private AutoScaleTextView mFacebookFriendName;
	private TextView mAreHereLabel;
	
	private RelativeLayout mLayoutAvatar;
	
	private ImageView mFacebookAvatarImage;
	/**
	 * One ImageView per selected friend, in list order; it stays null when the friend list is null
	 * or empty.
	 */
	private ImageView[] mFacebookFriendAvatarImage;
	
	/**
	 * The name label's left margin and the two rule verbs that anchor it to the avatar group (id
	 * 2) are chosen on each displayText call, depending on whether friends are selected.
	 */
	private int mLabelLeftMargin;
	private int mLayoutFirstRuleVerb;
	private int mLayoutSecondRuleVerb;
	/**
	 * Built once in addFacebookAvatar as ", " plus each friend's first name, e.g. ", Ann, Bo" for
	 * two friends, so appending it to the user's first name gives "Me, Ann, Bo".
	 */
	private String mFriendsName = "";
	
	public Friends_1(RelativeLayout background, WeatherModel weatherModel, LocalizationModel localizationModel, int screenWidth, int screenHeight, String orientation, shareState sharingOn, boolean isSkinEditable) {
		super(background, weatherModel, localizationModel, screenWidth, screenHeight, orientation, sharingOn, isSkinEditable);

		// Square skin: both size arguments are the screen width.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);

		addFacebookAvatar();
		addLabels();
		addDivider();

		mTimestampType = 0;
		
	}
	
	@Override
	public void displayText() {
		mCityLabel.setText(mLocalizationModel.getCity());
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
				mWeatherModel.getTemperature(), true));
		mWeatherLabel.setText(mWeatherModel.getWeather());
		
		// Time and date are formatted separately with the current locale and joined by one space,
		// with the time first.
		String time = DateUtils.getFormattedDate(getTodayDate(), "SHORT_TIME_FORMAT",	SkinsUtils.getCurrentLocale());		
		String date = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
		mDateLabel.setText(time + " " + date);
		
		String name = null;
		String areHereText = "";
		FacebookModel facebookModel = ModelFacade.getFacebookModel();
		
		//user data loaded
		if (facebookModel.haveUserResults()){
			
			name = facebookModel.getUser().getFirstName();


			//user with selected friends
			if (facebookModel.haveSkinSelectedFriends() && !facebookModel.getSkinSelectedFriends().isEmpty()){
				mLabelLeftMargin = 0;
				name += mFriendsName;
				mLayoutFirstRuleVerb = RelativeLayout.ALIGN_LEFT;
				mLayoutSecondRuleVerb = RelativeLayout.BELOW;
				areHereText = mContext.getString(R.string.are_here);
			}
			//user without friends
			else {
				// With no friends, the label sits right of the lone avatar, top-aligned and half a
				// background margin away, with the singular string.
				mLabelLeftMargin = mBackgroundMargin / 2;
				mLayoutFirstRuleVerb = RelativeLayout.RIGHT_OF;
				mLayoutSecondRuleVerb = RelativeLayout.ALIGN_TOP;
				areHereText = mContext.getString(R.string.is_here);
			}
				
				
			if (mFacebookFriendName != null){

				// The label's existing LayoutParams are edited in place. addRule overwrites the
				// anchor stored for the same verb, so repeated calls in the same friend state set
				// the same rules again.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFacebookFriendName.getLayoutParams();
				params.setMargins(mLabelLeftMargin, mBackgroundMargin / 2, 0, 0);
				int id = mLayoutAvatar.getId();
				params.addRule(mLayoutFirstRuleVerb, id);
				params.addRule(mLayoutSecondRuleVerb, id);

				
				mFacebookFriendName.setText(name);
			}	
			
			if (mAreHereLabel != null){
				mAreHereLabel.setText(areHereText);
			}
		}
		//no user data
		else {
			// Without loaded user data both Facebook texts are blanked, but the avatar is still
			// handed to setUserAvatar below.
			if (mFacebookFriendName != null){
				mFacebookFriendName.setText("");
			}
			if (mAreHereLabel != null){
				mAreHereLabel.setText("");
			}
		}
		
		setUserAvatar(mFacebookAvatarImage);
	}
	
	private void addDivider() {
		// The divider spans 90% of the screen width with height argument 1. Its ABOVE rule is then
		// pointed at the temperature label, so this must run after addLabels has given that label
		// id 3.
		View divider = skinDivider((int)(mWidthScreen*0.9f), 1, mBackgroundMargin,
				0, mBackgroundMargin, 0, RelativeLayout.ABOVE, false);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
		mSkinBackground.addView(divider);		
	}

	
	private void addFacebookAvatar() {

		float relativeAvatarSize = 0.21875f;
		float relativeAvatarMargin = 0.0625f;
		// Starts at 0 for the user's avatar and is then reused as the horizontal step between
		// friend avatars.
		float relativeAvatarAngle = 0;
		
		mFacebookAvatarImage = initFacebookAvatar(relativeAvatarSize);
		mLayoutAvatar = addFacebookAvatarBackground(0.0625f, relativeAvatarMargin, 0, relativeAvatarAngle, mFacebookAvatarImage);
		// Id 2 is the anchor for the friend avatars below and for the name label's rules in
		// displayText.
		mLayoutAvatar.setId(2);
		mSkinBackground.addView(mLayoutAvatar);
		
		//Facebook Friend
		ArrayList<FacebookUserVO> skinFiendArray = ModelFacade.getFacebookModel().getSkinSelectedFriends();
		// A null or empty list leaves the friend array null and mFriendsName empty.
		if (skinFiendArray != null){
			
			
			int skinFiendArraySize = skinFiendArray.size();
			
			if (skinFiendArraySize > 0) {
				
				mFacebookFriendAvatarImage = new ImageView[skinFiendArraySize];
				
				//horizontal step between friend avatars, depending on their count
				switch (skinFiendArraySize){
				
				case 1:
					relativeAvatarAngle = 0.25f;
				break;
				case 2:
					relativeAvatarAngle = 0.1953125f;
					break;
				case 3:
					relativeAvatarAngle = 0.125f;
					break;
				case 4:
					relativeAvatarAngle = 0.09375f;
					break;
				case 5:
					relativeAvatarAngle = 0.078125f;
					break;
				case 6:
					relativeAvatarAngle = 0.0703125f;
					break;

				}
			
				
				for (int i = 0; i < skinFiendArraySize; i++){
						// Friend i sits (i+1) steps past the user's offset of 0.0625. For example,
						// two friends with a step of 0.1953125 get 0.2578125 and 0.453125.
						relativeAvatarMargin = 0.0625f + (i+1)*relativeAvatarAngle;
						mFriendsName += (", " + skinFiendArray.get(i).getFirstName());
						
						Bitmap bitmapToDisplay = skinFiendArray.get(i).getAvatar();
						
						mFacebookFriendAvatarImage[i] = initFacebookAvatar(relativeAvatarSize);
						 mFacebookFriendAvatarImage[i].setImageBitmap(bitmapToDisplay);
						 
						 RelativeLayout avatarFriend = addFacebookAvatarBackground(relativeAvatarMargin, 0, 0, 0, mFacebookFriendAvatarImage[i]);
						 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarFriend.getLayoutParams();
						 // Friends share the user avatar's top edge through ALIGN_TOP on id 2.
						 params.addRule(RelativeLayout.ALIGN_TOP, mLayoutAvatar.getId());
						
						 mSkinBackground.addView(avatarFriend);
				}
			}
		}
	}
	
	private void addLabels() {

		//facebook friend name
		mFacebookFriendName = initLabel(20, -2, -2, mLabelLeftMargin, mBackgroundMargin / 2, mBackgroundMargin, 0, 
				Gravity.START, Color.WHITE, false, false);
		// The name label gets id 1. mLabelLeftMargin still holds its default 0 here, because
		// displayText sets it later.
		mFacebookFriendName.setId(1);
		mSkinBackground.addView(mFacebookFriendName);
		
		//"are here" label
		mAreHereLabel= initLabel(20, -2, -2, 0, 0, 0, 0, 
				Gravity.START, Color.WHITE, false, false);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAreHereLabel.getLayoutParams();
		
		// The "are here" label stacks under the name label and shares its left edge, so it follows
		// the name wherever displayText moves it.
		params.addRule(RelativeLayout.BELOW, mFacebookFriendName.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, mFacebookFriendName.getId());
		
		mSkinBackground.addView(mAreHereLabel);	
		

		//temp label
		mTemperatureLabel = initLabel(52, -2, -2, mBackgroundMargin, 0, 0, mBackgroundMargin, 
				Gravity.START, Color.WHITE, true, false);
		mTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		// Id 3 is the anchor for the city, weather and date labels and for the divider.
		mTemperatureLabel.setId(3);
		mSkinBackground.addView(mTemperatureLabel);

		//city label
		mCityLabel = initLabel(85, -2, -2, 0, 0, mBackgroundMargin, 0, 
				Gravity.START, Color.WHITE, false, false);
		mCityLabel.setTypeface(FontUtils.getRobotoThinTypeface(mContext));

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mCityLabel.getLayoutParams();

		// The city sits directly above the temperature, left-aligned with it.
		params1.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureLabel.getId());
		params1.addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
		mSkinBackground.addView(mCityLabel);	

	
			//current weather label
			mWeatherLabel = initLabel(20, -2, -2, 0, (int) (mWidthScreen * 0.015), mBackgroundMargin, 0, 
					Gravity.END, Color.WHITE, false, false);
			mWeatherLabel.setTypeface(FontUtils.getHelveticaLightTypeface(mContext));

			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) mWeatherLabel.getLayoutParams();

			// Weather and date fill the space right of the temperature up to the parent's right
			// edge (-1 is RelativeLayout.TRUE). Weather aligns to the temperature's top and date
			// to its bottom.
			params3.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
			params3.addRule(RelativeLayout.ALIGN_TOP, mTemperatureLabel.getId());
			params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			mSkinBackground.addView(mWeatherLabel);		
			
			//date label
			mDateLabel = initLabel(20, -2, -2, 0, 0, mBackgroundMargin, (int) (mWidthScreen * 0.015), 
					Gravity.END, Color.WHITE, false, false);
			mDateLabel.setTypeface(FontUtils.getHelveticaLightTypeface(mContext));

			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mDateLabel.getLayoutParams();

			params2.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
			params2.addRule(RelativeLayout.ALIGN_BOTTOM, mTemperatureLabel.getId());
			params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			mSkinBackground.addView(mDateLabel);

	}

	@Override
	public void detectOnTouch() {
		// City and temperature map to their own actions, while the user's avatar and every
		// friend's avatar all map to SET_FACEBOOK_MORE.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mFacebookAvatarImage, detectClickSkin.SET_FACEBOOK_MORE);

		ArrayList<FacebookUserVO> skinFiendArray = ModelFacade.getFacebookModel().getSkinSelectedFriends();
		if (skinFiendArray != null){
			int skinFiendArraySize = skinFiendArray.size();
			// This loops over the list's current size but indexes the array built in the
			// constructor, so the two must still match in length. An empty list skips the loop
			// even though the array is null.
			for (int i = 0; i < skinFiendArraySize; i++){
				mDetectTouchSkin.onDetectTouchSkin(mFacebookFriendAvatarImage[i], detectClickSkin.SET_FACEBOOK_MORE);
			}
		}
	}

}
