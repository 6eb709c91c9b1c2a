/*
 * Builds a skin whose background is as wide as the screen and three quarters as tall. A city label
 * is pinned to the bottom, a thin divider sits above it and a weather label sits above the
 * divider, all centered horizontally. The constructor sizes the background and then calls
 * addViews, which creates the labels that displayText and detectOnTouch later dereference. Views
 * are created bottom-up because each ABOVE rule needs the id of a view that already exists.
 */
package mobi.cylerix.instaweather.skin.spring;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Spring_3
    extends SkinsBase {

    private AutoScaleTextView mWeatherLabel;
    private AutoScaleTextView mCityLabel;

    public Spring_3(final RelativeLayout skinsParentLayout,
                    final WeatherModel weatherModel,
                    final LocalizationModel localizationModel,
                    final int orientation,
                    final int city_id,
                    final String city,
                    final Constants.shareState shareState,
                    final boolean unitSign) {

        super(skinsParentLayout, weatherModel, localizationModel,
                orientation, city_id, city, shareState, unitSign);

        // The height is derived from the width: at 1080 px wide the background is (int)(1080 *
        // 0.75) = 810 px tall.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.75f), 0);

        addViews();
    }

    @Override
    public void displayText() {
        mWeatherLabel.setText(mWeatherModel.getWeather());
        // The city text goes through StringUtils.kerningOn first; it is then upper-cased and
        // trimmed, so whitespace at either end of the transformed string is dropped.
        String city = StringUtils.kerningOn(mLocalizationModel.getCity());
        mCityLabel.setText(city.toUpperCase().trim());

        setGravityCenterHorizontal(mWeatherLabel);
        setGravityCenterHorizontal(mCityLabel);
    }

    private void addViews() {
        LayoutParams cityParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                               LayoutParams.WRAP_CONTENT);
        cityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bottom margin scales with the screen width, for example 1080 * 0.125 = 135 px.
        cityParams.bottomMargin = (int) (mWidthScreen * 0.125f);

        mCityLabel = initSkinLabel(24.0f, 0, FontUtils.getFFDinProBoldTypeface(mContext), cityParams, false, false, 0.0f, 0.0f, 0.0f, 0.0f);
        // The id has to be set here, before dividerParams reads it through getId, or the divider's
        // ABOVE rule has no anchor.
        mCityLabel.setId(1);
        mSkinBackground.addView(mCityLabel);

        // At 1080 px the divider box is (int)(1080 * 0.3425) = 369 px wide and a fixed 2 px high,
        // with (int)(1080 * 0.0375) = 40 px of margin above and below.
        LayoutParams dividerParams = new LayoutParams((int) (mWidthScreen * 0.3425f), 2);
        dividerParams.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dividerParams.bottomMargin = dividerParams.topMargin = (int) (mWidthScreen * 0.0375f);

        View divider = skinDivider((int) (mWidthScreen / 4), 2, 0, 0, 0, 0, 2, false);
        divider.setId(2);
        // dividerParams are applied after skinDivider returns, so these are the params the
        // RelativeLayout uses to place the divider.
        divider.setLayoutParams(dividerParams);
        mSkinBackground.addView(divider);

        LayoutParams weatherParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                      LayoutParams.WRAP_CONTENT);
        weatherParams.addRule(RelativeLayout.ABOVE, divider.getId());
        weatherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mWeatherLabel = initSkinLabel(20.0f, 0, FontUtils.getHeuristicaItalicTypeface(mContext), weatherParams, false, false, 1.0f/16.0f, 0.0f, 1.0f/16.0f, 0.0f);
        // The weather text may wrap to at most three lines; the label grows upward because it is
        // anchored above the divider.
        mWeatherLabel.setMaxLines(3);
        mSkinBackground.addView(mWeatherLabel);
    }

    @Override
    public void detectOnTouch() {
        // Only the city label is registered for touch, mapped to SET_CITY.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
    }
}
