package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import mobi.cylerix.instaweather.view.AutoResizeTextView;

public class Oxygen_1 extends SkinsBase {

    AutoScaleTextView imHereLabel;
    AutoResizeTextView mCityLabel;
    private TextView mSunRiseText;
    private TextView mSunSetText;
    private TextView mDateLabel;
    private ImageView mThermometerIcon;
    private TextView mTemperatureLabel;
    private TextView mWeatherLabel;

    public Oxygen_1(RelativeLayout baseLayout, WeatherModel weatherModel,
                    LocalizationModel mLocalizationModel, int skinNumber, int skinVariant,
                    String instaSearcherSearchingLabel, Constants.shareState share, boolean detectTouch) {
        super(baseLayout, weatherModel, mLocalizationModel, skinNumber, skinVariant,
                instaSearcherSearchingLabel, share, detectTouch);

        // The arguments are the full screen width, half of it, and a background colour resource.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.5f), R.color.transparent_black_20);
        // createSkin must run before the next line, because imHereLabel is only created inside it.
        createSkin();

        imHereLabel.setText(R.string.i_am_here);
        mTimestampType = 0;
    }

    @Override
    public void displayText() {

        mCityLabel.setText(mLocalizationModel.getCity());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());

        // The date line shows the short time, a space, and the upper-cased day with its short
        // month.
        Date todayDate = getTodayDate();
        String todayTime = DateUtils.getFormattedDate(todayDate, "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
        String todayDateFormatted = DateUtils.getFormattedDate(todayDate, "DAY_AND_SHORT_MONTH", SkinsUtils.getCurrentLocale()).toUpperCase();
        mDateLabel.setText(todayTime + " " + todayDateFormatted);

        String sunrise = mWeatherModel.getSunrise();

        // A "-" placeholder is shown as it is instead of being passed to setTimeFormat. The sunset
        // branch below does the same.
        if (sunrise.equals("-"))
            mSunRiseText.setText(sunrise);
        else
            mSunRiseText.setText(setTimeFormat(sunrise));
        String sunset = mWeatherModel.getSunset();

        if (sunset.equals("-"))
            mSunSetText.setText(sunset);
        else
            mSunSetText.setText(setTimeFormat(sunset));

        // This runs only after both sun texts are set.
        fitIconsPosition(mSunRiseText, mSunSetText);
    }

