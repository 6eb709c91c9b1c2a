/*
 * Builds a square winter skin on top of SkinsBase: a large two-line white "fresh snow" caption
 * plus a bottom row that holds the temperature and, to its right, the city. The constructor
 * creates and attaches the labels to the inherited mSkinBackground; displayText later fills them
 * from the weather and location models, and detectOnTouch binds the temperature and city labels to
 * their edit actions. The city label's layout rule reads the temperature label's id, so the
 * temperature label must be created first.
 */
package mobi.cylerix.instaweather.skin.winter;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_1  extends SkinsBase {

    /*************************** GLOBALS ****************************/

    private TextView mFreshSnowLabel;
    private AutoScaleTextView mCityLabel, mTemperatureLabel;

    /*************************** CONSTRUCTOR ****************************/

    public Winter_1(RelativeLayout skinLayout, WeatherModel todayWeather, LocalizationModel userLocation,
                    int widthScreen, int heightScreen, String text, Constants.shareState share, boolean isPRO) {
        super(skinLayout, todayWeather, userLocation, widthScreen, heightScreen, text, share, isPRO );

        /* set style - the square one */
        setSkinBackgroundParams(mWidthScreen,mWidthScreen,0);

        // The caption is added before the bottom row, so later children draw over it where they
        // overlap.
        addFreshSnowLabel();
        addTemperatureLabel();

        mTimestampType = 0;
    }


    /*************************** PUBLIC & OVERRIDDEN ****************************/

    @Override
    public void displayText() {
        // A non-empty custom text replaces the default caption; the label shows at most two lines
        // of it.
        if(hasCustomText()){
            mFreshSnowLabel.setText(getCustomText());
        } else{
            mFreshSnowLabel.setText("FRESH\nSNOW");
        }
        // The trailing space keeps the temperature apart from the city label laid out right of it.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " ");
        // getCity() must return non-null here, since toUpperCase is called on it directly.
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
    }



    /*************************** PRIVATE ****************************/

    /* private methods */

    /* the label always wraps its content; width, height and margins are not applied */
    private AutoScaleTextView initLabel(int textSize, int width, int height, int gravity, float leftMargin, float topMargin, int textColor){
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AutoScaleTextView label = initSkinLabel(textSize, gravity, FontUtils.getFuturaComExtraBoldTypeface(mContext), labelParams, false, false, 0, 0, 0, 0);
        label.setTextColor(textColor);

        // Two lines fit the default "FRESH\nSNOW"; longer custom text is limited to two lines.
        label.setMaxLines(2);

        return label;
    }

    private AutoScaleTextView initTemperatureLabel(){
        // Height is 10% of the width and margins are width fractions: at 720 px the row is 72 px
        // high, with a 33 px left margin (33.75 truncated) and a 17 px bottom margin (17.28
        // truncated).
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.1f));
        labelParams.setMargins((int) (mWidthScreen * 0.046875f), 0, 0, (int) (mWidthScreen * 0.024f));
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        AutoScaleTextView label = initSkinLabel(22.0f, Gravity.START | Gravity.CENTER_VERTICAL, FontUtils.getFuturaComExtraBoldTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);
        // Id 1 is what initCityLabel's RIGHT_OF rule refers to, so it must be set before that
        // label is built.
        label.setId(1);
        label.setTextColor(Color.BLACK);

        return label;
    }

    private AutoScaleTextView initCityLabel(){
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.1f));
        // At 720 px this bottom margin is 18 px against 17 px on the temperature label.
        labelParams.setMargins(0, 0, 0, (int) (mWidthScreen * 0.025f));
        labelParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        AutoScaleTextView label = initSkinLabel(22.0f, Gravity.START | Gravity.CENTER_VERTICAL, FontUtils.getFuturaComExtraBoldTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);
        label.setTextColor(Color.BLACK);

        return label;
    }

    private void addFreshSnowLabel(){
        mFreshSnowLabel = initLabel(100, mWidthScreen, mWidthScreen, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, 0, mContext.getResources().getColor(R.color.transparent_white_80));
        mSkinBackground.addView(mFreshSnowLabel);
    }

    private void addTemperatureLabel(){
        mTemperatureLabel = initTemperatureLabel();
        // Must follow initTemperatureLabel, because initCityLabel reads mTemperatureLabel.getId().
        mCityLabel = initCityLabel();

        mSkinBackground.addView(mTemperatureLabel);
        mSkinBackground.addView(mCityLabel);
    }

    @Override
    public void detectOnTouch() {
        // Only the bottom row is tappable; the caption gets no touch binding.
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
    }
}
