/*
 * Lays out a summer card with one centered row holding the city and temperature labels and, below
 * it, a quoted three-line slogan in an italic serif face. The constructor makes a gradient
 * background about 0.445 of the screen width tall and builds the views. displayText() then fills
 * the row from the location and weather models and sets the slogan. The row is a LinearLayout
 * inside mSkinBackground, and the slogan is placed by a BELOW rule that points at the row's id.
 * detectOnTouch() maps the city, temperature and slogan labels to separate edit actions.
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
import mobi.cylerix.instaweather.utils.StringUtils;

public class Summer_10 extends SkinsBase {
    private AutoScaleTextView mCityLabel, mTemperatureLabel, mSummerTextLabel;

    public Summer_10(RelativeLayout containerBase, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String textFont, Constants.shareState shareState, boolean isTemplatePreview) {
        super(containerBase, weatherModel, localizationModel, widthScreen, heightScreen, textFont, shareState, isTemplatePreview);

        // At 1080 px width the background is 1080 x 480 (480.6 truncated).
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.445f), R.drawable.skin_bg_gradient_horizontal);
        addViews();
    }

    @Override
    public void displayText() {
        // city
        String cityString = StringUtils.kerningOn(mLocalizationModel.getCity() + " | ");
        // The separator is appended before kerning, and trim() then removes the space after it, so
        // this label ends in the bar itself.
        mCityLabel.setText(cityString.toUpperCase().trim());

        // temperature
        String temperatureString = StringUtils.kerningOn(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true)).trim();
        // The temperature is trimmed and then given one leading space, which restores the gap
        // after the city label's separator, since the two labels sit side by side in the row.
        mTemperatureLabel.setText(" " + temperatureString);

        //summer text
        mSummerTextLabel.setText("\"Summer\nis not good time\nfor work\"");
    }

    private void addViews() {
        // A LinearLayout is horizontal by default, so the labels line up left to right.
        // Gravity.CENTER centers them as one group across the full width, so a longer city name
        // pushes the temperature further right.
        LinearLayout cityTemperatureLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams cityTemperatureLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cityTemperatureLayoutParams.topMargin = (int) (mWidthScreen * 0.06945f);
        cityTemperatureLayout.setLayoutParams(cityTemperatureLayoutParams);
        cityTemperatureLayout.setGravity(Gravity.CENTER);
        // Id 1 is read by the slogan's BELOW rule further down, so it has to be set before that
        // rule is built.
        cityTemperatureLayout.setId(1);

        // city
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCityLabel = initSkinLabel(16.0f, Gravity.NO_GRAVITY, FontUtils.getGothamMediumTypeface(mContext), cityParams, false, true, 0, 0, 0, 0);
        cityTemperatureLayout.addView(mCityLabel);

        // temperature
        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTemperatureLabel = initSkinLabel(16.0f, Gravity.NO_GRAVITY, FontUtils.getGothamMediumTypeface(mContext), temperatureParams, false, true, 0, 0, 0, 0);
        cityTemperatureLayout.addView(mTemperatureLabel);
        mSkinBackground.addView(cityTemperatureLayout);

        //summerText
        RelativeLayout.LayoutParams summerTextLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        summerTextLabelParams.addRule(RelativeLayout.BELOW, cityTemperatureLayout.getId());
        summerTextLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        summerTextLabelParams.topMargin = (int) (mWidthScreen * 0.0285f);
        mSummerTextLabel = initSkinLabel(26.0f, Gravity.CENTER, FontUtils.getHeuristicaBoldItalicTypeface(mContext), summerTextLabelParams, false, false, 0, 0, 0, 0);
        mSummerTextLabel.setId(R.id.customText);

        // The slogan is capped at 0.315 of the width (340 px at 1080) and at three lines. This
        // matches the fixed text in displayText(), which has exactly three lines.
        mSummerTextLabel.setMaxHeight((int) (mWidthScreen * 0.315f));
        mSummerTextLabel.setMaxLines(3);
        mSummerTextLabel.setMinLines(1);
        mSkinBackground.addView(mSummerTextLabel);
    }

    /**
     * The slogan label gets its own SET_TEXT action, separate from the city and temperature
     * actions.
     */
    @Override
    public void detectOnTouch() {
        // set city
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);

        // set temperature
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);

        // set summer text
        mDetectTouchSkin.onDetectTouchSkin(mSummerTextLabel, Constants.detectClickSkin.SET_TEXT);
    }
}
