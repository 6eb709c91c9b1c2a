/*
 * Builds a short summer card with a centered row of temperature, separator and city, and below it
 * a large hand-lettered two-line "summer time" text. The constructor sizes the gradient background
 * to about 0.426 of the width and creates the views. displayText() fills the row from the weather
 * and location models and sets the fixed text. The big text is placed BELOW the row with a
 * negative top margin and tight line spacing, so it tucks up under the row. detectOnTouch() maps
 * the city, temperature and big text to separate edit actions.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Summer_13 extends SkinsBase {
    private AutoScaleTextView mCityLabel, mTemperatureLabel, mSummerTime;

    public Summer_13(RelativeLayout containerBase, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String textFont, Constants.shareState shareState, boolean isTemplatePreview) {
        super(containerBase, weatherModel, localizationModel, widthScreen, heightScreen, textFont, shareState, isTemplatePreview);

        // At 1080 px width the factor gives 459.999, which the int cast truncates to 459.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.425925f), R.drawable.skin_bg_gradient_horizontal);
        addViews();
    }

    @Override
    public void displayText() {
        // temperature and city
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " | ");
        // The row reads temperature first, so the separator is appended to the temperature text
        // rather than placed before the city.
        mCityLabel.setText(mLocalizationModel.getCity());

        // summer time
        mSummerTime.setText("summer\ntime");
    }

    private void addViews() {
        // temperature and city
        LinearLayout temperatureLocation = new LinearLayout(mContext);
        RelativeLayout.LayoutParams temperatureLocationParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temperatureLocationParams.topMargin = (int) (mWidthScreen * 0.055f);
        temperatureLocation.setLayoutParams(temperatureLocationParams);
        // Id 1 is read by the big text's BELOW rule, so it is set before that rule is built.
        temperatureLocation.setId(1);
        temperatureLocation.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTemperatureLabel = initSkinLabel(12f, Gravity.NO_GRAVITY, FontUtils.getGothamBookTypeface(mContext), temperatureParams, false, true, 0, 0, 0, 0);
        temperatureLocation.addView(mTemperatureLabel);

        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCityLabel = initSkinLabel(12f, Gravity.NO_GRAVITY, FontUtils.getGothamBookTypeface(mContext), cityParams, false, true, 0, 0, 0, 0);
        temperatureLocation.addView(mCityLabel);
        mSkinBackground.addView(temperatureLocation);

        // summer time
        RelativeLayout.LayoutParams summerTimeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.3f));
        // The big text has a fixed height of 0.3 of the width (324 px at 1080) rather than
        // WRAP_CONTENT.
        summerTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        summerTimeParams.addRule(RelativeLayout.BELOW, temperatureLocation.getId());
        // The cast happens before the negation, which gives -27 px at 1080 px width. The negative
        // margin pulls the text up toward the row above it.
        summerTimeParams.topMargin = -(int) (mWidthScreen * 0.025f);
        mSummerTime = initSkinLabel(44f, Gravity.CENTER_HORIZONTAL | Gravity.TOP, FontUtils.getAnnifontTypeface(mContext), summerTimeParams, false, false, 0, 0, 0, 0);
        mSummerTime.setId(R.id.customText);
        // An extra 0.4 px of spacing with a 0.6 multiplier sets the two lines much closer together
        // than the font's normal line height.
        mSummerTime.setLineSpacing(0.4f, 0.6f);
        // Limits the width to 810 px at 1080 px width; together with the three-line cap, this
        // bounds how far the text can spread.
        mSummerTime.setMaxWidth((int) (mWidthScreen * .75f));
        mSummerTime.setMaxLines(3);
        mSkinBackground.addView(mSummerTime);
    }

    @Override
    public void detectOnTouch() {
        // set city
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);

        // set temperature
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);

        // set summer time
        mDetectTouchSkin.onDetectTouchSkin(mSummerTime, Constants.detectClickSkin.SET_TEXT);
    }
}
