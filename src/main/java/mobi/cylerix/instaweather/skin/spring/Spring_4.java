/*
 * Builds a short full-width skin. Along the bottom is a row showing temperature and city side by
 * side, with a daytime label centered above that row. The constructor sizes the background, then
 * calls addViews. displayText then fills the three labels and detectOnTouch gives each its own
 * touch action, so both rely on addViews having run. The row is a LinearLayout holding two labels,
 * and the daytime label is tied to the row through an ABOVE rule on the row's id 1.
 */
package mobi.cylerix.instaweather.skin.spring;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Spring_4
    extends SkinsBase {

    private AutoScaleTextView mDaytimeLabel;
    private AutoScaleTextView mTemperatureLabel;
    private AutoScaleTextView mCityLabel;

    public Spring_4(final RelativeLayout skinsParentLayout,
                    final WeatherModel weatherModel,
                    final LocalizationModel localizationModel,
                    final int orientation,
                    final int city_id,
                    final String city,
                    final Constants.shareState shareState,
                    final boolean unitSign) {

        super(skinsParentLayout, weatherModel, localizationModel,
                orientation, city_id, city, shareState, unitSign);

        // At 1080 px wide the background is (int)(1080 * 0.305) = 329 px tall.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.305f), 0);

        addViews();
    }

    @Override
    public void displayText () {
        String temperature = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false);
        // The temperature text ends with " | " and the city label follows it in the same row, so
        // the two read as temperature, separator, city; the city also gets a trailing space.
        mTemperatureLabel.setText(temperature + " | ");
        mCityLabel.setText(mLocalizationModel.getCity() + " ");
        // The daytime name comes from resources, goes through kerningOn, and is upper-cased and
        // trimmed last.
        String daytime = SkinsUtils.getDaytimeNameFullImplFromResource();
        daytime = StringUtils.kerningOn(daytime);
        mDaytimeLabel.setText(daytime.toUpperCase().trim());
    }

    private void addViews () {
        // A LinearLayout is horizontal by default, so the temperature label sits left of the city
        // label; Gravity.CENTER centers both inside the row.
        LinearLayout city = new LinearLayout(mContext);
        city.setGravity(Gravity.CENTER);
        // Id 1 is the anchor for the daytime label's ABOVE rule, so it must be set before
        // dayTimeParams is built.
        city.setId(1);
        LayoutParams cityParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                   LayoutParams.WRAP_CONTENT);
        // mBackgroundMargin from the base class keeps the row that far above the bottom edge.
        cityParams.bottomMargin = mBackgroundMargin;
        cityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        city.setLayoutParams(cityParams);

        LayoutParams temperatureParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                          LayoutParams.WRAP_CONTENT);
        mTemperatureLabel = initSkinLabel(18.0f, Gravity.CENTER, FontUtils.getHeuristicaItalicTypeface(mContext), temperatureParams, false, false, 0.0f, 0.0f, 0.0f, 0.0f);
        city.addView(mTemperatureLabel);

        LayoutParams cictyParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                    LayoutParams.WRAP_CONTENT);
        mCityLabel = initSkinLabel(18.0f, Gravity.CENTER, FontUtils.getHeuristicaItalicTypeface(mContext), cictyParams, false, false, 0.0f, 0.0f, 0.0f, 0.0f);
        city.addView(mCityLabel);

        // The row is attached to the background only after both labels are inside it.
        mSkinBackground.addView(city);

        LayoutParams dayTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                      LayoutParams.WRAP_CONTENT);
        dayTimeParams.addRule(RelativeLayout.ABOVE, city.getId());
        dayTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The gap above the row scales with width: (int)(1080 * 0.03125) = 33 px.
        dayTimeParams.bottomMargin = (int) (mWidthScreen * 0.03125f);
        mDaytimeLabel = initSkinLabel(24.0f, Gravity.CENTER, FontUtils.getFFDinProBoldTypeface(mContext), dayTimeParams, false, false, 1/16f, 0.0f, 1/16f, 0.0f);
        // This label takes the shared R.id.customText id instead of a small number and is the one
        // registered for SET_KERNING_TEXT.
        mDaytimeLabel.setId(R.id.customText);
        mSkinBackground.addView(mDaytimeLabel);
    }

    @Override
    public void detectOnTouch() {
        // Each of the three labels gets a distinct action: daytime text, temperature and city.
        mDetectTouchSkin.onDetectTouchSkin(mDaytimeLabel, Constants.detectClickSkin.SET_KERNING_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
    }
}
