/*
 * Builds a square "versus" skin that sets the signed-in user's avatar, temperature, city and
 * weather icon against a second chosen user's, then shows a tie, win or lose result in the centre.
 * The constructor adds the views once. displayText later fills them from the weather, localization
 * and Facebook models. The views are created in a required order: the right localization label
 * first, then the avatars anchored to it, then the labels anchored to the avatars. detectOnTouch
 * registers the avatars and both temperature labels as touch targets.
 */
package mobi.cylerix.instaweather.skin.friends;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.data.facebook.FacebookUserVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBaseFacebook;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;

public class Friends_6 extends SkinsBaseFacebook{

	private RelativeLayout mLeftFacebookAvatar;
	private RelativeLayout mRightFacebookAvatar;
	private ImageView mFacebookLeftAvatar;
	private ImageView mFacebookRightAvatar;
	private ImageView mLeftWeatherIcon;
	private ImageView mRightWeatherIcon;
	private TextView mLeftTemperatureLabel;
	private TextView mRightTemperatureLabel;
	private TextView mResultLabel;
	private AutoScaleTextView mLeftLocalizationLabel;
	private AutoScaleTextView mRightLocalizationLabel;
	private RelativeLayout mSkinDrawableBackground;

	public Friends_6(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int layoutSize, int layoutWidth, String data, Constants.shareState shareState, boolean transparency) {
		super(skinBackground, weatherModel, localizationModel, layoutSize, layoutWidth, data, shareState, transparency);
		
		// Width and height are both the screen width, so the skin is square, and every size below
		// is a fraction of mWidthScreen.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

		// Views added later draw on top, so the artwork goes in first and the weather icons sit
		// beneath the avatars and labels.
		addDrawableSkinBackground();
		addWeatherIcon();
		addLabel();

		mTimestampType = 0;
	}

	@Override
	public void displayText() {
		// The left avatar is set even when there is no user. Resource 0 leaves the left icon with
		// no image.
		setUserAvatar(mFacebookLeftAvatar);
		FacebookUserVO leftAvatar = ModelFacade.getFacebookModel().getUser();
		if (leftAvatar == null){
			mLeftLocalizationLabel.setText("");
			mLeftTemperatureLabel.setText("");
			mLeftWeatherIcon.setImageResource(0);
		}else{
			// The left side reads the device's own weather and city models, while the right side
			// uses only values carried by the opponent's user object.
			mLeftTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
			mLeftLocalizationLabel.setText(leftAvatar.getFirstName() + " @" + mLocalizationModel.getCity());
			mLeftWeatherIcon.setImageResource(SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext));
		}

		FacebookUserVO rightAvatar = ModelFacade.getFacebookModel().getVSUser();
		// With no opponent chosen, the right side shows "?" and the add-friend picture, and no
		// result is shown.
		if (rightAvatar == null){
			mRightTemperatureLabel.setText("?");
			mFacebookRightAvatar.setImageResource(R.drawable.skin_fb_addfriend);
			mRightWeatherIcon.setImageResource(0);
			mRightLocalizationLabel.setText("");
			mResultLabel.setText("");
		}else{
			mRightTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(rightAvatar.getTemperature(), false));
			mFacebookRightAvatar.setImageBitmap(rightAvatar.getAvatar());
			mRightWeatherIcon.setImageResource(SkinsUtils.setWeatherIcon(rightAvatar.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext));
			mRightLocalizationLabel.setText(rightAvatar.getFirstName() + " @" + rightAvatar.getCity());

			// The result is worked out from the label texts just written rather than from the
			// models, so it depends on the format that setTemperatureDegree produces.
			String leftTemperatureString = mLeftTemperatureLabel.getText().toString();
			String rightTemperatureString = mRightTemperatureLabel.getText().toString();

