/*
 * Draws a square summer card with a sunglasses image centered on a gradient background and a
 * city-and-temperature row near the bottom edge. The constructor sizes the background and adds the
 * views. displayText() then writes the upper-cased city, followed by a " | " separator, and the
 * temperature into two labels that sit side by side in one horizontal LinearLayout.
 * detectOnTouch() links the city and temperature labels to their edit actions.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Summer_11 extends SkinsBase {
    private AutoScaleTextView mCityLabel, mTemperatureLabel;

    public Summer_11(RelativeLayout containerBase, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String textFont, Constants.shareState shareState, boolean isTemplatePreview) {
        super(containerBase, weatherModel, localizationModel, widthScreen, heightScreen, textFont, shareState, isTemplatePreview);

        // Width and height are both mWidthScreen, so the card is square.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);
        addViews();
    }

    /**
     * No kerning or trim is applied here, so the separator keeps the spaces on both sides.
     * getCity() has to return a non-null string, because toUpperCase() is called on it directly.
     */
    @Override
    public void displayText() {
        // city
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase() + " | ");

        // temperature
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
    }

    private void addViews() {
        // sunglasses
        ImageView imageView = new ImageView(mContext);
        // At 1080 px width the image is 760 x 289 px (760.05 and 289.98 truncated), centered both
        // horizontally and vertically.
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.70375f), (int) (mWidthScreen * 0.2685f));
        imageParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParam);
        imageView.setImageResource(R.drawable.skin_okulary_transparent);
        mSkinBackground.addView(imageView);

        // city & temperature layout
        LinearLayout cityLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams cityLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row is anchored to the bottom edge with a 72 px margin at 1080 px width (72.9
        // truncated).
        cityLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cityLP.bottomMargin = (int) (mWidthScreen * 0.0675f);
        cityLayout.setLayoutParams(cityLP);
        // Centers both labels as one group across the full width of the row.
        cityLayout.setGravity(Gravity.CENTER);

        // city
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCityLabel = initSkinLabel(12.0f, Gravity.NO_GRAVITY, FontUtils.getGothamBoldTypeface(mContext), cityParams, false, true, 0, 0, 0, 0);
        cityLayout.addView(mCityLabel);

        // temperature
        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTemperatureLabel = initSkinLabel(12.0f, Gravity.NO_GRAVITY, FontUtils.getGothamBoldTypeface(mContext), temperatureParams, false, true, 0, 0, 0, 0);
        cityLayout.addView(mTemperatureLabel);
        mSkinBackground.addView(cityLayout);
    }

    @Override
    public void detectOnTouch() {
        // set city
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);

        // set temperature
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
