/*
 * Builds a slim spring skin strip, 21.85% of the screen width tall, laid out in one horizontal
 * line. Left to right it holds a colored weather icon, a large temperature, a column with the city
 * over the date, and at the right edge a column of sunrise and sunset times, each with a small
 * leading icon. addViews creates everything in the constructor and uses initLocalizationLayout for
 * both columns. displayText fills the texts, formats the sun times, and calls fitIconsPosition on
 * the two sun labels last.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_12 extends SkinsBase
{
    private AutoScaleTextView mTemperatureLabel;
    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mDateLabel;
    private AutoScaleTextView mSunriseLabel;
    private AutoScaleTextView mSunsetLabel;

    public Spring_2_12(RelativeLayout layout, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String spritePath, shareState shareMode, boolean isSkinCustomizationPressed)
    {
        super(layout, weatherModel, localizationModel, widthScreen, heightScreen, spritePath, shareMode, isSkinCustomizationPressed);

        // 1080 * 0.2185 = 235.98, so a 1080 px screen gets a 235 px tall strip.
        setSkinBackgroundParams(mWidthScreen, (int)(mWidthScreen * 0.2185f), R.drawable.skin_bg_gradient_horizontal_center_reverted);
        addViews();
        mTimestampType = 0;
    }

    @Override
    public void displayText()
    {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mDateLabel.setText(DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale()).toUpperCase());

        // "-" marks a missing time and is shown as is; any other value goes through setTimeFormat.
        // getSunrise must not return null, since equals is called on it.
        String sunrise = mWeatherModel.getSunrise();
        if(sunrise.equals("-")) mSunriseLabel.setText(sunrise);
        else mSunriseLabel.setText(setTimeFormat(sunrise));

        // Sunset follows the same rule as sunrise and has the same non-null requirement.
        String sunset = mWeatherModel.getSunset();
        if(sunset.equals("-")) mSunsetLabel.setText(sunset);
        else mSunsetLabel.setText(setTimeFormat(sunset));

        // This runs after both sun texts are set, so it acts on their final contents.
        fitIconsPosition(mSunriseLabel, mSunsetLabel);
    }

    private void addViews()
    {
        // The icon is a square 10% of the screen width, 108 px on a 1080 px screen. It is
        // vertically centered with a 43 px left margin (43.2 truncated).
        LayoutParams weatherIconLp = new LayoutParams((int)(mWidthScreen * 0.1f), (int)(mWidthScreen * 0.1f));
        weatherIconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        weatherIconLp.leftMargin = (int)(mWidthScreen * 0.04f);
        // The icon is chosen once from the COLORED_FLAT set; displayText does not update it.
        ImageView weatherIcon = initSkinWeatherIcon(0.1f, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.COLORED_FLAT, mContext), 0.0f, 0.0f, 0.0f, 0.0f);
        weatherIcon.setLayoutParams(weatherIconLp);
        // Id 1 is the anchor for the temperature label's RIGHT_OF rule.
        weatherIcon.setId(1);
        mSkinBackground.addView(weatherIcon);

        LayoutParams temperatureLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temperatureLp.addRule(RelativeLayout.CENTER_VERTICAL);
        temperatureLp.addRule(RelativeLayout.RIGHT_OF, weatherIcon.getId());
        // At size 52 the temperature is the largest text in the strip.
        mTemperatureLabel = initSkinLabel(52, Gravity.CENTER_VERTICAL, FontUtils.getDinProCondMediumTypeface(mContext), temperatureLp, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        // Id 2 is the anchor that places the city column to the right of the temperature.
        mTemperatureLabel.setId(2);
        mSkinBackground.addView(mTemperatureLabel);

        LayoutParams cityLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout cityLayout = initLocalizationLayout(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
        mCityLabel = initSkinLabel(20, Gravity.BOTTOM | Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), cityLp, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        // The city and date lines are each capped at 40% of the screen width, 432 px on a 1080 px
        // screen.
        mCityLabel.setMaxWidth((int)(mWidthScreen * 0.4f));
        mDateLabel = initSkinLabel(20, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), cityLp, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mDateLabel.setMaxWidth((int)(mWidthScreen * 0.4f));
        cityLayout.addView(mCityLabel);
        cityLayout.addView(mDateLabel);
        mSkinBackground.addView(cityLayout);

        LayoutParams sunriseLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For a parent-alignment rule such as ALIGN_PARENT_RIGHT, -1 equals RelativeLayout.TRUE,
        // which switches the rule on, so the sun column is pinned to the right edge.
        LinearLayout sunLayout = initLocalizationLayout(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        mSunriseLabel = initSkinLabel(20, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), sunriseLp, false, true, 0.0f, 0.0f, 0.0625f, 0.0f);
        mSunriseLabel.setId(3);
        // Both icon sizes come from the label's text size once initSkinLabel has set it, the
        // second being 52% of the first. A 40 px text size gives 40 and 20 (20.8 truncated). The
        // last argument is 1% of the screen width, 10 px on a 1080 px screen.
        setDrawableIcons(mSunriseLabel, R.drawable.skin_spring_sunrise, (int)mSunriseLabel.getTextSize(), (int)(mSunriseLabel.getTextSize() * 0.52f), "left", (int)(mWidthScreen * 0.01f));
        sunLayout.addView(mSunriseLabel);

        LayoutParams sunsetLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSunsetLabel = initSkinLabel(20, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), sunsetLp, false, true, 0.0f, 0.0f, 0.0625f, 0.0f);
        setDrawableIcons(mSunsetLabel, R.drawable.skin_spring_sunset, (int)mSunsetLabel.getTextSize(), (int)(mSunsetLabel.getTextSize() * 0.52f), "left", (int)(mWidthScreen * 0.01f));
        sunLayout.addView(mSunsetLabel);
        mSkinBackground.addView(sunLayout);
    }

    /**
     * Creates a vertical column placed by CENTER_IN_PARENT plus one rule chosen by the caller,
     * whose value is either a sibling's id or -1 for a parent-alignment rule. The left padding of
     * 2% of the screen width, 21 px on a 1080 px screen, keeps the column off whatever sits to its
     * left.
     */
    private LinearLayout initLocalizationLayout(int layoutAnchor, int anchorId)
    {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setId(3);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams localizationLp = new LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When a horizontal anchor rule is also present, RelativeLayout applies CENTER_IN_PARENT
        // only vertically and lets the anchor fix the horizontal position.
        localizationLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        localizationLp.addRule(layoutAnchor, anchorId);
        layout.setLayoutParams(localizationLp);
        layout.setPadding((int)(mWidthScreen * 0.02f), 0, 0, 0);
        return layout;
    }

    @Override
    public void detectOnTouch()
    {
        // The date, sunrise and sunset labels get no touch actions.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }
}
