/*
 * Builds a spring skin overlay with three horizontally centered text rows on a background band 45%
 * of the screen width tall: a date line, an upper-cased weather-and-daytime line, and the city.
 * The constructor sizes the band and then creates the labels through addViews, so the label fields
 * exist before displayText fills them from the weather and localization models. detectOnTouch
 * registers two labels with the shared touch detector: the weather line for kerning changes and
 * the city label for city editing.
 */
package mobi.cylerix.instaweather.skin.spring;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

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
import mobi.cylerix.instaweather.utils.StringUtils;

public class Spring_9 extends SkinsBase
{
    private AutoScaleTextView mDateLabel;
    private AutoScaleTextView mDaytimeLabel;
    private AutoScaleTextView mCityLabel;

    public Spring_9(RelativeLayout layout, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String spritePath, shareState shareMode, boolean isSkinCustomizationPressed)
    {
        super(layout, weatherModel, localizationModel, widthScreen, heightScreen, spritePath, shareMode, isSkinCustomizationPressed);

        // On a 1080 px wide screen the band is 1080 x 486 (1080 * 0.45, truncated by the int
        // cast). It is given 0 where the spring_2 skins pass a gradient drawable id.
        setSkinBackgroundParams(mWidthScreen, (int)(mWidthScreen * 0.45f), 0);

        addViews();
        mTimestampType = 0;
    }

    @Override
    public void displayText()
    {
        // One date value feeds all three format calls, so weekday, day and month always describe
        // the same day.
        Date date = getTodayDate();

        String dayOfWeek = DateUtils.getFormattedDate(date, "EE", SkinsUtils.getCurrentLocale());
        String day = DateUtils.getFormattedDate(date, "dd", SkinsUtils.getCurrentLocale());
        String month = DateUtils.getFormattedDate(date, "LLLL", SkinsUtils.getCurrentLocale());
        // Joins weekday, a comma, day and month, and leaves a trailing space on the end.
        mDateLabel.setText(dayOfWeek + ", " + day + " " + month + " ");

        // The description and the daytime name are joined first, so kerningOn processes them as
        // one string.
        String weather = StringUtils.kerningOn(SkinsUtils.getWeatherDescription(mWeatherModel.getWeatherIcon(), false) + " " + SkinsUtils.getDaytimeName(false));
        // Upper-casing happens after kerning, and trim then drops any leading or trailing
        // whitespace from the result.
        mDaytimeLabel.setText(weather.toUpperCase().trim());

        mCityLabel.setText(mLocalizationModel.getCity());

        // Centering runs only after all three texts have been set.
        setGravityCenterHorizontal(mDateLabel);
        setGravityCenterHorizontal(mDaytimeLabel);
        setGravityCenterHorizontal(mCityLabel);
    }

    /**
     * Stacks the rows top to bottom in mSkinBackground. The date sits at mBackgroundMargin from
     * the top, the weather line is BELOW the date, and the city is BELOW the weather line, with
     * each gap half of mBackgroundMargin.
     */
    private void addViews()
    {
        LayoutParams dateLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dateLp.topMargin = mBackgroundMargin;
        mDateLabel = initSkinLabel(18, Gravity.NO_GRAVITY, FontUtils.getHeuristicaItalicTypeface(mContext), dateLp, false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        // The id must be set before skyLp's BELOW rule reads it. Without an id, getId() returns
        // View.NO_ID and the weather line would have no anchor.
        mDateLabel.setId(1);
        mSkinBackground.addView(mDateLabel);

        LayoutParams skyLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skyLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        skyLp.addRule(RelativeLayout.BELOW, mDateLabel.getId());
        skyLp.topMargin = mBackgroundMargin / 2;
        mDaytimeLabel = initSkinLabel(24, Gravity.NO_GRAVITY, FontUtils.getFFDinProBoldTypeface(mContext), skyLp, false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        // This is the id that the city row's BELOW rule reads, so it has to be assigned before
        // cityLp is built.
        mDaytimeLabel.setId(R.id.customText);
        mSkinBackground.addView(mDaytimeLabel);

        LayoutParams cityLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cityLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cityLp.addRule(RelativeLayout.BELOW, mDaytimeLabel.getId());
        cityLp.topMargin = mBackgroundMargin / 2;
        // Unlike the two rows above it, this call passes false as its sixth argument.
        mCityLabel = initSkinLabel(18, Gravity.NO_GRAVITY, FontUtils.getHeuristicaItalicTypeface(mContext), cityLp, false, false, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mSkinBackground.addView(mCityLabel);
    }

    @Override
    public void detectOnTouch()
    {
        // Only these two labels are registered, so the date label has no touch action.
        mDetectTouchSkin.onDetectTouchSkin(mDaytimeLabel, detectClickSkin.SET_KERNING_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
    }
}
