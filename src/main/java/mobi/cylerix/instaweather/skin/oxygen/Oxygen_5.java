/*
 * Builds a tall column skin showing the weekday, the date, the weather icon, the day's maximum
 * temperature with a badge that joins the localized today text to MAX, the sunrise and sunset
 * times, and the city and country. createSkin stacks the views top to bottom; each view is centred
 * horizontally and placed BELOW the previous view by id, with a divider before the location.
 * displayText reads today's date and the two models and formats the times. It then lets
 * fitIconsPosition adjust the sun labels and centres six labels against the measured background
 * width.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Oxygen_5 extends SkinsBase {

    private AutoScaleTextView   mMaxLabel;
    private TextView            mTemperatureLabel,
                                mSunRiseText,
                                mSunSetText,
                                mWeekdayLabel,
                                mDateLabel,
                                mCityLabel,
                                mCountryLabel;

    public Oxygen_5(RelativeLayout skinBackground,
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

        // Passes 0.3375 of the screen width (216 at 640) and the full width, with a translucent
        // black colour resource.
        setSkinBackgroundParams((int) (mWidthScreen * 0.3375f), mWidthScreen, R.color.transparent_black_20);
        createSkin();

        mTimestampType = 0;
        mTypeStartPosition = 3;
    }

    @Override
    public void displayText() {
        // A single date value feeds both the weekday label and the date label, so the two labels
        // always agree.
        Date currentDate = getTodayDate();

        // Weekday and date are both formatted in the current locale and then upper-cased.
        String weekdayText = DateUtils.getFormattedDate(currentDate, "EEEE", SkinsUtils.getCurrentLocale());
        mWeekdayLabel.setText(weekdayText.toUpperCase());

        String dateText = DateUtils.getFormattedDate(currentDate, "DAY_AND_SHORT_MONTH", SkinsUtils.getCurrentLocale());
        mDateLabel.setText(dateText.toUpperCase());

        // Shows the maximum temperature, not the current one, to match the MAX badge below it.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMax(), true));

        // The today text is upper-cased before the HTML is built, so only MAX takes the grey font
        // colour; the result is set as spannable text.
        mMaxLabel.setText(Html.fromHtml(mContext.getString(R.string.today).toUpperCase() + "<font color='#9f9f9d'>MAX</font>"), BufferType.SPANNABLE);

        // Set Sunrise & Sunset
        String sunRiseTime = mWeatherModel.getSunrise();
        // A value of "-" is shown unchanged; any other time goes through setTimeFormat.
        mSunRiseText.setText((sunRiseTime.equals("-")) ? sunRiseTime : setTimeFormat(sunRiseTime));
        String sunSetTime = mWeatherModel.getSunset();
        mSunSetText.setText((sunSetTime.equals("-")) ? sunSetTime : setTimeFormat(sunSetTime));

        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());
        // Runs only after both sun labels have their text.
        fitIconsPosition(mSunRiseText, mSunSetText);

        // The six text labels are centred against the outer background's measured width; the two
        // sun labels are left to fitIconsPosition.
        int skinBackgroundWidth = getViewWidth(mSkinBackground);
        setGravityCenterHorizontal(skinBackgroundWidth, mWeekdayLabel);
        setGravityCenterHorizontal(skinBackgroundWidth, mDateLabel);
        setGravityCenterHorizontal(skinBackgroundWidth, mTemperatureLabel);
        setGravityCenterHorizontal(skinBackgroundWidth, mMaxLabel);
        setGravityCenterHorizontal(skinBackgroundWidth, mCityLabel);
        setGravityCenterHorizontal(skinBackgroundWidth, mCountryLabel);
    }

    private void createSkin() {
        LayoutParams params;

        // The top label sits 37 pixels down at 640 (0.0578125 of the width). Each later view is
        // placed BELOW the previous id, so ids 1 to 9 chain from the weekday to the city.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, (int)(mWidthScreen * 0.0578125f), 0, 0);
        mWeekdayLabel = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
        mWeekdayLabel.setId(1);
        mSkinBackground.addView(mWeekdayLabel);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mWeekdayLabel.getId());
        mDateLabel = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
        mDateLabel.setId(2);
        mSkinBackground.addView(mDateLabel);

        // The icon is 0.2 of the width wide, and its rules are added to the layout params the
        // helper attached.
        ImageView imageWeather = initSkinWeatherIcon(0.2f,
                SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.UNCOLORED, mContext),
                0f, 0f, 0f, 0f);
        imageWeather.setId(3);
        ((RelativeLayout.LayoutParams)imageWeather.getLayoutParams()).addRule(RelativeLayout.BELOW, mDateLabel.getId());
        ((RelativeLayout.LayoutParams)imageWeather.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        mSkinBackground.addView(imageWeather);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, imageWeather.getId());
        mTemperatureLabel = initSkinLabel(56f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
        mTemperatureLabel.setId(4);
        // A negative top padding of 0.04375 of the width, -28 pixels at 640, pulls the large
        // temperature text up toward the icon.
        mTemperatureLabel.setPadding(0, - (int) (mWidthScreen * 0.04375f), 0, 0);
        mSkinBackground.addView(mTemperatureLabel);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
        // This badge, with a double-rounded background, holds the today and MAX text that
        // displayText sets.
        mMaxLabel = initSkinLabel(20f, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), params, false, true, 1/32f, 0f, 1/32f, 0f);
        mMaxLabel.setId(5);
        mMaxLabel.setBackgroundResource(R.drawable.skin_double_rounded_label);
        mSkinBackground.addView(mMaxLabel);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mMaxLabel.getId());
        mSunRiseText = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
        mSunRiseText.setId(6);
        // The sun icons are as wide as the text size and 0.7 of it tall, placed on the left with a
        // gap of 0.005 of the width, 3 pixels at 640.
        setDrawableIcons(mSunRiseText, R.drawable.skin_sunrise_icon, (int) mSunRiseText.getTextSize(), (int) (mSunRiseText.getTextSize() * 0.7f), "left", (int) (mWidthScreen * 0.005f));
        mSkinBackground.addView(mSunRiseText);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mSunRiseText.getId());
        mSunSetText = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
        mSunSetText.setId(7);
        setDrawableIcons(mSunSetText, R.drawable.skin_sunset_icon, (int) mSunSetText.getTextSize(), (int) (mSunSetText.getTextSize() * 0.7f), "left", (int) (mWidthScreen * 0.005f));
        mSkinBackground.addView(mSunSetText);

        // Add divider
        View view = skinDivider(Color.WHITE, 1, mBackgroundMargin, 0, mBackgroundMargin, 0, 2, true);
        // Id 8 lets the city label go below the divider; the divider's negative top padding of
        // 0.01 of the width is 6 pixels at 640.
        view.setId(8);
        view.setPadding(0, -(int)(mWidthScreen*0.01f), 0, 0);
        ((RelativeLayout.LayoutParams)view.getLayoutParams()).addRule(RelativeLayout.BELOW, mSunSetText.getId());
        mSkinBackground.addView(view);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, view.getId());
        mCityLabel = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
        mCityLabel.setId(9);
        mSkinBackground.addView(mCityLabel);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mCityLabel.getId());
        // Country is last in the chain and gets no id.
        mCountryLabel = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
        mSkinBackground.addView(mCountryLabel);
    }

    @Override
    public void detectOnTouch() {
        // Only city and temperature are registered for touch.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }

}
