/*
 * Lays out a spring skin band 37.5% of the screen width tall on a reverted horizontal gradient. It
 * has a full-width bird image at the top, a centered horizontal row of temperature, weather icon
 * and city, and a date line beneath that row. addViews runs in the constructor and builds all
 * views, choosing the weather icon once from the model's icon code. displayText later refills only
 * the three labels. detectOnTouch ties the city and temperature labels to their edit actions.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_1 extends SkinsBase
{
    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mTemperatureLabel;
    private AutoScaleTextView mDateLabel;

    public Spring_2_1(RelativeLayout layout, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String spritePath, shareState shareMode, boolean isSkinCustomizationPressed)
    {
        super(layout, weatherModel, localizationModel, widthScreen, heightScreen, spritePath, shareMode, isSkinCustomizationPressed);

        // A 1080 px wide screen gives a 1080 x 405 background.
        setSkinBackgroundParams(mWidthScreen, (int)(mWidthScreen * 0.375f), R.drawable.skin_bg_gradient_horizontal_center_reverted);
        addViews();
        mTimestampType = 0;
    }

    @Override
    public void displayText()
    {
        mCityLabel.setText(mLocalizationModel.getCity());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
        // The date comes from DateUtils with the MEDIUM_DATE_FORMAT key and the current locale
        // from SkinsUtils.
        mDateLabel.setText(DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale()));
    }

    private void addViews()
    {
        // The strip spans the full width and is 11.5% of it tall: 124 px on a 1080 px screen
        // (124.2 truncated), with a 54 px top margin.
        LayoutParams topLeavesLp = new LayoutParams(mWidthScreen, (int)(mWidthScreen * 0.115f));
        topLeavesLp.topMargin = (int)(mWidthScreen * 0.05);
        ImageView topLeaves = new ImageView(mContext);
        topLeaves.setImageResource(R.drawable.skin_spring_birds);
        topLeaves.setLayoutParams(topLeavesLp);
        // CENTER_CROP fills the strip while keeping the image's aspect ratio and crops whatever
        // overflows.
        topLeaves.setScaleType(ScaleType.CENTER_CROP);
        // Id 1 is what the row's BELOW rule anchors to, so it is set before llLp reads it.
        topLeaves.setId(1);
        mSkinBackground.addView(topLeaves);

        // The row spans the parent's width and sits below the bird strip, 16 px lower on a 1080 px
        // screen (16.2 truncated).
        LayoutParams llLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llLp.addRule(RelativeLayout.BELOW, topLeaves.getId());
        llLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llLp.topMargin = (int)(mWidthScreen * 0.015f);
        // A LinearLayout with the default horizontal orientation. Its gravity centers the children
        // as a group, and the mBackgroundMargin padding on both sides keeps them off the edges.
        LinearLayout layout = new LinearLayout(mContext);
        // Id 2 lets the date label anchor BELOW the whole row.
        layout.setId(2);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layout.setPadding(mBackgroundMargin, 0, mBackgroundMargin, 0);
        layout.setLayoutParams(llLp);
        mSkinBackground.addView(layout);

        LayoutParams temperatureLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Children go into the row left to right in the order they are added: temperature, icon,
        // city.
        mTemperatureLabel = initSkinLabel(20, Gravity.NO_GRAVITY, FontUtils.getFFDinProLightTypeface(mContext), temperatureLp, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mTemperatureLabel.setTextColor(Color.WHITE);
        layout.addView(mTemperatureLabel);

        // The icon is a square 7.5% of the screen width, 81 px on a 1080 px screen.
        int iconSize = (int)(mWidthScreen * 0.075f);
        LayoutParams weatherIconLp = new LayoutParams(iconSize, iconSize);
        // The icon resource is picked here from the HIPSTER set, so it shows the weather at
        // construction time; displayText never changes it.
        ImageView weatherIcon = initSkinWeatherIcon(iconSize, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.HIPSTER, mContext), 0.0f, 0.0f, 0.0f, 0.0f);
        weatherIcon.setLayoutParams(weatherIconLp);
        layout.addView(weatherIcon);

        LayoutParams cityLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCityLabel = initSkinLabel(20, Gravity.NO_GRAVITY, FontUtils.getFFDinProLightTypeface(mContext), cityLp, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mCityLabel.setTextColor(Color.WHITE);
        layout.addView(mCityLabel);

        // The date is horizontally centered in the background, directly under the row.
        LayoutParams dateLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateLp.addRule(RelativeLayout.BELOW, layout.getId());
        dateLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mDateLabel = initSkinLabel(20, Gravity.NO_GRAVITY, FontUtils.getFFDinProLightTypeface(mContext), dateLp, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mDateLabel.setTextColor(Color.WHITE);
        mSkinBackground.addView(mDateLabel);
    }

    @Override
    public void detectOnTouch()
    {
        // The date label and the icon get no touch actions.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }
}
