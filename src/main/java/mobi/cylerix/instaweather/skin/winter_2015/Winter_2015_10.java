/*
 * Builds a square skin with a full-size sweater drawable layer and three heavy slab labels stacked
 * upward from the bottom. The city sits at the bottom, the weather condition above it, and the
 * temperature above that. Each label is placed ABOVE the previous one by id, so each id must be
 * set before the next rule reads it. displayText fills the three texts, and detectOnTouch binds
 * the city and temperature labels.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_10 extends SkinsBase {

    private TextView mLocalizationLabel,
            mTemperatureLabel,
            mWeatherLabel;

    // - - - - - - - - - - - - - - - - - - -
    // Class construction
    // - - - - - - - - - - - - - - - - - - -

    public Winter_2015_10(RelativeLayout skinBackground,
                          WeatherModel weatherModel,
                          LocalizationModel localizationModel,
                          int widthScreen,
                          int mOptionSkin,
                          String skinPack,
                          Constants.shareState shareState,
                          boolean isThumb) {
        super(skinBackground, weatherModel, localizationModel,
                widthScreen, mOptionSkin, skinPack, shareState, isThumb);
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addDrawableSkinBackground();
        addViews();

        mTimestampType = 0;
    }

    @Override
    public void displayText() {
        mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
    }

    private void addDrawableSkinBackground() {
        // This layer is added before addViews runs, so the labels are drawn over it.
        RelativeLayout mSkinDrawableBackground = new RelativeLayout(mContext);
        mSkinDrawableBackground.setLayoutParams(new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen));
        mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_winter_sweter_2);
        mSkinBackground.addView(mSkinDrawableBackground);
    }

    private void addViews() {
        RelativeLayout.LayoutParams params;

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the bottom of the stack to the parent bottom, lifted by half of
        // mBackgroundMargin.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.bottomMargin = mBackgroundMargin / 2;

        mLocalizationLabel = initSkinLabel(27, 640, 0,
                FontUtils.getNexaSlabHeavyTypeface(mContext), params, false, true, 0.14f, 0f, 0.14f, 0f);
        // Id 1 must be set before the next rule calls getId(). Without it, getId would return
        // View.NO_ID and the ABOVE rule would point at nothing.
        mLocalizationLabel.setId(1);
        // Sets params on the label directly, so it holds this object with its bottom rule and
        // margin.
        mLocalizationLabel.setLayoutParams(params);
        mSkinBackground.addView(mLocalizationLabel);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Stacks the weather label directly above the city label.
        params.addRule(RelativeLayout.ABOVE, mLocalizationLabel.getId());

        mWeatherLabel = initSkinLabel(27, 640, 0,
                FontUtils.getNexaSlabHeavyTypeface(mContext), params, false, true, 0.14f, 0f, 0.14f, 0f);
        // Id 2 lets the temperature label stack above the weather label.
        mWeatherLabel.setId(2);
        mWeatherLabel.setLayoutParams(params);
        mSkinBackground.addView(mWeatherLabel);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
        // Size 37 against 27 makes the temperature stand out. It needs no id because nothing is
        // placed relative to it.
        mTemperatureLabel = initSkinLabel(37, 640, 0, FontUtils.getNexaSlabHeavyTypeface(mContext),
                params, false, true, 0.14f, 0f, 0.14f, 0f);
        mTemperatureLabel.setLayoutParams(params);
        mSkinBackground.addView(mTemperatureLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, detectClickSkin.SET_CITY);
        // The weather label is not registered for touch.
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }

}
