/*
 * Builds a horizontal weather strip for a shared image on top of SkinsBase: a colored weather icon
 * sits at the left, with three stacked labels to its right. The constructor sizes the skin
 * background and lays a drawable-backed RelativeLayout over it. It then creates the icon and the
 * empty labels inside that layout. displayText later fills in the location, weather and
 * temperature text, and detectOnTouch registers the location and temperature labels for touch
 * handling. The constructor's order matters because addViews adds every child into the layout that
 * addDrawableSkinBackground creates.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Rainbow_3 extends SkinsBase {

    /**
     * Inner layout that holds every child of this skin; it stays null until
     * addDrawableSkinBackground runs.
     */
    private RelativeLayout mSkinDrawableBackground;
    private TextView mWeatherLabel;
    private TextView mLocalizationLabel;
    private TextView mFeelsLikeLabel;

    public Rainbow_3(RelativeLayout shareView, WeatherModel weatherModel, LocalizationModel localizationModel,
                     int imageWidth, int imageHeight, String themeName, Constants.shareState skinState, boolean isPremium) {
        super(shareView, weatherModel, localizationModel, imageWidth, imageHeight, themeName, skinState, isPremium);

        // The second size is 36% of mWidthScreen, so a width of 1000 gives 360;
        // addDrawableSkinBackground reuses the same two sizes for its layout.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.36f), 0);
        addDrawableSkinBackground();
        addViews();
    }

    @Override
    public void displayText() {

        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());
        mWeatherLabel.setText(mWeatherModel.getWeather());

        double temp = mWeatherModel.getTemperature();
        double tempFeels = mWeatherModel.getFeelsLike();

        // Picks one of three texts. With both values present it joins the temperature, the
        // localized feels-like word and the felt temperature with spaces. With only the
        // temperature present it shows that alone. With the temperature missing it shows a dash,
        // even if a felt value exists.
        if (!WeatherModel.isValueNotAvailable(temp) && !WeatherModel.isValueNotAvailable(tempFeels)) {
            mFeelsLikeLabel.setText(SkinsUtils.setTemperatureDegree(temp, true) + " "
                    + mContext.getString(R.string.feels_like) + " " + SkinsUtils.setTemperatureDegree(tempFeels, true));
        } else if (!WeatherModel.isValueNotAvailable(temp)) {
            mFeelsLikeLabel.setText(SkinsUtils.setTemperatureDegree(temp, true));
        } else {
            mFeelsLikeLabel.setText("-");
        }
    }

    private void addDrawableSkinBackground() {

        mSkinDrawableBackground = new RelativeLayout(mContext);
        mSkinDrawableBackground.setLayoutParams(new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * 0.36f)));
        mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_oxygen7_bgr);
        mSkinBackground.addView(mSkinDrawableBackground);
    }

    private void addViews() {

        // The icon box is 20% of mWidthScreen on each side, so a width of 1000 gives 200 by 200,
        // and the 8% margin below gives 80.
        int imageViewDimension = (int) (mWidthScreen * 0.20f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageViewDimension, imageViewDimension);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = (int) (mWidthScreen * 0.08);

        // The params built above replace the layout params initSkinWeatherIcon set, so the icon's
        // size, centering and margin come from here.
        ImageView main_weatherIcon = initSkinWeatherIcon(0.20f, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.COLORED, mContext), 0, 0, 0, 0);
        main_weatherIcon.setLayoutParams(params);
        // Ids 1 and 2 exist only as anchors for the RIGHT_OF, ABOVE and BELOW rules; the location
        // and feels-like labels get none because no rule refers to them.
        main_weatherIcon.setId(1);
        mSkinDrawableBackground.addView(main_weatherIcon);

        RelativeLayout.LayoutParams params_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_2.addRule(RelativeLayout.RIGHT_OF, main_weatherIcon.getId());
        // The weather label is the vertically centered middle line, and the other two labels hang
        // above and below it, so the group stays centered in the strip.
        params_2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        mWeatherLabel = initSkinLabel(17.0f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
                params_2, false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mWeatherLabel.setId(2);
        mSkinDrawableBackground.addView(mWeatherLabel);

        RelativeLayout.LayoutParams params_3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_3.addRule(RelativeLayout.RIGHT_OF, main_weatherIcon.getId());
        params_3.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());

        mLocalizationLabel = initSkinLabel(17.0f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
                params_3, false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mSkinDrawableBackground.addView(mLocalizationLabel);

        RelativeLayout.LayoutParams params_4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_4.addRule(RelativeLayout.RIGHT_OF, main_weatherIcon.getId());
        params_4.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());

        mFeelsLikeLabel = initSkinLabel(17.0f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
                params_4, false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mSkinDrawableBackground.addView(mFeelsLikeLabel);
    }

    @Override
    public void detectOnTouch() {
        // The weather label and the icon are not registered; only location and combined
        // temperature text react to touch.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mFeelsLikeLabel, detectClickSkin.SET_TEMP);
    }

}
