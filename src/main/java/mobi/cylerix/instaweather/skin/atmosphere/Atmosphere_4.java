package mobi.cylerix.instaweather.skin.atmosphere;

import air.byss.mobi.instaweatherfree.R;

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
import mobi.cylerix.instaweather.utils.ResourcesUtils;

/**
 * Stacks three boxed labels in the bottom-left corner of a square skin area. The city and country
 * label is at the bottom, the weather text sits above it, and the temperature is on top, each
 * left-aligned to the one below. The constructor sizes the area and builds the stack from the
 * bottom up, since each ABOVE rule needs the id of a label already made. displayText fills the
 * three labels from the models. detectOnTouch registers the city label with SET_CITY and the
 * temperature label with SET_TEMP.
 */
public class Atmosphere_4 extends SkinsBase {

    private AutoScaleTextView mLoalizationLabel;
    private AutoScaleTextView mWeatherLabel;
    private TextView mTemperatureLabel;

    public Atmosphere_4(RelativeLayout root, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String share, Constants.shareState state, boolean watermark) {
        super(root, weatherModel, localizationModel, widthScreen, heightScreen, share, state, watermark);

        // Passing the screen width twice makes the skin area square, for example 1080 by 1080.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        addLabelsContainer();
    }

    @Override
    public void displayText() {
        // The false flag gives the bare temperature form, as opposed to the variant other skins
        // ask for with true.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
        mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());
        // The localization text is upper-cased here; getCityAndCountryCode must not return null.
        mLoalizationLabel.setText(mLocalizationModel.getCityAndCountryCode().toUpperCase());
    }

    private void addLabelsContainer() {
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The chained assignment gives the same mBackgroundMargin to both the bottom and the left
        // edge.
        llp.bottomMargin = llp.leftMargin = mBackgroundMargin;
        llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mLoalizationLabel = initSkinLabel((float) 34, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), llp, false, true, 0.02f, -0.01f, 0.02f, 0.0075f);
        // Id 1 is the anchor that the weather label's ABOVE and ALIGN_LEFT rules point to.
        mLoalizationLabel.setId(1);
        mLoalizationLabel.setTextColor(Color.WHITE);
        // The dark box with white text contrasts with the two light boxes stacked above it.
        mLoalizationLabel.setBackgroundColor(ResourcesUtils.getColor(R.color.transparent_black_75));
        mSkinBackground.addView(mLoalizationLabel);

        RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp2.addRule(RelativeLayout.ABOVE, mLoalizationLabel.getId());
        // ALIGN_LEFT puts this box on the same left edge as the localization label, so the stack
        // keeps one left margin.
        llp2.addRule(RelativeLayout.ALIGN_LEFT, mLoalizationLabel.getId());

        mWeatherLabel = initSkinLabel( (float) 34, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), llp2, false, true, 0.02f, -0.01f, 0.02f, 0.0075f);
        // Id 2 anchors the temperature label above this one; ids only need to be unique among
        // mSkinBackground's children.
        mWeatherLabel.setId(2);
        mWeatherLabel.setTextColor(Color.BLACK);
        mWeatherLabel.setBackgroundColor(ResourcesUtils.getColor(R.color.transparent_white_75));
        mSkinBackground.addView(mWeatherLabel);

        RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp3.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
        llp3.addRule(RelativeLayout.ALIGN_LEFT, mWeatherLabel.getId());

        // This label uses the larger 85 size and negative values in two of its last four
        // fractions, unlike the 34-size labels below it.
        mTemperatureLabel = initSkinLabel( (float) 85, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), llp3, false, true, 0.02f, -0.0475f, 0.02f, -0.045f);
        mTemperatureLabel.setTextColor(Color.BLACK);
        mTemperatureLabel.setBackgroundColor(ResourcesUtils.getColor(R.color.transparent_white_75));
        mSkinBackground.addView(mTemperatureLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLoalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