    private void createSkin() {

        RelativeLayout.LayoutParams param;
        // This is the divider's side inset. For example, a width of 1080 gives 50.625, cast to 50.
        int margin = (int) (0.046875f * mWidthScreen);

        mThermometerIcon = new ImageView(mContext);
        // Each id must be set before a later rule calls getId on that view. The rules below
        // position views relative to ids 1 to 6.
        mThermometerIcon.setId(1);
        mThermometerIcon.setImageResource(R.drawable.skin_thermometer_icon);
        // The icon is sized from the screen width. At 1080 that gives 67 by 135 px, pinned to the
        // bottom-left corner inside mBackgroundMargin.
        param = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.0625f), (int) (mWidthScreen * 0.125f));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.leftMargin = param.bottomMargin = mBackgroundMargin;
        mThermometerIcon.setLayoutParams(param);
        mSkinBackground.addView(mThermometerIcon);

        //TEMPERATURE LABEL
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.RIGHT_OF, mThermometerIcon.getId());
        param.addRule(RelativeLayout.ALIGN_TOP, mThermometerIcon.getId());
        // The negative top margin lifts the large temperature text above the icon's top edge. At
        // 1080, -(45.9) casts to -45.
        param.setMargins((int) (mWidthScreen * 0.005f), (int) -(mWidthScreen * 0.0425f), 0, 0);
        mTemperatureLabel = initSkinLabel(54f, Gravity.TOP, FontUtils.getDinProCondBoldTypeface(mContext),
                param, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mTemperatureLabel.setId(2);
        mTemperatureLabel.setTextScaleX(0.9f);
        mSkinBackground.addView(mTemperatureLabel);

        //WEATHER LABEL
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
        param.addRule(RelativeLayout.ALIGN_TOP, mThermometerIcon.getId());
        param.setMargins((int) (mWidthScreen * 0.02f), -(int) (mWidthScreen * 0.02f), 0, 0);
        mWeatherLabel = initSkinLabel(22f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
                param, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        // Capping the width at 0.385 of the screen keeps a long weather text from running into the
        // sunrise column on the right.
        mWeatherLabel.setMaxWidth((int) (mWidthScreen * 0.385f));
        mWeatherLabel.setTextScaleX(0.9f);
        mWeatherLabel.setId(3);
        mSkinBackground.addView(mWeatherLabel);

        //DATE LABEL
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_LEFT, mWeatherLabel.getId());
        param.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());
        mDateLabel = initSkinLabel(22f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
                param, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mDateLabel.setTextScaleX(0.9f);
        mSkinBackground.addView(mDateLabel);

        //SUNRISE TIME TEXT
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.addRule(RelativeLayout.ALIGN_TOP, mWeatherLabel.getId());
        param.rightMargin = mBackgroundMargin;
        mSunRiseText = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext),
                param, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mSunRiseText.setTextScaleX(0.9f);
        mSunRiseText.setId(4);
        // The icon sizes come from the label's text size, so initSkinLabel must have set that size
        // first. The icon is the full text size one way and 0.7 of it the other, with a gap of
        // 0.005 of the width.
        setDrawableIcons(mSunRiseText, R.drawable.skin_sunrise_icon, (int) mSunRiseText.getTextSize(), (int) (mSunRiseText.getTextSize() * 0.7f), "left", (int) (mWidthScreen * 0.005f));
        mSkinBackground.addView(mSunRiseText);

        //SUNSET TIME TEXT
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sunset is stacked under sunrise and shares its left edge. Nothing refers to sunset, so
        // it gets no id.
        param.addRule(RelativeLayout.BELOW, mSunRiseText.getId());
        param.addRule(RelativeLayout.ALIGN_LEFT, mSunRiseText.getId());
        param.rightMargin = mBackgroundMargin;
        mSunSetText = initSkinLabel(22f, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext),
                param, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mSunSetText.setTextScaleX(0.9f);
        setDrawableIcons(mSunSetText, R.drawable.skin_sunset_icon, (int) mSunSetText.getTextSize(), (int) (mSunSetText.getTextSize() * 0.7f), "left", (int) (mWidthScreen * 0.005f));
        mSkinBackground.addView(mSunSetText);

        View divider = skinDivider(Color.WHITE, 1, margin, 0, margin, margin / 2, 2, true);
        divider.setId(5);
        param = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        // The divider is placed above the thermometer, which is pinned to the bottom. The city
        // label and the tag then stack above the divider.
        param.addRule(RelativeLayout.ABOVE, mThermometerIcon.getId());
        mSkinBackground.addView(divider);

        //CITY LABEL
        RelativeLayout.LayoutParams autofitLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        autofitLabelParams.leftMargin = autofitLabelParams.rightMargin = mBackgroundMargin;
        autofitLabelParams.addRule(RelativeLayout.ABOVE, divider.getId());
        mCityLabel = new AutoResizeTextView(mContext);
        mCityLabel.setLayoutParams(autofitLabelParams);
        mCityLabel.setId(6);
        mCityLabel.setSingleLine(true);
        mCityLabel.setTextColor(Color.WHITE);
        // The starting text size scales with the screen. At 1080 it is 80 × 2.97 = 237.6 before
        // AutoResizeTextView shrinks it to fit one line.
        mCityLabel.setTextSize(80.0f * (mWidthScreen * 0.00275f));
        mCityLabel.setTypeface(FontUtils.getDinProCondBoldTypeface(mContext));
        mCityLabel.setGravity(Gravity.BOTTOM);
        mSkinBackground.addView(mCityLabel);

        //I AM HERE LABEL
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
        imHereLabel = initSkinLabel(18f, Gravity.CENTER_VERTICAL, FontUtils.getDinProCondBoldTypeface(mContext),
                labelParams, false, true, 0.046875f, 0.0f, 0.046875f, 0.0f);
        imHereLabel.setId(R.id.customText);

        imHereLabel.setBackgroundResource(R.drawable.skin_rounded_label);
        mSkinBackground.addView(imHereLabel);

        // After each resize, the city label is pulled up by an amount that grows with its height
        // relative to the screen width. This lets it slide under the tag when the text is large.
        mCityLabel.setAutoResizeListener(new AutoResizeTextView.AutoResizeListener() {
            @Override
            public void onResizeComplete() {

                if (mCityLabel == null || imHereLabel == null)
                    return;

                // A measure spec of 0 is UNSPECIFIED, so the tag is measured at its natural size
                // and getMeasuredHeight below is current.
                imHereLabel.measure(0, 0);
                float h = mCityLabel.getMeasuredHeight();
                float t = h / mWidthScreen;
                float interpolationValue = 0;

                //make sure we are only interpolating between 0.09 and 0.29
                //if we go below 0.09 we keep the interpolation to zero (0 regular margin)
                if (t <= 0.09f) {
                    interpolationValue = 0;
                } else {
                    // Example: height 216 at width 1080 gives t = 0.2. That is normalised to (0.2
                    // - 0.09) / 0.2 = 0.55, so a 60 px tag gives 33. At t ≥ 0.29 the result is
                    // clamped to the full tag height.
                    float normalised = (t - 0.09f) / (0.29f - 0.09f);
                    interpolationValue = normalised * imHereLabel.getMeasuredHeight();
                    interpolationValue = Math.min(interpolationValue, imHereLabel.getMeasuredHeight());
                }
                // With 33, bottomPadding is (int)(7.59) = 7. The label gets a top margin of -33
                // and padding of 7 at the top and -7 at the bottom.
                int bottomPadding = (int) (interpolationValue * 0.23f);

                ((RelativeLayout.LayoutParams) mCityLabel.getLayoutParams()).topMargin = (int) -interpolationValue;
                mCityLabel.setPadding(0, bottomPadding, 0 , -bottomPadding);
            }
        });
    }

    @Override
    public void detectOnTouch() {

        // Three views are registered: the tag for a text edit, the city, and the temperature.
        mDetectTouchSkin.onDetectTouchSkin(imHereLabel, Constants.detectClickSkin.SET_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
