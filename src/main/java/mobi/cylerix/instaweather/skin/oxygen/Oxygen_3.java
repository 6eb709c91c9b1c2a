/*
 * Builds a wide weather panel inside the inherited skin background and fills it from the weather
 * and localization models. The constructor sizes the background and builds all views in
 * createSkin, then sets the fixed report caption. displayText later writes the temperature,
 * condition, wind, precipitation, UV, humidity and place into those views, so it relies on
 * createSkin having run. Views are positioned with RelativeLayout rules that point at ids set
 * earlier. detectOnTouch hands the tappable views to the inherited touch listener, with a category
 * for each.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.view.AutoResizeTextView;

public class Oxygen_3 extends SkinsBase {

    private TextView            mTemperatureLabel,
                                mWeatherLabel,
                                mWindSpeedLabel,
                                mPrecipLabel,
                                mUVLabel,
                                mHumidityLabel,
                                myWeatherReportLabel;
    private AutoResizeTextView  mLocalizationLabel;


    public Oxygen_3(RelativeLayout skinBackground,
                    WeatherModel weatherModel,
                    LocalizationModel localizationModel,
                    int widthScreen,
                    int heightScreen,
                    String dateFormat,
                    Constants.shareState backgroundType,
                    boolean isAutoTakeaPhoto)
    {
        super(skinBackground,
                weatherModel,
                localizationModel,
                widthScreen,
                heightScreen,
                dateFormat,
                backgroundType,
                isAutoTakeaPhoto);

        // Passes the full screen width and half of it, so a 1080-pixel screen gives 1080 and 540,
        // along with a translucent black colour resource.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen / 2, R.color.transparent_black_20);
        createSkin();
        // Must follow createSkin, which assigns this field; before that the field is null and this
        // call would throw.
        myWeatherReportLabel.setText(R.string.my_weather_report);
    }

    @Override
    public void displayText() {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());
        mWindSpeedLabel.setText(SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), true));
        mPrecipLabel.setText(SkinsUtils.setPrecipUnit(mWeatherModel.getPrecip(), true));

        // An unavailable UV reading, as judged by the model's test, shows a dash; a reading of 5
        // shows "5 UV".
        int uv = mWeatherModel.getUV();
        if(WeatherModel.isValueNotAvailable(uv))
            mUVLabel.setText("-");
        else
            mUVLabel.setText(uv + " UV");

        mHumidityLabel.setText(mWeatherModel.getHumidity());
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry());
    }

    private void createSkin() {
        // Spacing for both ends of the divider, as a share of screen width: 640 pixels give 30.
        int veticalPadding = (int) (mWidthScreen * 0.046875f);
        LayoutParams params;

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myWeatherReportLabel = initSkinLabel(18f, Gravity.TOP, FontUtils.getDinProCondBoldTypeface(mContext), params, false, true, 16/256f, 0f, 12/256f, 0f);
        myWeatherReportLabel.setId(R.id.customText);
        myWeatherReportLabel.setBackgroundResource(R.drawable.skin_rounded_label);
        mSkinBackground.addView(myWeatherReportLabel);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(mBackgroundMargin, (int)(mWidthScreen*0.02f), 0, 0);
        mTemperatureLabel = initSkinLabel(80f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
        // Id 1 lets the divider be placed below the temperature label.
        mTemperatureLabel.setId(1);
        mSkinBackground.addView(mTemperatureLabel);

        // The place line spans the width minus the side margins, is 0.15 of the screen width tall
        // (96 pixels at 640), and is pinned to the bottom of the background.
        params = new LayoutParams(LayoutParams.FILL_PARENT, (int) (mWidthScreen * 0.15f));
        params.setMargins(mBackgroundMargin, 0, mBackgroundMargin, (int) (mWidthScreen * 0.02f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLocalizationLabel = new AutoResizeTextView(mContext);
        mLocalizationLabel.setLayoutParams(params);
        // Text size scales with screen width: 54 × 640 × 0.00275 gives about 95 at 640 pixels.
        mLocalizationLabel.setTextSize(54f * (mWidthScreen * 0.00275f));
        mLocalizationLabel.setSingleLine(true);
        mLocalizationLabel.setTextColor(Color.WHITE);
        mLocalizationLabel.setGravity(Gravity.BOTTOM | Gravity.START);
        mLocalizationLabel.setTypeface(FontUtils.getDinProCondMediumTypeface(mContext));
        mSkinBackground.addView(mLocalizationLabel);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A left margin of 0.4921875 of the width (315 pixels at 640) starts the condition block
        // near the middle; the wind label takes its left edge from this label, and the
        // precipitation label takes its edge from the wind label.
        params.setMargins((int)(mWidthScreen * 0.4921875f), (int)(mWidthScreen * 0.075f), 0, 0);
        mWeatherLabel = initSkinLabel(18f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
        // Id 4 lets the wind label be placed below and left-aligned with this label.
        mWeatherLabel.setId(4);
        mSkinBackground.addView(mWeatherLabel);

        // Second column

        mWindSpeedLabel = initWeatherConditionLabel(0f, 0f, 0f, R.drawable.skin_windspeed_icon);
        // Id 2 anchors both the precipitation label below and the UV label beside it; the
        // precipitation and humidity labels get no id because no rule refers to them.
        mWindSpeedLabel.setId(2);
        ((LayoutParams)mWindSpeedLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT, mWeatherLabel.getId());
        ((LayoutParams)mWindSpeedLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, mWeatherLabel.getId());
        mSkinBackground.addView(mWindSpeedLabel);

        mPrecipLabel = initWeatherConditionLabel(0f, 0f, 0f, R.drawable.skin_precip_icon);
        ((LayoutParams)mPrecipLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT, mWindSpeedLabel.getId());
        ((LayoutParams)mPrecipLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, mWindSpeedLabel.getId());
        mSkinBackground.addView(mPrecipLabel);

        // Third column

        mUVLabel = initWeatherConditionLabel(0.235f, 0f, 0f, R.drawable.skin_uv_icon);
        // UV shares the wind label's left and top edges and is pushed right only by its
        // 0.235-width margin (150 pixels at 640), so it forms a third column level with wind;
        // humidity then stacks below it through id 3.
        mUVLabel.setId(3);
        ((LayoutParams)mUVLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT, mWindSpeedLabel.getId());
        ((LayoutParams)mUVLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, mWindSpeedLabel.getId());
        mSkinBackground.addView(mUVLabel);

        mHumidityLabel = initWeatherConditionLabel(0f, 0f, 0f, R.drawable.skin_humidity_icon);
        ((LayoutParams)mHumidityLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT, mUVLabel.getId());
        ((LayoutParams)mHumidityLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, mUVLabel.getId());
        mSkinBackground.addView(mHumidityLabel);

        // Add divider
        View view = skinDivider(Color.WHITE, 1, veticalPadding, 0, veticalPadding, 0, 2, true);
        ((LayoutParams)view.getLayoutParams()).addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
        // The divider uses the shared padding at both ends and is placed below the temperature
        // label through its id 1.
        mSkinBackground.addView(view);
    }

    /**
     * Builds one condition label, taking its margins and padding as fractions of the screen width;
     * every call here passes zero except the UV left margin of 0.235.
     */
    private TextView initWeatherConditionLabel (float leftMargin, float topMargin, float leftPadding, int idRessourceDrawable)
    {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins((int)(mWidthScreen*leftMargin), (int)(mWidthScreen*topMargin), 0, 0);

        TextView createLabel = initSkinLabel(18f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, leftPadding, 0f, 0f, 0f );
        // The icon is sized from the label's text size after initSkinLabel has set it, so the icon
        // is square and matches the text. It sits on the left, with a gap of 0.025 of the width
        // (16 pixels at 640).
        setDrawableIcons(createLabel, idRessourceDrawable, (int) createLabel.getTextSize(), (int) createLabel.getTextSize(), "left", (int) (mWidthScreen*0.025f));

        return createLabel;
    }

    @Override
    public void detectOnTouch() {
        // All four condition labels report SET_UNITS; the weather condition label is not
        // registered.
        mDetectTouchSkin.onDetectTouchSkin(myWeatherReportLabel, Constants.detectClickSkin.SET_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, Constants.detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mPrecipLabel, Constants.detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mUVLabel, Constants.detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mHumidityLabel, Constants.detectClickSkin.SET_UNITS);
    }

}
