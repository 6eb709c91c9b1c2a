/*
 * Shows a weekend forecast card. At the bottom are three stacked rows, each with a divider, a
 * coloured weather icon, a day name and a high temperature. A multi-line headline sits at the top
 * left, and the city name is right-aligned just above the rows. The rows are built before the
 * labels because the city label anchors to the first row's id. Weekend icons are read once during
 * construction, while displayText refills the headline, city, day names and temperatures from the
 * models on each call.
 */
package mobi.cylerix.instaweather.skin.lifestyle;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Lifestyle_3 extends SkinsBase
{
    private RelativeLayout mFirstRow;
    private RelativeLayout mSecondRow;
    private RelativeLayout mThirdRow;

    private AutoScaleTextView mCityLabel;
    private TextView mFirstTemperatureLabel;
    private TextView mSecondTemperatureLabel;
    private TextView mThirdTemperatureLabel;
    private TextView mWaiting4WeekendLabel;
    private TextView mFirstWeekday;
    private TextView mSecondWeekday;
    private TextView mThirdWeekday;

    /**
     * Field initializers run after the super constructor returns and before the constructor body,
     * so this array is filled from the weather model before addRow reads it.
     */
    private String[] mWeekendIcons = mWeatherModel.getForecast7Day().getWeekendIcons();
    private ImageView mFirstWeatherIcon;
    private ImageView mSecondWeatherIcon;
    private ImageView mThirdWeatherIcon;
    /**
     * Reassigned on every initWeatherIcon call, so after addRow it refers to the third row's icon.
     */
    private ImageView mWeatherIcon;

    public Lifestyle_3(RelativeLayout _skinBackground, WeatherModel _weatherModel,
                       LocalizationModel _localizationModel, int _widthScreen,
                       int _timestampType, String _dateFormat,
                       shareState _shareState, boolean _showDominantColor)
    {
        super(_skinBackground, _weatherModel, _localizationModel, _widthScreen, _timestampType,
                _dateFormat,  _shareState, _showDominantColor);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        // addRow must come first: addLabel places the city label ABOVE mFirstRow's id, which is
        // only set inside addRow.
        addRow();
        addLabel();
        mTimestampType = 0;
    }

    @Override
    public void displayText()
    {
        // Custom text replaces the default headline taken from the string resource.
        if (hasCustomText())
            mWaiting4WeekendLabel.setText(getCustomText());
        else
            mWaiting4WeekendLabel.setText(R.string.waiting_for_the_weekend);

        mCityLabel.setText(mLocalizationModel.getCity());

        // Each of these arrays needs at least three entries, or the indexing below throws. Index 0
        // fills the top row and index 2 the bottom row.
        Forecast7DayVO forecast7Day = mWeatherModel.getForecast7Day();
        String[]   weekendDays        = forecast7Day.getWeekendDays();
        double[] hiWeekendTemperature = forecast7Day.getWeekendHighTemperature();

        mFirstWeekday.setText(weekendDays[0]);
        mSecondWeekday.setText(weekendDays[1]);
        mThirdWeekday.setText(weekendDays[2]);

        mFirstTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(hiWeekendTemperature[0], false));
        mSecondTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(hiWeekendTemperature[1], false));
        mThirdTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(hiWeekendTemperature[2], false));
    }

    private void addLabel()
    {
        // The headline is indented by 1/32 of the width (33 px at 1080) and aligned to the start
        // edge.
        mWaiting4WeekendLabel = initLabel(40, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * (1.0f / 32f))
                , 0, 0, 0, Gravity.START);

        mWaiting4WeekendLabel.setId(R.id.customText);
        mWaiting4WeekendLabel.setSingleLine(false);
        // Wraps onto up to three lines.
        mWaiting4WeekendLabel.setMaxLines(3);
        mSkinBackground.addView(mWaiting4WeekendLabel);

        // The city label gets side margins of mBackgroundMargin and a bottom margin of 0.02 of the
        // width, 21 px at 1080, which keeps it just off the first row.
        mCityLabel = initLabel(18, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, mBackgroundMargin
                , 0, mBackgroundMargin, (int) (mWidthScreen * 0.020f), Gravity.END);

        // Pins the city label to the right edge and directly above row id 3, the top row.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCityLabel.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ABOVE, mFirstRow.getId());
        // Replaces the Roboto Thin face that initLabel applies.
        mCityLabel.setTypeface(FontUtils.getHelveticaLightTypeface(mContext));
        mSkinBackground.addView(mCityLabel);
    }

    private void addRow()
    {
        mThirdRow = new RelativeLayout(mContext);
        // Each row is 5/32 of the width tall: at 1080 that is 168 px, so the three rows fill about
        // the bottom 504 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mWidthScreen * (5.f / 32.f)));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mThirdRow.setLayoutParams(params);
        // The id chain stacks the rows upward: id 1 sits at the bottom, id 2 above it and id 3
        // above that. mFirstRow therefore ends up on top.
        mThirdRow.setId(1);

        mSecondRow = new RelativeLayout(mContext);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mWidthScreen * (5.f / 32.f)));
        params.addRule(RelativeLayout.ABOVE, mThirdRow.getId());
        mSecondRow.setLayoutParams(params);
        mSecondRow.setId(2);

        mFirstRow = new RelativeLayout(mContext);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mWidthScreen * (5.f / 32.f)));
        params.addRule(RelativeLayout.ABOVE, mSecondRow.getId());
        mFirstRow.setLayoutParams(params);
        mFirstRow.setId(3);

        // Integer division, so an odd margin loses a pixel; for example, 15 becomes 7.
        int margin = mBackgroundMargin / 2;

        // Each row gets its own divider instance, because an Android view can have only one
        // parent.
        mFirstRow.addView(skinDivider(LayoutParams.MATCH_PARENT, 1, margin, 0, margin, 0, 2, false));
        mSecondRow.addView(skinDivider(LayoutParams.MATCH_PARENT, 1, margin, 0, margin, 0, 2, false));
        mThirdRow.addView(skinDivider(LayoutParams.MATCH_PARENT, 1, margin, 0, margin, 0, 2, false));

        // The indices 0, 1 and 2 tie each row's icon to the same position in mWeekendIcons as its
        // day and temperature.
        mFirstWeatherIcon = initWeatherIcon(0);
        mSecondWeatherIcon = initWeatherIcon(1);
        mThirdWeatherIcon = initWeatherIcon(2);

        mFirstRow.addView(mFirstWeatherIcon);
        mSecondRow.addView(mSecondWeatherIcon);
        mThirdRow.addView(mThirdWeatherIcon);

        // The day name wraps its width and sits at the left, while the temperature spans the full
        // row with END gravity. The two share the row without any positional rule between them.
        mFirstWeekday = initLabel(40, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, margin
                , 0, 0, 0, Gravity.START | Gravity.CENTER_VERTICAL);
        mSecondWeekday = initLabel(40, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, margin
                , 0, 0, 0, Gravity.START | Gravity.CENTER_VERTICAL);
        mThirdWeekday = initLabel(40, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, margin
                , 0, 0, 0, Gravity.START | Gravity.CENTER_VERTICAL);

        mFirstRow.addView(mFirstWeekday);
        mSecondRow.addView(mSecondWeekday);
        mThirdRow.addView(mThirdWeekday);

        mFirstTemperatureLabel = initLabel(40, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0
                , 0, margin, 0, Gravity.END | Gravity.CENTER_VERTICAL);
        mSecondTemperatureLabel = initLabel(40, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0
                , 0, margin, 0, Gravity.END | Gravity.CENTER_VERTICAL);
        mThirdTemperatureLabel = initLabel(40, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0
                , 0, margin, 0, Gravity.END | Gravity.CENTER_VERTICAL);

        // Labels are added after the icons, so the text is drawn over the icons.
        mFirstRow.addView(mFirstTemperatureLabel);
        mSecondRow.addView(mSecondTemperatureLabel);
        mThirdRow.addView(mThirdTemperatureLabel);

        mSkinBackground.addView(mFirstRow);
        mSkinBackground.addView(mSecondRow);
        mSkinBackground.addView(mThirdRow);
    }

    private AutoScaleTextView initLabel(int textSize, int layoutWidth, int layoutHeight
            , int leftMargin, int topMargin, int rightMargin, int bottomMargin
            , int gravity)
    {
        // Margins go straight into the params; the same params object is passed to initSkinLabel
        // and then applied again to the label.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        AutoScaleTextView label = initSkinLabel(textSize, gravity, FontUtils.getRobotoThinTypeface(mContext)
                , params, false, true, 0.000f, 0.000f, 0.000f, 0.000f);
        label.setLayoutParams(params);
        return label;
    }

    private ImageView initWeatherIcon(int index)
    {
        mWeatherIcon = new ImageView(mContext);
        // Resolves the icon code at this index to its coloured drawable; the array must have an
        // entry at index.
        mWeatherIcon.setImageResource(SkinsUtils.setWeatherIcon(mWeekendIcons[index], WeatherIconType.COLORED, mContext));
        mWeatherIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The icon is a square of 27/64 of the width, 455 px at 1080, offset 0.415 of the width
        // (448 px) from the left, so it sits right of centre. CENTER_CROP fills that square by
        // cropping the image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (mWidthScreen * (27.f / 64.f)), (int) (mWidthScreen * (27.f / 64.f)));
        params.setMargins((int) (mWidthScreen * 0.415f), 0, 0, 0);

        mWeatherIcon.setLayoutParams(params);
        return mWeatherIcon;
    }

    @Override
    public void detectOnTouch()
    {
        // All three temperature labels share the SET_TEMP action. The city and headline labels get
        // their own actions, and the day names are not registered.
        mDetectTouchSkin.onDetectTouchSkin(mFirstTemperatureLabel, detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mSecondTemperatureLabel, detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mThirdTemperatureLabel, detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mWaiting4WeekendLabel, detectClickSkin.SET_TEXT);
    }
}
