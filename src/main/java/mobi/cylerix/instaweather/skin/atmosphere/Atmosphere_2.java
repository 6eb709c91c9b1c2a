/*
 * Draws a large half-transparent temperature in the bottom-left corner of the skin area, with the
 * city and country label stacked just above it. The constructor sizes the skin area and creates
 * both labels. displayText fills the labels from the weather and localization models.
 * detectOnTouch maps the city label to SET_CITY and the temperature label to SET_TEMP. Both need
 * the labels to exist first.
 */
package mobi.cylerix.instaweather.skin.atmosphere;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Atmosphere_2 extends SkinsBase {

    private TextView mTemperatureLabel;
    private AutoScaleTextView mLocalizationLabel;

    public Atmosphere_2(RelativeLayout root, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String share, Constants.shareState state, boolean watermark) {
        super(root, weatherModel, localizationModel, widthScreen, heightScreen, share, state, watermark);

        // The second argument is 0.5625 of the screen width, 607 px for a 1080 px screen after the
        // int cast.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.5625f), 0);

        addViews();
    }

    @Override
    public void displayText() {
        // Passing false as the flag here gives the temperature text without the variant the other
        // labels request with true.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());
    }


    private void addViews() {
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.leftMargin = mBackgroundMargin;
        // Left margin plus bottom alignment anchors the temperature label in the lower-left
        // corner.
        llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mTemperatureLabel = initSkinLabel((float) 140, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), llp, false, true, 0, 0, 0, 0);
        // #80FFFFFF is white at alpha 0x80, about half opacity.
        mTemperatureLabel.setTextColor(Color.parseColor("#80FFFFFF"));
        // The id is what lets the ABOVE rule below refer to this label; it only has to be unique
        // among the children of mSkinBackground.
        mTemperatureLabel.setId(1);
        mSkinBackground.addView(mTemperatureLabel);

        RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp2.addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
        // The negative bottom margin pulls the city label down by mBackgroundMargin, so it
        // overlaps the top of the temperature label's box.
        llp2.setMargins(mBackgroundMargin, 0, mBackgroundMargin, -mBackgroundMargin);

        mLocalizationLabel = initSkinLabel((float) 40, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), llp2, false, true, 0, 0, 0, 0);
        mLocalizationLabel.setTextColor(Color.parseColor("#80FFFFFF"));
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
