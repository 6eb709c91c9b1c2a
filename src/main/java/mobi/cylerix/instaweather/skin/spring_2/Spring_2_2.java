/*
 * Builds a square spring card with a centred image and a single bottom row that reads temperature,
 * city and date, separated by middle dots. The constructor creates the views once. displayText
 * fills the three labels from the weather and localization models, and detectOnTouch makes the
 * city and temperature labels respond to touches.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_2 extends SkinsBase {

	private AutoScaleTextView mTemperatureLabel, mCityLabel, mDateLabel;
	
    // =============================================================================================
    // constructor

    public Spring_2_2(RelativeLayout skinBackground, WeatherModel weatherModel,
                      LocalizationModel localizationModel, int ordinalNumber, int skinsListSize,
                      String timestamp, Constants.shareState shareState, boolean isSkinOnSwipeEnabled) {

        super(skinBackground, weatherModel, localizationModel, ordinalNumber, skinsListSize, timestamp, shareState, isSkinOnSwipeEnabled);

        // The background is square, one screen width on each side, with the horizontal gradient
        // drawable.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);

        addViews();

        mTimestampType = 0;

    }

    // =============================================================================================
    // implemented abstract methods

    @Override
    public void displayText() {

        // The separators live inside the texts: the temperature text ends with a spaced middle dot
        // and the date text begins with one. Because of this, the row reads temperature, city,
        // date with no separator views between them.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false)
                + " \u00B7 ");
        // City and date are upper-cased. The date uses the locale from SkinsUtils rather than the
        // device default.
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mDateLabel.setText(" \u00B7 " + DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT",
                SkinsUtils.getCurrentLocale()).toUpperCase());

    }

    // =============================================================================================
    // skin-specific methods

    private void addViews() {

    	// The image is 0.64 by 0.53 screen widths and centred in the square.
    	int bubblesWidth = (int) (mWidthScreen * 0.64f);
		int bubblesHeight = (int) (mWidthScreen * 0.53f);
		LayoutParams bubblesParams = new LayoutParams(bubblesWidth, bubblesHeight);
		bubblesParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		ImageView bubbles = new ImageView(mContext);
		bubbles.setImageResource(R.drawable.skin_spring_bubbles);
		bubbles.setLayoutParams(bubblesParams);

		mSkinBackground.addView(bubbles);

        LayoutParams labelParentParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The full-width row is pinned above the bottom margin. Its horizontal LinearLayout places
        // the children left to right, and the gravity centres them as a group.
        labelParentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelParentParams.bottomMargin = mBackgroundMargin;
        
        LinearLayout labelLayout = new LinearLayout(mContext);
        labelLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Side padding keeps the row's text within the same margin that is used at the bottom.
        labelLayout.setPadding(mBackgroundMargin, 0, mBackgroundMargin, 0);
        labelLayout.setLayoutParams(labelParentParams);

        mSkinBackground.addView(labelLayout);

        // temperature label specification

        LayoutParams temperatureLabelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mTemperatureLabel = initSkinLabel(18, Typeface.NORMAL,
        		FontUtils.getHelveticaLightTypeface(mContext), temperatureLabelParams, false, true, 0, 0, 0, 0);

        mTemperatureLabel.setTextColor(Color.WHITE);

        labelLayout.addView(mTemperatureLabel);

        // city label specification

        LayoutParams cityLabelParams = new LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);

        mCityLabel = initSkinLabel(18, Typeface.NORMAL,
        		FontUtils.getHelveticaLightTypeface(mContext), cityLabelParams, false, true, 0, 0, 0, 0);

        mCityLabel.setTextColor(Color.WHITE);

        // Only the city has a width cap, 0.4 screen widths, which leaves room in the same row for
        // the temperature and the date.
        mCityLabel.setMaxWidth((int) (mWidthScreen * 0.4f));

        labelLayout.addView(mCityLabel);

        // date label specification

        LayoutParams dateLabelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mDateLabel = initSkinLabel(18, Typeface.NORMAL,
        		FontUtils.getHelveticaLightTypeface(mContext), dateLabelParams, false, true, 0, 0, 0, 0);

        mDateLabel.setTextColor(Color.WHITE);

        labelLayout.addView(mDateLabel);

    }

    // =============================================================================================
    // user interactions

    @Override
    public void detectOnTouch() {

    	// City and temperature are routed as SET_CITY and SET_TEMP. The date label gets no touch
    	// handler.
    	mDetectTouchSkin.onDetectTouchSkin(mCityLabel,
                Constants.detectClickSkin.SET_CITY);
    	mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel,
                Constants.detectClickSkin.SET_TEMP);

    }

}
