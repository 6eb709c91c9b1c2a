/*
 * Builds a horizontal skin with a Christmas ornament image near the top and, over it, the weather
 * description and the city-and-country line. Every view is placed by its top margin as a fraction
 * of the width and centred horizontally, with no rules between views. displayText fills the two
 * labels, and only the location label is registered for taps.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_9 extends SkinsBase
{
    private TextView mLocalizationLabel;
    private TextView mWeatherLabel;

    public Winter_2015_9(final RelativeLayout container, final WeatherModel weatherModel, final LocalizationModel localizationModel,
                         final int local_screenSize_scaled_horizontal, final int local_screenSize_scaled_vertical, final String local_timestampFormat,
                         final Constants.shareState local_resultMode, boolean isSkinPreview)
    {
        super(container, weatherModel, localizationModel, local_screenSize_scaled_horizontal, local_screenSize_scaled_vertical, local_timestampFormat, local_resultMode, isSkinPreview);

        // Integer division gives a height of half the width: 540 px at 1080, and also 540 at 1081.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen/2, R.drawable.skin_bg_gradient_horizontal_reverted);
        addViews();
    }

    @Override
    public void displayText()
    {
        // The weather text is upper-cased, while the city-and-country text at the next line is
        // shown as the model returns it.
        mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry());
    }

    private void addViews()
    {
        // The ornament is 351 x 324 px with a top margin of 108 px at 1080, so its box runs from
        // 108 to 432 px down.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int) (0.325f * mWidthScreen), (int) (0.300f * mWidthScreen));
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageParams.topMargin = (int)(0.100f * mWidthScreen);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.skin_winter_xmas_ornament);
        imageView.setLayoutParams(imageParams);
        mSkinBackground.addView(imageView);


        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temperatureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A top margin of 172 px at 1080 (172.8 truncated) puts the weather text inside the
        // ornament's vertical span; the label shows the weather description, not the temperature.
        temperatureParams.topMargin = (int)(0.160f * mWidthScreen);
        mWeatherLabel = initSkinLabel(84, 1080, 0, FontUtils.getRobotoSlabLightTypeface(mContext), temperatureParams, false, true,
                0.0625f, 0, 0.0625f, 0);
        mSkinBackground.addView(mWeatherLabel);

        RelativeLayout.LayoutParams localizationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // At 1080 this is 302 px, below the weather label's top and still inside the ornament's
        // span.
        localizationParams.topMargin = (int)(0.280f * mWidthScreen);
        localizationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLocalizationLabel = initSkinLabel(30, 1080, 0, FontUtils.getRobotoSlabBoldTypeface(mContext), localizationParams, false, true,
                0.0625f, 0, 0.0625f, 0);
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch()
    {
        // Only the location label is registered; the weather label has no tap action.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    }
}
