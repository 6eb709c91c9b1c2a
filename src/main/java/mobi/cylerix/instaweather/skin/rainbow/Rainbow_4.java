/*
 * Builds a vertical, centered weather card inside the skin background. From top to bottom it
 * stacks the weekday, date, icon, maximum temperature, a TODAY MAX pill, sunrise and sunset times,
 * a divider, city and country. createSkin chains each view BELOW the previous one through numeric
 * ids. displayText then fills the labels from today's date, the weather model and the location
 * model, and only afterwards repositions the sun icons and recenters the centered labels against
 * the background width. detectOnTouch registers the city and temperature labels for touch
 * handling.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Rainbow_4 extends SkinsBase {

    private TextView mWeekdayLabel;
    private TextView mDateLabel;
    private ImageView mWeatherIcon;
    private TextView mTemperatureLabel;
    private AutoScaleTextView mMaxLabel;
    private TextView mSunRiseText;
    private TextView mSunSetText;
    private TextView mCityLabel;
    private TextView mCountryLabel;

    public Rainbow_4(RelativeLayout shareView, WeatherModel weatherModel, LocalizationModel localizationModel,
                     int imageWidth, int imageHeight, String themeName, Constants.shareState skinState, boolean isPremium) {
        super(shareView, weatherModel, localizationModel, imageWidth, imageHeight, themeName, skinState, isPremium);

        // Both sizes come from mWidthScreen, so a width of 1000 gives 337 and 1000, with the
        // transparent_black_20 color resource.
        setSkinBackgroundParams((int) (mWidthScreen * 0.3375f), mWidthScreen, R.color.transparent_black_20);
        createSkin();
        mTimestampType = 0;
        mTypeStartPosition = 3;
    }

    @Override
    public void displayText() {
        // Weekday and date are formatted from the same Date instance, so the two labels always
        // describe the same day.
        Date date = getTodayDate();

        String dateInWords = DateUtils.getFormattedDate(date, "EEEE", SkinsUtils.getCurrentLocale());
        mWeekdayLabel.setText(dateInWords.toUpperCase());

        dateInWords = DateUtils.getFormattedDate(date, "DAY_AND_SHORT_MONTH", SkinsUtils.getCurrentLocale());
        mDateLabel.setText(dateInWords.toUpperCase());

        // This label shows the daily maximum, not the current temperature, which matches the MAX
        // pill built below it.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMax(), true));

        final String maxText = "MAX";
        // The HTML joins the upper-cased localized today string with MAX wrapped in a grey font
        // tag; SPANNABLE keeps the resulting color span on the label.
        mMaxLabel.setText(Html.fromHtml(mContext.getString(R.string.today).toUpperCase() + "<font color='#9f9f9d'>" + maxText + "</font>"),
                TextView.BufferType.SPANNABLE);

        String sunrise = mWeatherModel.getSunrise();
        // A dash from the model is shown unchanged because it is not a time to format; any other
        // value goes through setTimeFormat. The sunset branch below follows the same rule.
        if (sunrise.equals("-")) {
            mSunRiseText.setText(sunrise);
        } else
            mSunRiseText.setText(setTimeFormat(sunrise));

        String sunset = mWeatherModel.getSunset();
        if (sunset.equals("-")) {
            mSunSetText.setText(sunset);
        } else {
            mSunSetText.setText(setTimeFormat(sunset));
        }

        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());

        // These adjustments come last, after every label holds its final text, because the helpers
        // work on the filled views. The sun rows go through fitIconsPosition instead of the
        // horizontal recentering.
        fitIconsPosition(mSunRiseText, mSunSetText);
        final int maxViewWidth = getViewWidth(mSkinBackground);
        setGravityCenterHorizontal(maxViewWidth, mWeekdayLabel);
        setGravityCenterHorizontal(maxViewWidth, mDateLabel);
        setGravityCenterHorizontal(maxViewWidth, mTemperatureLabel);
        setGravityCenterHorizontal(maxViewWidth, mMaxLabel);
        setGravityCenterHorizontal(maxViewWidth, mCityLabel);
        setGravityCenterHorizontal(maxViewWidth, mCountryLabel);
    }

    private void createSkin() {

        // The top margin of the first label is 5.78125% of mWidthScreen, so a width of 1000 gives
        // 57.
        int marginTopStyle_4 = (int) ((mWidthScreen) * 0.0578125f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, marginTopStyle_4, 0, 0);

        mWeekdayLabel = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0, 0, 0, 0);
        // Ids 1 to 9 form the BELOW chain. The country label closes the chain, so it needs no id.
        mWeekdayLabel.setId(1);
        mSkinBackground.addView(mWeekdayLabel);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.addRule(RelativeLayout.BELOW, mWeekdayLabel.getId());

        mDateLabel = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params2, false, true, 0, 0, 0, 0);
        mDateLabel.setId(2);
        mSkinBackground.addView(mDateLabel);

        // This keeps the layout params from initSkinWeatherIcon and only adds rules to them, so
        // the two casts below require those params to be RelativeLayout.LayoutParams.
        mWeatherIcon = initSkinWeatherIcon(0.20f, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.COLORED, mContext), 0, 0, 0, 0);
        mWeatherIcon.setId(3);
        ((RelativeLayout.LayoutParams) mWeatherIcon.getLayoutParams()).addRule(RelativeLayout.BELOW, mDateLabel.getId());
        ((RelativeLayout.LayoutParams) mWeatherIcon.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        mSkinBackground.addView(mWeatherIcon);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params4.addRule(RelativeLayout.BELOW, mWeatherIcon.getId());

        mTemperatureLabel = initSkinLabel(56f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params4, false, true, 0, 0, 0, 0);
        mTemperatureLabel.setId(4);
        // The negative top padding, for example -43 for a width of 1000, pulls the large
        // temperature text up toward the icon.
        mTemperatureLabel.setPadding(0, -(int) (mWidthScreen * 0.04375f), 0, 0);
        mSkinBackground.addView(mTemperatureLabel);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params5.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());

        mMaxLabel = initSkinLabel(20f, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), params5, false, true, 0.03125f, 0, 0.03125f, 0);
        mMaxLabel.setId(5);
        // Only this label gets the rounded background drawable and the bold face, which sets it
        // apart as a pill under the temperature.
        mMaxLabel.setBackgroundResource(R.drawable.skin_double_rounded_label);
        mSkinBackground.addView(mMaxLabel);

        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params6.addRule(RelativeLayout.BELOW, mMaxLabel.getId());

        mSunRiseText = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params6, false, true, 0, 0, 0, 0);
        mSunRiseText.setId(6);
        // The icon size follows the label's text size and 70% of it, so a text size of 44 gives 44
        // and 30, and the icon scales with the text; the spacing is 0.5% of mWidthScreen.
        setDrawableIcons(mSunRiseText, R.drawable.skin_sunrise_icon, (int) mSunRiseText.getTextSize(), (int) (mSunRiseText.getTextSize() * 0.7f),
                "left", (int) (mWidthScreen * 0.005f));
        mSkinBackground.addView(mSunRiseText);

        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params7.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params7.addRule(RelativeLayout.BELOW, mSunRiseText.getId());

        mSunSetText = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params7, false, true, 0, 0, 0, 0);
        mSunSetText.setId(7);
        setDrawableIcons(mSunSetText, R.drawable.skin_sunset_icon, (int) mSunSetText.getTextSize(), (int) (mSunSetText.getTextSize() * 0.7f),
                "left", (int) (mWidthScreen * 0.005f));
        mSkinBackground.addView(mSunSetText);

        // The divider uses mBackgroundMargin on both sides, and the negative padding below (1% of
        // mWidthScreen, -10 for 1000) pulls it up under the sunset row.
        View viewDivider = skinDivider(-1, 1, mBackgroundMargin, 0, mBackgroundMargin, 0, 2, true);
        viewDivider.setId(8);
        viewDivider.setPadding(0, -(int) (mWidthScreen * 0.01f), 0, 0);
        ((RelativeLayout.LayoutParams) viewDivider.getLayoutParams()).addRule(RelativeLayout.BELOW, mSunSetText.getId());
        mSkinBackground.addView(viewDivider);

        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params8.addRule(RelativeLayout.BELOW, viewDivider.getId());

        mCityLabel = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params8, false, true, 0, 0, 0, 0);
        mCityLabel.setId(9);
        mSkinBackground.addView(mCityLabel);

        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params9.addRule(RelativeLayout.BELOW, mCityLabel.getId());

        mCountryLabel = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), params9, false, true, 0, 0, 0, 0);
        mSkinBackground.addView(mCountryLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        // The temperature label registered here holds the daily maximum set in displayText.
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }

}
