/*
 * Builds a short horizontal skin with the temperature at the top, a fixed two-line caption between
 * two snowflake icons, and a city-and-date line underneath. addViews chains the three labels
 * vertically through ids 1 and 2, so each label sits BELOW the one before. displayText fills the
 * temperature, the caption and the location line from the shared models, and detectOnTouch makes
 * the location and temperature labels tappable.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_8 extends SkinsBase
{
    private TextView mLocalizationLabel;
    private TextView mTemperatureLabel;
    private TextView mWhenSnowLabel;

    public Winter_2015_8(final RelativeLayout container, final WeatherModel weatherModel, final LocalizationModel localizationModel,
                         final int local_screenSize_scaled_horizontal, final int local_screenSize_scaled_vertical, final String local_timestampFormat,
                         final Constants.shareState local_resultMode, boolean isSkinPreview)
    {
        super(container, weatherModel, localizationModel, local_screenSize_scaled_horizontal, local_screenSize_scaled_vertical, local_timestampFormat, local_resultMode, isSkinPreview);

        // The height is 0.475 of the width, so the background is 1080 x 513 px at 1080.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.475f), R.drawable.skin_bg_gradient_horizontal_reverted);
        addViews();

        // mTimestampType is set only after the views are built, the same as in Winter_2015_6.
        mTimestampType = 0;
    }

    @Override
    public void displayText()
    {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));

        // The fixed caption contains one newline, which matches the setLines(2) call in addViews.
        mWhenSnowLabel.setText("WHEN SNOW FALLS,\nNATURE LISTENS");

        // The string "MEDIUM_DATE_FORMAT" is passed as the pattern argument to DateUtils together
        // with the current locale.
        String localizationFormatDate = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT",
                SkinsUtils.getCurrentLocale());
        // Builds "city, date" and then upper-cases the whole string, date included, for example
        // "OSLO, " followed by the upper-cased date.
        StringBuilder localizationText = new StringBuilder(mLocalizationModel.getCity()).append(", ").append(localizationFormatDate);
        mLocalizationLabel.setText(localizationText.toString().toUpperCase());
    }

    private void addViews()
    {
        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temperatureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Integer division halves the base margin, rounding down when the margin is odd.
        temperatureParams.topMargin = mBackgroundMargin/2;
        mTemperatureLabel = initSkinLabel(53, 320, 0, FontUtils.getGillsansTypeface(mContext), temperatureParams, false, true,
                0.0625f, 0, 0.0625f, 0);
        // Id 1 is the anchor for the caption's BELOW rule.
        mTemperatureLabel.setId(1);
        mSkinBackground.addView(mTemperatureLabel);

        RelativeLayout.LayoutParams whenSnownLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        whenSnownLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        whenSnownLabelParams.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
        mWhenSnowLabel = initSkinLabel(17, 320, 17, FontUtils.getGillsansSemiboldTypeface(mContext), whenSnownLabelParams, false, false,
                0, 0, 0, 0);
        // The same snowflake drawable is placed left and right of the caption, 13 px from the text
        // at 1080 (0.0125 × 1080 = 13.5, truncated).
        mWhenSnowLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.skin_winter_snowfalls, 0, R.drawable.skin_winter_snowfalls, 0);
        mWhenSnowLabel.setCompoundDrawablePadding((int) (0.0125f * mWidthScreen));
        // setLines(2) fixes the label at two lines of height whatever its text is.
        mWhenSnowLabel.setLines(2);
        mWhenSnowLabel.setId(2);
        mSkinBackground.addView(mWhenSnowLabel);

        RelativeLayout.LayoutParams localizationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        localizationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW the caption (id 2), which completes the chain temperature → caption → location.
        localizationParams.addRule(RelativeLayout.BELOW, mWhenSnowLabel.getId());
        mLocalizationLabel = initSkinLabel(11, 320, 0, FontUtils.getGillsansTypeface(mContext), localizationParams, false, true,
                0.0625f, 0.0125f, 0.0625f, 0);
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch()
    {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
