/*
 * Renders a spring skin band 55% of the screen width tall with a centered title image at the top.
 * Three upper-cased white labels stack upward from the bottom: date, city, and a weather line that
 * leads with the temperature. addViews builds the views in the constructor and displayText fills
 * them. detectOnTouch maps the city label to the city action and the weather line, because it
 * carries the temperature, to the temperature action.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_11 extends SkinsBase
{
    private AutoScaleTextView mDateLabel;
    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mWeatherLabel;

    public Spring_2_11(RelativeLayout layout, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String spritePath, shareState shareMode, boolean isSkinCustomizationPressed)
    {
        super(layout, weatherModel, localizationModel, widthScreen, heightScreen, spritePath, shareMode, isSkinCustomizationPressed);

        // On a 1080 px wide screen the band is 1080 x 594.
        setSkinBackgroundParams(mWidthScreen, (int)(mWidthScreen * 0.55f), R.drawable.skin_bg_gradient_horizontal_center_reverted);
        addViews();
        mTimestampType = 0;
    }

    @Override
    public void displayText()
    {
        // Only the weather text is upper-cased; the temperature string is used exactly as
        // SkinsUtils returns it. getWeather must not return null, since toUpperCase is called on
        // it.
        mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " " + mWeatherModel.getWeather().toUpperCase());
        // getCity must not return null either, for the same reason.
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mDateLabel.setText(DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale()).toUpperCase());
    }

    private void addViews()
    {
        // The title is 60% of the screen width wide and 25% of it tall, 648 x 270 on a 1080 px
        // screen. It is centered and pushed down by mBackgroundMargin.
        LayoutParams titleLp = new LayoutParams((int)(mWidthScreen * 0.6f), (int)(mWidthScreen * 0.25f));
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLp.topMargin = mBackgroundMargin;
        ImageView title = new ImageView(mContext);
        title.setImageResource(R.drawable.skin_spring_title);
        title.setLayoutParams(titleLp);
        mSkinBackground.addView(title);

        // The labels stack bottom-up. The date is pinned to the bottom edge with
        // mBackgroundMargin, and each later label goes ABOVE the previous one.
        LayoutParams dateLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dateLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dateLp.bottomMargin = mBackgroundMargin;
        mDateLabel = initSkinLabel(18, Gravity.NO_GRAVITY, FontUtils.getFFDinProMediumTypeface(mContext), dateLp, false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mDateLabel.setTextColor(Color.WHITE);
        // Id 1 is the anchor for the city label.
        mDateLabel.setId(1);
        mSkinBackground.addView(mDateLabel);

        LayoutParams cityLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cityLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cityLp.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
        mCityLabel = initSkinLabel(18, Gravity.NO_GRAVITY, FontUtils.getFFDinProMediumTypeface(mContext), cityLp, false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mCityLabel.setTextColor(Color.WHITE);
        // Id 2 is the anchor for the weather line.
        mCityLabel.setId(2);
        mSkinBackground.addView(mCityLabel);

        LayoutParams weatherLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        weatherLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weatherLp.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
        // All three labels share size 18, the medium font and the same trailing float arguments.
        mWeatherLabel = initSkinLabel(18, Gravity.NO_GRAVITY, FontUtils.getFFDinProMediumTypeface(mContext), weatherLp, false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mWeatherLabel.setTextColor(Color.WHITE);
        mSkinBackground.addView(mWeatherLabel);
    }

    @Override
    public void detectOnTouch()
    {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel, detectClickSkin.SET_TEMP);
    }
}
