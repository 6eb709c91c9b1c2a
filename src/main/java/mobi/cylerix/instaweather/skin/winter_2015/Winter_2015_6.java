/*
 * Builds a square skin whose layout is fixed once in the constructor and whose text displayText
 * fills in later. The constructor sizes the background, then addViews adds an image anchored
 * bottom-right and two labels, and finally mTimestampType is set to 0. displayText reads the
 * shared weather and location models, and detectOnTouch registers both labels with
 * mDetectTouchSkin.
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
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_6 extends SkinsBase
{
    private TextView mLocalizationLabel;
    private TextView mTemperatureLabel;

    private ImageView mWarningImage;

    public Winter_2015_6(final RelativeLayout container, final WeatherModel weatherModel, final LocalizationModel localizationModel,
                         final int local_screenSize_scaled_horizontal, final int local_screenSize_scaled_vertical, final String local_timestampFormat,
                         final Constants.shareState local_resultMode, boolean isSkinPreview)
    {
        super(container, weatherModel, localizationModel, local_screenSize_scaled_horizontal, local_screenSize_scaled_vertical, local_timestampFormat, local_resultMode, isSkinPreview);

        // Width and height are both mWidthScreen, so the background is square; the third argument
        // is 0 here, while Winter_2015_7 to Winter_2015_9 pass a gradient drawable.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addViews();

        mTimestampType = 0;
    }

    @Override
    public void displayText()
    {
        // String.toUpperCase() with no argument uses the default locale, so the city's casing
        // depends on the device setting.
        mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
    }

    private void addViews()
    {
        // The size follows the screen width, truncated by the int cast: at 1080 px this is 383 x
        // 594 px, pinned to the bottom-right corner.
        RelativeLayout.LayoutParams detailsParams = new RelativeLayout.LayoutParams((int) (0.355f * mWidthScreen), (int) (0.550f * mWidthScreen));
        detailsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        detailsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mWarningImage = new ImageView(mContext);
        mWarningImage.setImageResource(R.drawable.skin_winter_uwaga);
        mWarningImage.setLayoutParams(detailsParams);
        // The image is added first, so the labels added after it are drawn on top of it wherever
        // they overlap.
        mSkinBackground.addView(mWarningImage);

        RelativeLayout.LayoutParams localizationParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLocalizationLabel = initSkinLabel(22, 0, FontUtils.getFFDinProRegularTypeface(mContext), localizationParams, false, true,
                0.0625f, 0.0625f, 0.0625f, 0);
        // The city label is capped at 0.675 of the width, which is 729 px at 1080.
        mLocalizationLabel.setMaxWidth(((int) (0.675f * mWidthScreen)));
        mSkinBackground.addView(mLocalizationLabel);


        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Neither label has an alignment rule, so both start at the top-left; this margin of 135
        // px at 1080 is what places the temperature below the city line.
        temperatureParams.topMargin = ((int) (0.125f * mWidthScreen));
        mTemperatureLabel = initSkinLabel(22, 0, FontUtils.getFFDinProRegularTypeface(mContext), temperatureParams, false, true,
                0.0625f, 0, 0.0625f, 0);
        mSkinBackground.addView(mTemperatureLabel);
    }

    @Override
    public void detectOnTouch()
    {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
