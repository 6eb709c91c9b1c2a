/*
 * Draws a spring skin band 45% of the screen width tall on a reverted gradient. A full-width line
 * image sits at the top, and three white labels stack upward from the bottom edge: location,
 * weather text and temperature. addViews builds that stack in the constructor, and displayText
 * fills the labels from the localization and weather models. detectOnTouch gives the location
 * label the city action and the temperature label the temperature action.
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
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_10 extends SkinsBase
{
    private AutoScaleTextView mTemperatureLabel;
    private AutoScaleTextView mWeatherLabel;
    private AutoScaleTextView mLocalizationLabel;

    public Spring_2_10(RelativeLayout layout, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String spritePath, shareState shareMode, boolean isSkinCustomizationPressed)
    {
        super(layout, weatherModel, localizationModel, widthScreen, heightScreen, spritePath, shareMode, isSkinCustomizationPressed);

        // On a 1080 px wide screen the band is 1080 x 486.
        setSkinBackgroundParams(mWidthScreen, (int)(mWidthScreen * 0.45f), R.drawable.skin_bg_gradient_horizontal_center_reverted);
        addViews();
    }

    @Override
    public void displayText()
    {
        // Shows city and country with a bar separator, so "Paris, France" becomes "Paris |
        // France". Every ", " is replaced, not only the first.
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry().replace(", ", " | "));
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        mWeatherLabel.setText(mWeatherModel.getWeather());
    }

    private void addViews()
    {
        // The image is full width and 23.5% of it tall, 253 px on a 1080 px screen (253.8
        // truncated). It has no alignment rules, so it sits at the top-left, pushed down by
        // mBackgroundMargin.
        LayoutParams leavesLp = new LayoutParams(mWidthScreen, (int)(mWidthScreen * 0.235f));
        leavesLp.topMargin = mBackgroundMargin;
        ImageView leaves = new ImageView(mContext);
        leaves.setImageResource(R.drawable.skin_spring_lines);
        leaves.setLayoutParams(leavesLp);
        mSkinBackground.addView(leaves);

        // The stack is built bottom-up: each later label is placed ABOVE the one created before
        // it, so each anchor's id must be set before the next rule reads it.
        LayoutParams lkLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lkLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Pinned to the bottom edge and lifted by mBackgroundMargin, this label is the base of the
        // stack.
        lkLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lkLp.bottomMargin = mBackgroundMargin;
        mLocalizationLabel = initSkinLabel(16, Gravity.NO_GRAVITY, FontUtils.getFFDinProLightTypeface(mContext), lkLp, false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mLocalizationLabel.setTextColor(Color.WHITE);
        // Id 1 is the anchor for the weather label above it.
        mLocalizationLabel.setId(1);
        mSkinBackground.addView(mLocalizationLabel);

        LayoutParams weatherLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        weatherLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weatherLp.addRule(RelativeLayout.ABOVE, mLocalizationLabel.getId());
        mWeatherLabel = initSkinLabel(16, Gravity.NO_GRAVITY, FontUtils.getFFDinProLightTypeface(mContext), weatherLp, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        // Id 2 is the anchor for the temperature label above it.
        mWeatherLabel.setId(2);
        mWeatherLabel.setTextColor(Color.WHITE);
        mSkinBackground.addView(mWeatherLabel);

        LayoutParams temperatureLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temperatureLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        temperatureLp.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
        // The temperature label needs no id because nothing anchors to it.
        mTemperatureLabel = initSkinLabel(16, Gravity.NO_GRAVITY, FontUtils.getFFDinProLightTypeface(mContext), temperatureLp, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mTemperatureLabel.setTextColor(Color.WHITE);
        mSkinBackground.addView(mTemperatureLabel);
    }

    @Override
    public void detectOnTouch()
    {
        // The weather label is not registered, so it has no touch action.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }
}
