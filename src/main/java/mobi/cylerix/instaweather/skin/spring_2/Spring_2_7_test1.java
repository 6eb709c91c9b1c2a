/*
 * Draws a centred headline on a gradient strip sized with a WRAP_CONTENT width and a height of
 * 0.4785 of the screen width. addViews builds a horizontal LinearLayout row (id 1) holding a white
 * line, the temperature label and another white line. It then places a fixed image (id 2) below
 * the row and a text label below the image, linked by BELOW rules on those ids. displayText sets
 * the temperature and the "is here" text and then centres the temperature through
 * setGravityCenterHorizontal. detectOnTouch ties both labels to the touch detector, and the
 * constructor sets mTypeStartPosition to 1 once the views are built.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_7_test1 extends SkinsBase {

	private TextView mIsHereLabel;
	private TextView mTemperatureLabel;
	
	public Spring_2_7_test1(RelativeLayout skinBackground, WeatherModel weatherModel,
			LocalizationModel localizationModel, int setWidthScreen,
			int setHeightScreen, String setTemperatureUnit, shareState sstate,
			boolean setVisibilityNavigationBar) {
		super(skinBackground, weatherModel, localizationModel, setWidthScreen,
				setHeightScreen, setTemperatureUnit, sstate,
				setVisibilityNavigationBar);
			
		// Passing WRAP_CONTENT as the width hands setSkinBackgroundParams a layout constant
		// instead of pixels; the height works out to 306 px at 640.
		setSkinBackgroundParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)((float) mWidthScreen * 0.4785f), R.drawable.skin_bg_gradient_horizontal_center_reverted);

		addViews();
		
		// Set to 1 only after addViews, so the views built there are created before this value
		// exists.
		mTypeStartPosition = 1;
	}

	@Override
	public void displayText() {
		// A space is appended to the temperature text before the label is centred by the call
		// below.
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " ");
		mIsHereLabel.setText("is here");
		
		setGravityCenterHorizontal(mTemperatureLabel);
	}

	private void addViews() {
		int margin = mBackgroundMargin;

		// ---- TEMPERATURE LINEAR LAYOUT ----------------------------------

		LinearLayout info = new LinearLayout(mContext);

		LayoutParams infoParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The row has mBackgroundMargin on three sides and none at the bottom; the image's top
		// margin provides the gap underneath.
		infoParams.setMargins(margin, margin, margin, 0);
		info.setLayoutParams(infoParams);
		info.setGravity(Gravity.CENTER);
		info.setId(1);
		info.setOrientation(LinearLayout.HORIZONTAL);

		// Line images are 0.0925 wide and 0.0625 tall in screen-width units, for example 59 × 40
		// px at 640.
		int lineEdgeArea = (int) ((float) mWidthScreen * 0.0925f);
		int lineEdgeAreaHeight = (int) ((float) mWidthScreen * 0.0625f);

		ImageView leftLine = new ImageView(mContext);
		LinearLayout.LayoutParams leftLineParams = new LinearLayout.LayoutParams(
				lineEdgeArea, lineEdgeAreaHeight);
		// LinearLayout divides any spare row width using these weights, 4 for each line and 3 for
		// the label.
		leftLineParams.weight = 4;
		leftLine.setLayoutParams(leftLineParams);
		leftLine.setImageResource(R.drawable.white_line);
		info.addView(leftLine);

		LinearLayout.LayoutParams temperatureLabelParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		temperatureLabelParams.weight = 3;
		mTemperatureLabel = initSkinLabel(24.0f, 0,
				FontUtils.getHeuristicaBoldItalicTypeface(mContext),
				temperatureLabelParams, false, true, 0.0f, 
				0.0f, 0.0f,
				0.0f);

		// The 1/64-width side padding (10 px at 640) keeps the temperature clear of the lines,
		// because the label was created with zero insets.
		mTemperatureLabel.setPadding((int) ((float) mWidthScreen * 0.015625f),
				0, (int) ((float) mWidthScreen * 0.015625f), 0);
		info.addView(mTemperatureLabel);

		ImageView rightLine = new ImageView(mContext);
		LinearLayout.LayoutParams rightLineParams = new LinearLayout.LayoutParams(
				lineEdgeArea, lineEdgeAreaHeight);
		rightLineParams.weight = 4;
		rightLine.setLayoutParams(rightLineParams);
		rightLine.setImageResource(R.drawable.white_line);
		info.addView(rightLine);

		mSkinBackground.addView(info);

		// ---- SPRING IS HERE IMAGE ---------------------------------------

		LayoutParams springIsOnParams = new RelativeLayout.LayoutParams(
				(int) ((float) mWidthScreen * 0.6125f),
				(int) ((float) mWidthScreen * 0.1295f));
		// The image box measures 0.6125 × 0.1295 of the width (392 × 82 px at 640), and its top
		// margin is another 1/64 of the width.
		springIsOnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The BELOW rule takes the row's id at this moment, which is why setId(1) comes earlier.
		springIsOnParams.addRule(RelativeLayout.BELOW, info.getId());
		springIsOnParams.topMargin = (int) ((float) mWidthScreen * 0.015625f);

		ImageView springIsOnView = new ImageView(mContext);
		springIsOnView.setImageResource(R.drawable.springishere);
		springIsOnView.setLayoutParams(springIsOnParams);
		springIsOnView.setId(2);

		mSkinBackground.addView(springIsOnView);

		// ---- IS HERE LABEL -----------------------------------------

		LayoutParams isHereParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The label is anchored under the image by id 2 and spaced 10 px from it at 640.
		isHereParams.addRule(RelativeLayout.BELOW, springIsOnView.getId());
		isHereParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		isHereParams.topMargin = (int) ((float) mWidthScreen * 0.015625f);
		mIsHereLabel = initSkinLabel(24.0f, Gravity.LEFT|Gravity.START,
				FontUtils.getHeuristicaBoldItalicTypeface(mContext), isHereParams,
				false, true, 0.0625f, 0.0f,
				0.0625f, 0.0f);
		mIsHereLabel.setId(R.id.customText);

		mSkinBackground.addView(mIsHereLabel);

	}
	
	@Override
	public void detectOnTouch() {
		// The "is here" label takes SET_TEXT and the temperature label takes SET_TEMP; nothing
		// else in this skin is registered.
		mDetectTouchSkin.onDetectTouchSkin(mIsHereLabel, Constants.detectClickSkin.SET_TEXT);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);		
	}

}
