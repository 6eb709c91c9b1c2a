/*
 * Builds a weather skin on a RelativeLayout background. The constructor sizes the background with
 * the screen width for both of the first two arguments, then creates eight views chained by
 * relative-layout rules. displayText later fills them from today's date, the weather model and the
 * localization model. The left column runs from the parent top down through day, month, weekday, a
 * thin divider, big temperature and weather text, while country is pinned to the bottom with city
 * stacked just above it. Every text setter in displayText uses fields assigned in addViews, so it
 * works only after construction.
 */
package mobi.cylerix.instaweather.skin.atmosphere;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Atmosphere_9 extends SkinsBase {

    /**
     * Created once in addViews and refilled on each displayText call; city and country use the
     * auto-scaling text view, the rest plain TextViews.
     */
    private TextView           mBigTempLabel;
    private AutoScaleTextView  mCityLabel,
                               mCountryLabel;
    private TextView           mDay,
                               mMonthLabel,
                               mWeatherLabel,
                               mWeekDay;

    public Atmosphere_9(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
                       int widthScreen, int heightScreen, String pathToDir, Constants.shareState shareState, boolean png){

        super(skinBackground, weatherModel, localizationModel, widthScreen, heightScreen, pathToDir, shareState, png);

        // Runs before addViews, which reads mWidthScreen and mBackgroundMargin to size and place
        // every view.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addViews();
    }

    @Override
    public void displayText(){
        // The date is captured once so day, month and weekday all come from the same Date; for
        // Thursday 5 March in an English locale the labels read 05, 03 and THURSDAY.
        final Date today = getTodayDate();

        // Day
        String setDay = DateUtils.getFormattedDate(today,"dd", SkinsUtils.getCurrentLocale());
        mDay.setText(setDay);

        // Month
        String setMonth = DateUtils.getFormattedDate(today,"MM", SkinsUtils.getCurrentLocale());
        mMonthLabel.setText(setMonth);

        // Weekday
        String setWeekday = DateUtils.getFormattedDate(today,"EEEE", SkinsUtils.getCurrentLocale());
        mWeekDay.setText(setWeekday.toUpperCase());

        // setup labels
        mBigTempLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
        mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());
        // City and country strings are upper-cased here, so a null from either getter would throw
        // before the label is set.
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());

        // weather label breaks into two lines on multi-word weather names
        if(mWeatherLabel.getText().toString().contains(" ")) {
            mWeatherLabel.setSingleLine(false);
            mWeatherLabel.setMaxLines(2);
        }

        // Inherited from SkinsBase and reset to 0 at the end of every refresh.
        mTimestampType = 0;
    }

    private void addViews(){
        // Country anchors the bottom group: pinned to the parent bottom with mBackgroundMargin on
        // left and bottom, and given id 1 so the city rules can find it.
        RelativeLayout.LayoutParams countryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        countryParams.leftMargin = countryParams.bottomMargin = mBackgroundMargin;
        mCountryLabel = initSkinLabel(23, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), countryParams, false, true, 0f, 0f, 0f, 0f);
        mCountryLabel.setId(1);
        mSkinBackground.addView(mCountryLabel);

        // City has a fixed height of 3/16 of the screen width, e.g. 1080 px gives (int) 202.5 =
        // 202 px; it sits above country with the same left edge, and bottom gravity rests its text
        // on the country line.
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 3 / 16f));
        cityParams.addRule(RelativeLayout.ABOVE, mCountryLabel.getId());
        cityParams.addRule(RelativeLayout.ALIGN_LEFT, mCountryLabel.getId());
        mCityLabel = initSkinLabel(65, Gravity.BOTTOM | Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), cityParams, false, true, 0f, -1/32f, 1/16f, -0.01f);
        mCityLabel.setId(2);
        mSkinBackground.addView(mCityLabel);

        // Day starts the top column at the top-left corner with a top margin of 1/128 of the
        // width, 8 px for a 1080 px screen.
        RelativeLayout.LayoutParams dayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        dayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dayParams.setMargins(mBackgroundMargin, (int) (mWidthScreen * 0.25f / 32), 0, 0);
        mDay = initSkinLabel(65, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), dayParams, false, true, 0f, 0f, 0f, 0f);
        mDay.setId(3);
        mSkinBackground.addView(mDay);

        // Month, weekday, divider and big temperature each take the previous view's id for BELOW
        // and ALIGN_LEFT, so each setId must give a distinct value and run before the next rule
        // reads it.
        RelativeLayout.LayoutParams monthParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        monthParams.addRule(RelativeLayout.BELOW, mDay.getId());
        monthParams.addRule(RelativeLayout.ALIGN_LEFT, mDay.getId());
        mMonthLabel = initSkinLabel(23, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), monthParams, false, true, 0f, 0f, 0f, 0f);
        mMonthLabel.setId(4);
        mSkinBackground.addView(mMonthLabel);

        RelativeLayout.LayoutParams weekDayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        weekDayParams.addRule(RelativeLayout.BELOW, mMonthLabel.getId());
        weekDayParams.addRule(RelativeLayout.ALIGN_LEFT, mMonthLabel.getId());
        mWeekDay = initSkinLabel(23, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), weekDayParams, false, true, 0f, 0f, 0f, 0f);
        mWeekDay.setId(5);
        mSkinBackground.addView(mWeekDay);

        // Divider size is 6.5/32 by 0.25/32 of the width, e.g. 219 by 8 px for 1080 px after
        // truncation.
        int dividerWidth = (int) (mWidthScreen * 6.5f / 32);
        int dividerHeight = (int) (mWidthScreen * 0.25f / 32);

        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(dividerWidth, dividerHeight);
        dividerParams.addRule(RelativeLayout.BELOW, mWeekDay.getId());
        dividerParams.addRule(RelativeLayout.ALIGN_LEFT, mWeekDay.getId());
        View weekDaySplitLine = skinDivider(dividerWidth, dividerHeight, 0, 0, 0, 0, dividerHeight, false);
        weekDaySplitLine.setLayoutParams(dividerParams);
        weekDaySplitLine.setId(6);
        mSkinBackground.addView(weekDaySplitLine);

        RelativeLayout.LayoutParams bigTempParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bigTempParams.addRule(RelativeLayout.BELOW, weekDaySplitLine.getId());
        bigTempParams.addRule(RelativeLayout.ALIGN_LEFT, weekDaySplitLine.getId());
        mBigTempLabel = initSkinLabel(65, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), bigTempParams, false, true, 0f, -1/32f, 0f, -1/32f);
        mBigTempLabel.setId(7);
        mSkinBackground.addView(mBigTempLabel);

        // Weather is last in the chain and no rule refers to it, so it is added without an id.
        RelativeLayout.LayoutParams weatherParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        weatherParams.addRule(RelativeLayout.BELOW, mBigTempLabel.getId());
        weatherParams.addRule(RelativeLayout.ALIGN_LEFT, mBigTempLabel.getId());
        mWeatherLabel = initSkinLabel(23, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), weatherParams, false, true, 0f, 0f, 0f, 0f);
        mSkinBackground.addView(mWeatherLabel);
    }


    @Override
    public void detectOnTouch(){
        // Only city and big temperature are registered, with SET_CITY and SET_TEMP; the date
        // labels and country are not passed.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mBigTempLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
