/*
 * Builds a summer-themed weather card on a gradient background half as tall as it is wide. A
 * greeting image sits centered at the top, the location label below it and the temperature label
 * below that. The constructor sizes the background and creates the views through addViews(), so
 * both label fields exist before displayText() fills them from the location and weather models.
 * detectOnTouch() pairs the two labels with the city and temperature edit actions. Every size and
 * margin is a fraction of mWidthScreen, so the card scales with screen width.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

/**
 * Summer 1
 *
 * Temperatura, lokalizacja nad nią, napis powitalny nad wszystkim.
 */
public class Summer_1 extends SkinsBase {
    /**
     * Assigned in addViews(), which the constructor calls, so this field and mTemperatureLabel are
     * null only while the constructor is still running.
     */
    private AutoScaleTextView mLocalizationLabel;
    private AutoScaleTextView mTemperatureLabel;

    public Summer_1(RelativeLayout containerBase, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String textFont, Constants.shareState shareState, boolean isTemplatePreview) {
        super(containerBase, weatherModel, localizationModel, widthScreen, heightScreen, textFont, shareState, isTemplatePreview);

        // Height is half the width, so a 1080 px wide screen gives a 1080 x 540 background; the
        // int cast truncates any fractional pixel.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.5f), R.drawable.skin_bg_gradient_horizontal);
        addViews();
    }

    @Override
    public void displayText() {
        // location
        String locationString = StringUtils.kerningOn(mLocalizationModel.getCityAndCountryCode());
        // Upper-casing is applied after kerning, and trim() drops any whitespace left at either
        // end of the string.
        mLocalizationLabel.setText(locationString.toUpperCase().trim());

        // temperature
        String temperatureString = StringUtils.kerningOn(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        mTemperatureLabel.setText(temperatureString.trim());
    }

    private void addViews() {
        // welcome text
        ImageView heySummer = new ImageView(mContext);
        // The id must be set before heySummer.getId() is passed to addRule below, or the BELOW
        // rule would receive View.NO_ID and not anchor to the image.
        heySummer.setId(1);
        heySummer.setImageResource(R.drawable.skin_hellosummer);
        // At 1080 px width the image is 526 x 258 px (525.96 and 258.12 truncated), with an 84 px
        // top margin (84.78 truncated).
        RelativeLayout.LayoutParams heySummerParams = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.487f), (int) (mWidthScreen * 0.239f));
        heySummerParams.topMargin = (int) (mWidthScreen * 0.0785f);
        heySummerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        heySummer.setLayoutParams(heySummerParams);
        mSkinBackground.addView(heySummer);

        // location
        RelativeLayout.LayoutParams locationParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        locationParams.addRule(RelativeLayout.BELOW, heySummer.getId());
        locationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        locationParams.topMargin = (int) (mWidthScreen * 0.0185f);
        mLocalizationLabel = initSkinLabel(14.0f, Gravity.NO_GRAVITY, FontUtils.getGothamBoldTypeface(mContext), locationParams, false, true, 0, 0, 0, 0);
        // Shadow with blur radius 1 and an offset of 3 px right and 3 px down, in black at alpha
        // 0x40, about a quarter opacity.
        mLocalizationLabel.setShadowLayer(1.0f, 3, 3, Color.parseColor("#40000000"));
        // Id 2 is what the temperature label's BELOW rule points at; RelativeLayout resolves these
        // ids among the children of mSkinBackground.
        mLocalizationLabel.setId(2);
        mSkinBackground.addView(mLocalizationLabel);

        // temperature
        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temperatureParams.addRule(RelativeLayout.BELOW, mLocalizationLabel.getId());
        temperatureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        temperatureParams.topMargin = (int) (mWidthScreen * 0.0185f);
        mTemperatureLabel = initSkinLabel(14.0f, Gravity.NO_GRAVITY, FontUtils.getGothamBoldTypeface(mContext), temperatureParams, false, true, 0, 0, 0, 0);
        mTemperatureLabel.setShadowLayer(1.0f, 3, 3, Color.parseColor("#40000000"));
        mSkinBackground.addView(mTemperatureLabel);
    }

    /**
     * The greeting image is not registered, so only the two text labels are tied to edit actions.
     */
    @Override
    public void detectOnTouch() {
        // set location
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);

        // set temperature
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
