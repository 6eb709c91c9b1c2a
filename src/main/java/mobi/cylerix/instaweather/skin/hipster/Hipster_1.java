/*
 * Builds a square weather skin: a stone-textured square in the middle holds the weather icon,
 * temperature, day of month and weekday, a month badge and the year sit at the bottom, and the
 * city name in a script face goes under the square. The constructor sizes the background, creates
 * and places every view through addViews, then sets mTimestampType. displayText later fills the
 * labels from the weather and localization models, and detectOnTouch hooks up the city and
 * temperature labels. Every size and margin is a fraction of mWidthScreen, so the layout scales
 * with the screen width.
 */
package mobi.cylerix.instaweather.skin.hipster;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Date;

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

public class Hipster_1 extends SkinsBase {
    
    /**
     * Assigned only in addViews, so displayText and detectOnTouch depend on the constructor having
     * run it first; before that these fields are null.
     */
    private AutoScaleTextView mYearLabel, mMonthLabel, mDayInMonthLabel, mWeekdayLabel, mCityLabel, mTemperatureLabel;

    public Hipster_1(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
                     int widthScreen, int bitmapStroke, String customText, shareState shareSkinElements, boolean isActive) {
        super(skinBackground, weatherModel, localizationModel, widthScreen, bitmapStroke, customText, shareSkinElements, isActive);

        // Passes the screen width for both of the first two arguments; every size below is a
        // fraction of that same width.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        addViews();

        mTimestampType = 0;
    }

    @Override
    public void displayText() {

        // The city gets one space on each side; nothing is trimmed, so whitespace already in the
        // city string stays.
        mCityLabel.setText(" " + mLocalizationModel.getCity() + " ");
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));

        // One Date instance feeds all four labels, so weekday, day, month and year always come
        // from the same moment, even if midnight passes between the calls.
        Date today = getTodayDate();
        String dateString = DateUtils.getFormattedDate(today, "EE", SkinsUtils.getCurrentLocale());
        mWeekdayLabel.setText(dateString.toUpperCase());

        dateString = DateUtils.getFormattedDate(today, "dd", SkinsUtils.getCurrentLocale());
        mDayInMonthLabel.setText(dateString);

        // The month name is upper-cased like the weekday, while the numeric day and year patterns
        // are shown as returned.
        dateString = DateUtils.getFormattedDate(today, "LLLL", SkinsUtils.getCurrentLocale());
        mMonthLabel.setText(dateString.toUpperCase());

        dateString = DateUtils.getFormattedDate(today, "y", SkinsUtils.getCurrentLocale());
        mYearLabel.setText(dateString);
    }

    /**
     * Casts truncate toward zero: with mWidthScreen = 1080 the stone is (int)448.2 = 448 px square
     * with a (int)179.82 = 179 px top margin, and the city label below is (int)297.0 = 297 px
     * tall.
     */
    private void addViews() {
        /* STONE BACKGROUND */
        RelativeLayout.LayoutParams stoneParams = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.415f),
                (int) (mWidthScreen * 0.415f));

        stoneParams.topMargin = (int) (mWidthScreen * 0.1665f);
        stoneParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout stoneLayout = new RelativeLayout(mContext);
        // Id 1 lets the city label anchor BELOW this square; it must be set before cityParams
        // reads getId().
        stoneLayout.setId(1);
        stoneLayout.setLayoutParams(stoneParams);
        stoneLayout.setBackgroundResource(R.drawable.skin_hipster_x);
        mSkinBackground.addView(stoneLayout);

        /* WEATHER ICON */
        int weatherIconSize = (int) (mWidthScreen * 0.15f);
        int weatherIcon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.HIPSTER, mContext);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(weatherIconSize, weatherIconSize);
        // The negative top margin pulls the icon up past the stone's top edge by 0.0165 of the
        // width, -(int)17.82 = -17 px at 1080 wide.
        iconParams.topMargin = -(int) (mWidthScreen * 0.0165f);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView weatherIconImageView = initSkinWeatherIcon(-1.0f, weatherIcon, 0, 0, 0, 0);
        weatherIconImageView.setLayoutParams(iconParams);
        stoneLayout.addView(weatherIconImageView);

        /* TEMPERATURE LABEL */
        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temperatureParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The temperature and the day label are both vertically centred but sit at opposite edges
        // of the stone, so they line up level on either side of it.
        temperatureParams.addRule(RelativeLayout.CENTER_VERTICAL);

        mTemperatureLabel = initSkinLabel(23, 0, FontUtils.getGothamBookTypeface(mContext), temperatureParams, false, true, 0, 0, 0, 0);
        stoneLayout.addView(mTemperatureLabel);

        /* DATE LABEL */
        RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dateParams.addRule(RelativeLayout.CENTER_VERTICAL);

        mDayInMonthLabel = initSkinLabel(23, 0, FontUtils.getGothamBookTypeface(mContext), dateParams, false, true, 0, 0, 0, 0);
        stoneLayout.addView(mDayInMonthLabel);

        /* WEEKDAY LABEL */
        RelativeLayout.LayoutParams weekdayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        weekdayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        weekdayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mWeekdayLabel = initSkinLabel(23, 0, FontUtils.getGothamBookTypeface(mContext), weekdayParams, false, true, 0, 0, 0, 0.0185f);
        stoneLayout.addView(mWeekdayLabel);

        /* YEAR LABEL */
        RelativeLayout.LayoutParams yearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The year is added to the skin background itself, not the stone, and sits half of
        // mBackgroundMargin above the bottom.
        yearParams.bottomMargin = mBackgroundMargin / 2;
        yearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        yearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mYearLabel = initSkinLabel(11, 0, FontUtils.getGothamBookTypeface(mContext), yearParams, false, true, 0, 0.0165f, 0, 0);
        // Id 2 must be set before monthParams reads it for the ABOVE rule; otherwise getId()
        // returns View.NO_ID and the month would not be anchored to the year.
        mYearLabel.setId(2);
        mSkinBackground.addView(mYearLabel);

        /* MONTH LABEL */
        RelativeLayout.LayoutParams monthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Stacks the month badge directly over the year, both horizontally centred, at the bottom
        // of the skin.
        monthParams.addRule(RelativeLayout.ABOVE, mYearLabel.getId());
        monthParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mMonthLabel = initSkinLabel(14, Gravity.CENTER, FontUtils.getGothamBookTypeface(mContext), monthParams, false, true, 0, 0, 0, 0);
        mMonthLabel.setBackgroundResource(R.drawable.skin_hipster_green_wrap);
        mSkinBackground.addView(mMonthLabel);

        /* CITY LABEL */
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                (int) (mWidthScreen * 0.275f));

        cityParams.addRule(RelativeLayout.BELOW, stoneLayout.getId());
        cityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Side margins of mBackgroundMargin keep the city text off the skin edges; the top gap
        // below the stone is (int)44.55 = 44 px at 1080 wide.
        cityParams.setMargins(
                mBackgroundMargin, (int) (mWidthScreen * 0.04125f), mBackgroundMargin, 0);

        mCityLabel = initSkinLabel(54, 0, FontUtils.getHipsterScriptProTypeface(mContext), cityParams, false, true, 0, 0, 0, 0);
        mSkinBackground.addView(mCityLabel);
    }

    @Override
    public void detectOnTouch(){
        // Only the city and temperature labels are registered; the date labels and the icon get no
        // touch handler here.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }
}
