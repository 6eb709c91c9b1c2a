/*
 * Shows a square card dominated by a large, half-transparent temperature number in the center,
 * with a smaller unit label pinned to its top-right corner and the upper-cased city near the
 * bottom. The value and the unit are kept in separate labels. displayText() strips the degree sign
 * from the temperature text and writes "°C" or "°F" into the unit label according to the metric
 * setting. It then measures the value label and pads the unit label downward to line the two up,
 * so the measurement must come after setText. Both the value and unit labels map to the
 * temperature edit action.
 */
package mobi.cylerix.instaweather.skin.summer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Summer_14 extends SkinsBase {
    private AutoScaleTextView mCityLabel, mTemperatureValueLabel, mTemperatureUnitLabel;

    public Summer_14(RelativeLayout containerBase, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String textFont, Constants.shareState shareState, boolean isTemplatePreview) {
        super(containerBase, weatherModel, localizationModel, widthScreen, heightScreen, textFont, shareState, isTemplatePreview);

        // Square background; the third argument is 0 here, where the other summer skins pass a
        // gradient drawable.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addViews();
    }

    @Override
    public void displayText() {
        // city
        String cityString = StringUtils.kerningOn(mLocalizationModel.getCity());
        // The temperature text then has its degree sign removed, because the unit label supplies
        // it together with C or F.
        mCityLabel.setText(cityString.toUpperCase().trim());

        // temperature
        mTemperatureValueLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false).replace("°", ""));

        // let's measure temperature value label

        mTemperatureValueLabel.measure(0, 0);

        // The preceding measure(0, 0) passes UNSPECIFIED specs, so the value label reports its
        // natural size for the text just set, before any layout pass has run.
        if (Settings.isTemperatureUnitsMetric()) {
            mTemperatureUnitLabel.setText("°C");
        } else {
            mTemperatureUnitLabel.setText("°F");
        }

        // The top padding equals the value label's height below its baseline. For example, a
        // measured height of 240 px with a baseline at 190 gives 50 px of padding, which shifts
        // the unit down from the shared ALIGN_TOP edge.
        mTemperatureUnitLabel.setPadding(0, (mTemperatureValueLabel.getMeasuredHeight() - mTemperatureValueLabel.getBaseline()), 0, 0);
    }

    private void addViews() {
        // temperature
        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temperatureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTemperatureValueLabel = initSkinLabel(200.0f, Gravity.NO_GRAVITY, FontUtils.getHelveticaNeueBoldTypeface(mContext), temperatureParams, false, true, 0, 0, 0, 0);
        // Caps the number at 810 px wide at 1080 px width.
        mTemperatureValueLabel.setMaxWidth((int) (mWidthScreen * 0.75));
        mTemperatureValueLabel.setId(1);
        // ARGB color with alpha 0x80, so the yellow is about half transparent; the unit label uses
        // the same value to match.
        mTemperatureValueLabel.setTextColor(Color.parseColor("#80FFCC00"));
        mSkinBackground.addView(mTemperatureValueLabel);

        // Fixed width of 162 px at 1080 px width. The negative left margin (-24 px, from 24.3
        // truncated) pulls the unit in against the number.
        RelativeLayout.LayoutParams temperatureUnitParams = new RelativeLayout.LayoutParams((int)(mWidthScreen * 0.15), ViewGroup.LayoutParams.WRAP_CONTENT);
        // These RIGHT_OF and ALIGN_TOP rules read the value label's id, which is why id 1 is set
        // before them.
        temperatureUnitParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureValueLabel.getId());
        temperatureUnitParams.addRule(RelativeLayout.ALIGN_TOP, mTemperatureValueLabel.getId());
        temperatureUnitParams.leftMargin = -(int) (mWidthScreen * 0.0225f);
        mTemperatureUnitLabel = initSkinLabel(52.0f, Gravity.NO_GRAVITY, FontUtils.getHelveticaNeueBoldTypeface(mContext), temperatureUnitParams, false, true, 0, 0, 0, 0);
        mTemperatureUnitLabel.setTextColor(Color.parseColor("#80FFCC00"));
        mSkinBackground.addView(mTemperatureUnitLabel);

        // city
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The city label sits 190 px above the bottom edge at 1080 px width (190.08 truncated).
        cityParams.bottomMargin = (int) (mWidthScreen * 0.176f);
        mCityLabel = initSkinLabel(20.0f, Gravity.NO_GRAVITY, FontUtils.getHelveticaNeueBoldTypeface(mContext), cityParams, false, true, 0, 0, 0, 0);
        mSkinBackground.addView(mCityLabel);
    }

    @Override
    public void detectOnTouch() {
        // set city
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);

        // set temperature
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureValueLabel, Constants.detectClickSkin.SET_TEMP);

        // The unit label is registered with the same SET_TEMP action as the number, so tapping
        // either part of the temperature gives the same response.
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureUnitLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
