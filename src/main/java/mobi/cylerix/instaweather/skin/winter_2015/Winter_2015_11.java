/*
 * Builds a square skin with a horizontal gradient background and a sweater image filling the lower
 * 71 percent. Three centred heavy slab labels stack upward from the bottom: city, today's weekday
 * name, then a large temperature. Each upper label is placed ABOVE the one below it by id, so each
 * id is set before the next rule reads it. displayText fills the texts, and detectOnTouch binds
 * the city and temperature labels.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_11 extends SkinsBase {

    private TextView mLocalizationLabel,
            mDaynameLabel,
            mTemperatureLabel;

    // - - - - - - - - - - - - - - - - - - -
    // Class construction
    // - - - - - - - - - - - - - - - - - - -

    public Winter_2015_11(RelativeLayout skinBackground,
                          WeatherModel weatherModel,
                          LocalizationModel localizationModel,
                          int widthScreen,
                          int mOptionSkin,
                          String skinPack,
                          Constants.shareState shareState,
                          boolean isThumb) {
        super(skinBackground, weatherModel, localizationModel,
                widthScreen, mOptionSkin, skinPack, shareState, isThumb);
        // The gradient resource is passed as the background here, so it lies behind every child
        // added later.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);
        addViews();
    }

    @Override
    public void displayText() {
        mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
        // "EEEE" is the full weekday name in the current locale; on a Monday in English it becomes
        // "MONDAY" after upper-casing.
        String date = DateUtils.getFormattedDate(getTodayDate(), "EEEE", SkinsUtils.getCurrentLocale());
        mDaynameLabel.setText(date.toUpperCase());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
    }

    private void addViews() {
        // The sweater image is 0.71 of the width tall, 766 px at width 1080, and pinned to the
        // bottom. The top 314 px therefore show only the gradient.
        float thickness = 0.71f;
        RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * thickness));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        ImageView sweter = new ImageView(mContext);
        sweter.setLayoutParams(params);
        sweter.setImageResource(R.drawable.skin_winter_sweter_3);
        sweter.setId(1);
        mSkinBackground.addView(sweter);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        // Bottom margin is 0.055 of the width, 59.4 truncated to 59 px at 1080, lifting the city
        // label off the bottom edge.
        int margin = (int) (mWidthScreen * 0.055f);
        params.bottomMargin = margin;

        mLocalizationLabel = initSkinLabel(30, 1080, 0,
                FontUtils.getNexaSlabHeavyTypeface(mContext), params, false, true, 0.0625f, 0f, 0.0625f, 0f);
        // Sets params on the label so it holds this object with its bottom and centring rules.
        mLocalizationLabel.setLayoutParams(params);
        // Id 2 is referenced by the day-name label's ABOVE rule.
        mLocalizationLabel.setId(2);
        mSkinBackground.addView(mLocalizationLabel);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, mLocalizationLabel.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        // The same 59 px bottom margin sets the gap between the day name and the city.
        margin = (int) (mWidthScreen * 0.055f);
        params.bottomMargin = margin;

        mDaynameLabel = initSkinLabel(30, 1080, 0,
                FontUtils.getNexaSlabHeavyTypeface(mContext), params, false, true, 0.0625f, 0.0125f, 0.0625f, 0f);
        // Id 3 anchors the temperature label above the day name.
        mDaynameLabel.setId(3);
        mDaynameLabel.setLayoutParams(params);
        mSkinBackground.addView(mDaynameLabel);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, mDaynameLabel.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        // Size 60, twice the other labels' 30, makes the temperature the dominant text. It needs
        // no id because nothing is placed relative to it.
        mTemperatureLabel = initSkinLabel(60, 1080, 0,
                FontUtils.getNexaSlabHeavyTypeface(mContext), params, false, true, 0.0625f, 0f, 0.0625f, 0f);
        mTemperatureLabel.setLayoutParams(params);
        mSkinBackground.addView(mTemperatureLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, detectClickSkin.SET_CITY);
        // The day-name label is not registered for touch.
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }

}