			// An opponent with an empty weather icon string, or a blank temperature text on either
			// side, gives no result and resets the right temperature to "?".
			if (rightAvatar.getWeatherIcon().equals("") || leftTemperatureString.trim().isEmpty() || rightTemperatureString.trim().isEmpty()){
				mResultLabel.setText("");
				mRightTemperatureLabel.setText("?");
			}else{
				// Compare the numbers without the trailing degree sign
				if (Integer.parseInt(leftTemperatureString.substring(0, leftTemperatureString.length() - 1)) == Integer.parseInt(rightTemperatureString.substring(0, rightTemperatureString.length() - 1))){
					mResultLabel.setText(mContext.getString(R.string.tie));
				}else if (Integer.parseInt(leftTemperatureString.substring(0, leftTemperatureString.length() - 1)) > Integer.parseInt(rightTemperatureString.substring(0, rightTemperatureString.length() - 1))){
					// A strictly higher left number gives the wins text; e.g. left "21°" and right
					// "18°" become 21 and 18, and 21 > 18.
					mResultLabel.setText(mContext.getString(R.string.wins));
				}else{
					// Reached only when the left number is lower than the right.
					mResultLabel.setText(mContext.getString(R.string.lose));
				}
			}
		}
	}

	/**
	 * A square child holding the skin artwork, the same size as the skin itself.
	 */
	private void addDrawableSkinBackground() {
		mSkinDrawableBackground = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen);
		mSkinDrawableBackground.setLayoutParams(backgroundParams);
		mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_facebook_6_bgr);
		mSkinBackground.addView(mSkinDrawableBackground);
	}

	/**
	 * Both avatars are 5/32 of the screen width. The ids 2 and 3 are the anchors that addLabel
	 * uses to place the left localization label and both temperature labels.
	 */
	private void addFacebookAvatar(){
		float scale = (float) 5 / (float) 32;
		mFacebookLeftAvatar = initFacebookAvatar(scale);
		mFacebookRightAvatar = initFacebookAvatar(scale);

		mLeftFacebookAvatar = addFacebookAvatarBackground((float) 2 / (float) 32, (float) 2 / (float) 32, 0, 0, mFacebookLeftAvatar);
		mLeftFacebookAvatar.setId(2);
		mRightFacebookAvatar = addFacebookAvatarBackground(0, 0, 0, (float) 1 / (float) 100, mFacebookRightAvatar);
		mRightFacebookAvatar.setId(3);

		// The right avatar sits above the right localization label (id 1) and is right-aligned
		// with it, so that label must exist before this runs. addLabel creates it first.
		RelativeLayout.LayoutParams fbParams = (RelativeLayout.LayoutParams) mRightFacebookAvatar.getLayoutParams();
		fbParams.addRule(RelativeLayout.ALIGN_RIGHT, mRightLocalizationLabel.getId());
		fbParams.addRule(RelativeLayout.ABOVE, mRightLocalizationLabel.getId());

		mSkinBackground.addView(mLeftFacebookAvatar);
		mSkinBackground.addView(mRightFacebookAvatar);
	}

	/**
	 * Each icon is 9/25 of the width and centred horizontally. The negative margin pushes the top
	 * icon past the top edge or the bottom icon past the bottom edge. E.g. a width of 640 gives a
	 * 230 px icon and a -30 px margin. The initial image is the device's own weather; displayText
	 * replaces both images.
	 */
	private ImageView initWeatherIcon(Boolean leftPart){
		ImageView weatherIcon = new ImageView(mContext);
		weatherIcon.setImageResource(SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext));
		RelativeLayout.LayoutParams wiParams = new RelativeLayout.LayoutParams((int) (mWidthScreen * ((float) 9 / (float) 25)), (int) (mWidthScreen * ((float) 9 / (float) 25)));
		wiParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		int yMargin = (int) (mWidthScreen * ((float) -3 / (float) 64));
		if (leftPart){
			wiParams.setMargins(0, yMargin, 0, 0);
		}else{
			wiParams.setMargins(0, 0, 0, yMargin);
			wiParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}

		weatherIcon.setLayoutParams(wiParams);
		weatherIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return weatherIcon;
	}
	
	/**
	 * The left user's icon is at the top and the opponent's at the bottom.
	 */
	private void addWeatherIcon(){
		mLeftWeatherIcon = initWeatherIcon(true);
		mSkinBackground.addView(mLeftWeatherIcon);

		mRightWeatherIcon = initWeatherIcon(false);
		mSkinBackground.addView(mRightWeatherIcon);
	}
	
	private void addLabel(){

		// Created before the avatars, because the right avatar's layout rules refer to this
		// label's id.
		mRightLocalizationLabel = initLabel(18, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mBackgroundMargin, 0, mBackgroundMargin, (int) (mWidthScreen * 0.05f), Gravity.END, 0xffffffff, true, false);
		mRightLocalizationLabel.setId(1);
		RelativeLayout.LayoutParams rightLabelParams = (RelativeLayout.LayoutParams) mRightLocalizationLabel.getLayoutParams();
		rightLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		mSkinBackground.addView(mRightLocalizationLabel);
		
		addFacebookAvatar();
		// Placed below the left avatar and left-aligned with it.
		mLeftLocalizationLabel = initLabel(18, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, (int) (mWidthScreen * 0.01f), mBackgroundMargin, 0, Gravity.START, 0xffffffff, false, false);
		RelativeLayout.LayoutParams leftLabelParams = (RelativeLayout.LayoutParams) mLeftLocalizationLabel.getLayoutParams();
		leftLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mLeftFacebookAvatar.getId());
		leftLabelParams.addRule(RelativeLayout.BELOW, mLeftFacebookAvatar.getId());
		mSkinBackground.addView(mLeftLocalizationLabel);
		

		// Placed to the right of the left avatar and top-aligned with it.
		mLeftTemperatureLabel = initLabel(60, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.05f), (int) (mWidthScreen * -0.02f), 0, 0, Gravity.START, 0xffffffff, false, false);
		RelativeLayout.LayoutParams leftTempParams = (RelativeLayout.LayoutParams) mLeftTemperatureLabel.getLayoutParams();
		leftTempParams.addRule(RelativeLayout.RIGHT_OF, mLeftFacebookAvatar.getId());
		leftTempParams.addRule(RelativeLayout.ALIGN_TOP, mLeftFacebookAvatar.getId());
		mSkinBackground.addView(mLeftTemperatureLabel);
		
		// Mirrors the left temperature label: to the left of the right avatar, top-aligned with
		// it.
		mRightTemperatureLabel = initLabel(60, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, (int) (mWidthScreen * -0.02f), (int) (mWidthScreen * 0.035f), 0, Gravity.END, 0xffffffff, false, false);
		RelativeLayout.LayoutParams rightTempParams = (RelativeLayout.LayoutParams) mRightTemperatureLabel.getLayoutParams();
		rightTempParams.addRule(RelativeLayout.LEFT_OF, mRightFacebookAvatar.getId());
		rightTempParams.addRule(RelativeLayout.ALIGN_TOP, mRightFacebookAvatar.getId());
		mSkinBackground.addView(mRightTemperatureLabel);

		// Centred over the whole skin. Its colour is then replaced by the translucent white
		// resource.
		mResultLabel = initLabel(40, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, Gravity.CENTER, 0xffffffff, false, false);
		RelativeLayout.LayoutParams resultParams = (RelativeLayout.LayoutParams) mResultLabel.getLayoutParams();
		resultParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mResultLabel.setTextColor(mContext.getResources().getColor(R.color.transparent_white_80));
		mSkinBackground.addView(mResultLabel);
	}

	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mFacebookLeftAvatar, Constants.detectClickSkin.SET_FACEBOOK);
		mDetectTouchSkin.onDetectTouchSkin(mFacebookRightAvatar, Constants.detectClickSkin.SET_FACEBOOK_VS);
		mDetectTouchSkin.onDetectTouchSkin(mLeftTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mRightTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}
}
