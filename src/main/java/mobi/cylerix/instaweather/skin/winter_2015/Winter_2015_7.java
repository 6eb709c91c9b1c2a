/*
 * Builds a square, vintage-styled skin that shows the current month framed by two thin lines, the
 * four year digits in two rows, and temperature, weather and location at the bottom. addViews
 * builds the layout once, and the month and weather labels get provisional text there so that they
 * can be measured before displayText overwrites them. The two lines take their widths from those
 * measurements. Views refer to each other through ids 1 and 2, so the order in which views are
 * added and given ids matters.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_7 extends SkinsBase
{
    private TextView mLocalizationLabel;
    private TextView mMonthLabel;
    private TextView mWeatherLabel;
    private TextView mYear1;
    private TextView mYear2;
    private TextView mYear3;
    private TextView mYear4;

    public Winter_2015_7(final RelativeLayout container, final WeatherModel weatherModel, final LocalizationModel localizationModel,
                         final int local_screenSize_scaled_horizontal, final int local_screenSize_scaled_vertical, final String local_timestampFormat,
                         final Constants.shareState local_resultMode, boolean isSkinPreview)
    {
        super(container, weatherModel, localizationModel, local_screenSize_scaled_horizontal, local_screenSize_scaled_vertical, local_timestampFormat, local_resultMode, isSkinPreview);

        // The square background, mWidthScreen on each side, gets a horizontal gradient drawable.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);
        addViews();
    }

    @Override
    public void displayText()
    {
        // Today's date is formatted with the pattern "LLLL" in the current locale and then
        // upper-cased.
        String months = DateUtils.getFormattedDate(getTodayDate(), "LLLL", SkinsUtils.getCurrentLocale());
        mMonthLabel.setText(months.toUpperCase());
        mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + ", "
                + mWeatherModel.getWeather().toUpperCase());
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry().toUpperCase());

        // Each digit of the year goes into its own label
        String year = DateUtils.getFormattedDate(getTodayDate(), "y", SkinsUtils.getCurrentLocale());
        // Only a four-character year is split, for example "2015" into "2", "0", "1", "5"; with
        // any other length the year labels are not set here.
        if (year.length() == 4)
        {
            mYear1.setText(year.substring(0, 1));
            mYear2.setText(year.substring(1, 2));
            mYear3.setText(year.substring(2, 3));
            mYear4.setText(year.substring(3, 4));
        }
    }

    private void addViews()
    {
        // These params (216 x 324 px at 1080, centred) are shared by the overlay image and are
        // first handed to the month label, which gets its own params later.
        RelativeLayout.LayoutParams detailsParams = new RelativeLayout.LayoutParams((int) (0.200f * mWidthScreen), (int) (0.300f * mWidthScreen));
        detailsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView overlay = new ImageView(mContext);
        overlay.setLayoutParams(detailsParams);
        overlay.setImageResource(R.drawable.skin_winter_vintage_overlay);
        mSkinBackground.addView(overlay);

        String months = DateUtils.getFormattedDate(getTodayDate(), "LLLL", SkinsUtils.getCurrentLocale());
        mMonthLabel = initSkinLabel(51, 1080, 0, FontUtils.getDinProCondMediumTypeface(mContext), detailsParams, false, true,
                0, 0, 0, 0);
        mMonthLabel.setText(months.toUpperCase());
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED with size 0, gives the label's
        // natural text width, so the text must be set just before this call.
        mMonthLabel.measure(0, 0);

        // The top line takes the month label's measured width, so the line matches the month text
        // as measured here and not any text set later by displayText; its thickness is 4 px at
        // 1080.
        RelativeLayout.LayoutParams lineToptLebelParams = new RelativeLayout.LayoutParams(mMonthLabel.getMeasuredWidth(),
                (int) (0.00375f * mWidthScreen));
        lineToptLebelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineToptLebelParams.topMargin = (int) (0.03125f * mWidthScreen);
        LinearLayout lineLeftLabel = new LinearLayout(mContext);
        // Id 1 lets monthParams place the month label BELOW this line.
        lineLeftLabel.setId(1);
        lineLeftLabel.setBackgroundResource(R.drawable.white_line);
        lineLeftLabel.setLayoutParams(lineToptLebelParams);
        mSkinBackground.addView(lineLeftLabel);

        RelativeLayout.LayoutParams monthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        monthParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        monthParams.addRule(RelativeLayout.BELOW, lineLeftLabel.getId());
        // Replaces the detailsParams given in initSkinLabel, so the month label is centred under
        // the line and not fixed to the overlay's box.
        mMonthLabel.setLayoutParams(monthParams);
        mSkinBackground.addView(mMonthLabel);

        RelativeLayout.LayoutParams localizationParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        localizationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        localizationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Moves the location label up from the bottom edge by the base margin, and the weather
        // label and the bottom line are stacked above it.
        localizationParams.bottomMargin = mBackgroundMargin;
        mLocalizationLabel = initSkinLabel(36, 1080, 0, FontUtils.getDinProCondMediumTypeface(mContext),
                localizationParams, false, true, 0.0625f, 0, 0.0625f, 0);
        // Id 2 is the anchor for both ABOVE rules below, so it must be set before weatherParams
        // and lineBottomLebelParams refer to it.
        mLocalizationLabel.setId(2);
        mLocalizationLabel.setLayoutParams(localizationParams);
        mSkinBackground.addView(mLocalizationLabel);

        RelativeLayout.LayoutParams weatherParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        weatherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weatherParams.addRule(RelativeLayout.ABOVE, mLocalizationLabel.getId());
        mWeatherLabel = initSkinLabel(53, 1080, 0, FontUtils.getDinProCondMediumTypeface(mContext), weatherParams, false, true,
                0, 0, 0, 0);
        // Same text as displayText builds; it is set here only so that measure() can size the
        // bottom line.
        mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + ", "
                + mWeatherModel.getWeather().toUpperCase());
        mWeatherLabel.measure(0, 0);
        mWeatherLabel.setLayoutParams(weatherParams);
        mSkinBackground.addView(mWeatherLabel);

        RelativeLayout.LayoutParams lineBottomLebelParams = new RelativeLayout.LayoutParams(mWeatherLabel.getMeasuredWidth(),
                (int) (0.00375f * mWidthScreen));
        // The line shares the weather label's ABOVE rule and centring, so both sit on the top edge
        // of the location label and the line spans the weather text's measured width.
        lineBottomLebelParams.addRule(RelativeLayout.ABOVE, mLocalizationLabel.getId());
        lineBottomLebelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LinearLayout lineBottomLabel = new LinearLayout(mContext);
        lineBottomLabel.setBackgroundResource(R.drawable.white_line);
        lineBottomLabel.setLayoutParams(lineBottomLebelParams);
        mSkinBackground.addView(lineBottomLabel);

        RelativeLayout.LayoutParams yearParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        yearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Digits 1 and 2 share a top margin of 0.100 of the width (108 px at 1080) and digits 3
        // and 4 share 0.250 (270 px), forming two rows.
        yearParams.topMargin = (int) (0.100f * mWidthScreen);
        mYear1 = initSkinLabel(41, 1080, 0, FontUtils.getDinProCondMediumTypeface(mContext), yearParams, false, true,
                0, 0, 0.135f, 0);
        mYear1.setLayoutParams(yearParams);
        mSkinBackground.addView(mYear1);

        RelativeLayout.LayoutParams yearParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        yearParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        yearParams2.topMargin = (int) (0.100f * mWidthScreen);
        // In each row the two digits differ only in which fractional initSkinLabel argument is
        // non-zero: 0.135f in the third position for digits 1 and 3, 0.1375f in the first for
        // digits 2 and 4.
        mYear2 = initSkinLabel(41, 1080, 0, FontUtils.getDinProCondMediumTypeface(mContext), yearParams2, false, true,
                0.1375f, 0, 0, 0);
        mYear2.setLayoutParams(yearParams2);
        mSkinBackground.addView(mYear2);

        RelativeLayout.LayoutParams yearParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        yearParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        yearParams3.topMargin = (int) (0.250f * mWidthScreen);
        mYear3 = initSkinLabel(41, 1080, 0, FontUtils.getDinProCondMediumTypeface(mContext), yearParams3, false, true,
                0, 0, 0.135f, 0);
        mYear3.setLayoutParams(yearParams3);
        mSkinBackground.addView(mYear3);

        RelativeLayout.LayoutParams yearParams4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        yearParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        yearParams4.topMargin = (int) (0.250f * mWidthScreen);
        mYear4 = initSkinLabel(41, 1080, 0, FontUtils.getDinProCondMediumTypeface(mContext), yearParams4, false, true,
                0.1375f, 0, 0, 0);
        mYear4.setLayoutParams(yearParams4);
        mSkinBackground.addView(mYear4);
    }

    @Override
    public void detectOnTouch()
    {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        // mWeatherLabel carries the temperature, so it is the one registered with SET_TEMP.
        mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
