/*
 * Lays out a centred column of three labels on a square card: an uppercased date, a large clock
 * time, and the temperature followed by the weather description. The constructor builds the column
 * once. displayText fills the labels from the current date and the weather model and re-centres
 * them. detectOnTouch makes only the temperature line respond to touch.
 */
package mobi.cylerix.instaweather.skin.lifestyle;

import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Lifestyle_2 extends SkinsBase
{
    private AutoScaleTextView mDateLabel;
    private AutoScaleTextView mTimeLabel;
    private AutoScaleTextView mTemperatureLabel;

    public Lifestyle_2(RelativeLayout _skinBackground, WeatherModel _weatherModel,
                       LocalizationModel _localizationModel, int _widthScreen,
                       int _timestampType, String _dateFormat,
                       shareState _shareState, boolean _showDominantColor)
    {
        super(_skinBackground, _weatherModel, _localizationModel, _widthScreen, _timestampType,
                _dateFormat, _shareState, _showDominantColor);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addLabel();
        // Overrides the timestamp type handed to super.
        mTimestampType = 0;
    }

    @Override
    public void displayText()
    {
        Date currentDate = getTodayDate();
        // Date and time are both formatted from the same Date instance, so the two labels describe
        // the same moment.
        String formattedDate = DateUtils.getFormattedDate(currentDate, "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
        mDateLabel.setText(formattedDate.toUpperCase());
        formattedDate = DateUtils.getFormattedDate(currentDate, "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
        mTimeLabel.setText(formattedDate);
        // The degree string and the weather description are joined with a space and uppercased
        // together as one string.
        mTemperatureLabel.setText((SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " " + mWeatherModel.getWeather()).toUpperCase());

        setGravityCenterHorizontal(mDateLabel);
        setGravityCenterHorizontal(mTimeLabel);
        setGravityCenterHorizontal(mTemperatureLabel);
    }

    private void addLabel()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin places the column 0.19375 of the width down, which is 209 px at a width
        // of 1080.
        params.setMargins(0, (int) (mWidthScreen * 0.19375f), 0, 0);
        mDateLabel = initSkinLabel(22, 0, FontUtils.getFuturaCondensedExtraBoldTypeface(mContext), params
                , false, true, 0.000f, 0f, 0.000f, 0.000f);
        // Ids 1 and 2 anchor the BELOW rules of the next two labels, so each must be set before
        // the following label is built.
        mDateLabel.setId(1);
        mSkinBackground.addView(mDateLabel);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mDateLabel.getId());
        // Negative top margins pull each label up into the one above to tighten the stack. For
        // example, -0.005 × 1080 = -5.4 is cast to -5, and the temperature's -0.015 gives -16.
        params.setMargins(0, (int) (mWidthScreen * -0.005f), 0, 0);
        mTimeLabel = initSkinLabel(86, 0, FontUtils.getFuturaCondensedExtraBoldTypeface(mContext), params
                , false, true, 0.000f, 0f, 0.000f, 0.000f);
        mTimeLabel.setId(2);
        // Replaces the Futura face passed to initSkinLabel with an ultralight face for the large
        // clock digits.
        mTimeLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
        mSkinBackground.addView(mTimeLabel);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mTimeLabel.getId());
        params.setMargins(0, (int) ((mWidthScreen * -0.015f)), 0, 0);
        mTemperatureLabel = initSkinLabel(22, 0, FontUtils.getFuturaCondensedExtraBoldTypeface(mContext), params
                , false, true, 0.000f, 0f, 0.000f, 0.000f);
        // Multi-line, so a long weather description can wrap instead of being cut off.
        mTemperatureLabel.setSingleLine(false);
        mSkinBackground.addView(mTemperatureLabel);
    }

    @Override
    public void detectOnTouch()
    {
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }
}
