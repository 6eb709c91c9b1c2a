/*
 * Builds a narrow vertical weather card. A drawable-backed panel holds the weather icon, the
 * temperature and a stacked condition text, and the city and country sit at the bottom of the
 * outer skin background. The constructor sizes the outer background, adds the panel, then adds the
 * views. That order is needed because addViews puts children into the panel. displayText fills the
 * labels, breaks the condition into one word per line and centres three labels against the panel's
 * measured width.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Oxygen_4 extends SkinsBase {

    private AutoScaleTextView   mCityLabel,
                                mCountryLabel;

    private RelativeLayout      mSkinDrawableBackground;
    private TextView            mTemperatureLabel,
                                mWeatherLabel;

    public Oxygen_4(RelativeLayout skinBackground,
                    WeatherModel weatherModel,
                    LocalizationModel localizationModel,
                    int widthScreen,
                    int heightScreen,
                    String dateFormat,
                    Constants.shareState backgroundType,
                    boolean isAutoTakeaPhoto)
    {
        super(skinBackground,
              weatherModel,
              localizationModel,
              widthScreen,
              heightScreen,
              dateFormat,
              backgroundType,
              isAutoTakeaPhoto);

        // Passes 0.328125 of the screen width and the full width, 210 and 640 on a 640-pixel
        // screen.
        setSkinBackgroundParams((int)(mWidthScreen * 0.328125f), mWidthScreen, 0);
        addDrawableSkinBackground();
        addViews();
    }

    @Override
    public void displayText() {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());

        // Starts at one line for a condition with no spaces, which includes an empty one.
        int lineCount = 1;

        // One word per line, at most three lines shown
        StringBuilder textWeather = new StringBuilder(mWeatherModel.getWeather());
        // Each pass turns the first remaining space into a line break, so the loop ends once no
        // space is left; "light rain showers" becomes three lines and lineCount reaches 3.
        while(true){
            int index = textWeather.indexOf(" ");
            if (index == -1) {
                break;
            } else {
                lineCount++;
                textWeather.replace(index, index+1, "\n");
                // The cap holds maxLines at 3 however many words there are: four words still give
                // 3, so only the first three lines show.
                lineCount = lineCount >= 3 ? 3 : lineCount;
            }
        }
        // Turns off single-line mode so the inserted line breaks take effect.
        mWeatherLabel.setSingleLine(false);
        mWeatherLabel.setMaxLines(lineCount);
        mWeatherLabel.setText(textWeather.toString().toUpperCase());

        // The panel's measured width is the reference for centring, also for the city and country
        // labels, which live in the outer background.
        int drawableBackgroundWidth = getViewWidth(mSkinDrawableBackground);

        setGravityCenterHorizontal(drawableBackgroundWidth, mTemperatureLabel);
        setGravityCenterHorizontal(drawableBackgroundWidth, mCityLabel);
        setGravityCenterHorizontal(drawableBackgroundWidth, mCountryLabel);
    }

    private void addDrawableSkinBackground() {
        // The panel is 0.328125 by 0.5953125 of the screen width, 210 by 381 pixels at 640, pinned
        // left and centred vertically in the outer background.
        LayoutParams params = new LayoutParams((int)(mWidthScreen * 0.328125f), (int)(mWidthScreen * 0.5953125));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // Assigned before addViews runs, since that method adds the icon, temperature and
        // condition labels to this panel.
        mSkinDrawableBackground = new RelativeLayout(mContext);
        mSkinDrawableBackground.setLayoutParams(params);
        mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_oxygen4_bgr);
        mSkinBackground.addView(mSkinDrawableBackground);
    }

    private void addViews() {
        LayoutParams params;

        // A square icon 0.17 of the width wide (108 pixels at 640), set 10 pixels from the top at
        // that width.
        int imageWeatherSize = (int) (mWidthScreen * 0.17f);
        params = new LayoutParams(imageWeatherSize, imageWeatherSize);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (int) (mWidthScreen * 0.015625);

        ImageView imageWeather = initSkinWeatherIcon(0.17f,
                SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.UNCOLORED, mContext),
                0f, 0f, 0f, 0f);
        // These params replace the icon's existing layout params, so the centring and top margin
        // above apply.
        imageWeather.setLayoutParams(params);
        imageWeather.setId(1);
        mSkinDrawableBackground.addView(imageWeather);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, imageWeather.getId());
        // Ids 1 to 3 chain the icon, temperature and condition downward inside the panel;
        // RelativeLayout rules only resolve among views in the same layout.
        mTemperatureLabel = initSkinLabel(26f, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), params, false, true, 16/256f, 0f, 16/256f, 0f);
        mTemperatureLabel.setId(2);
        mSkinDrawableBackground.addView(mTemperatureLabel);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (int) (mWidthScreen * 0.0925f);
        mWeatherLabel = initSkinLabel(18, Gravity.CENTER, FontUtils.getDinProCondBoldTypeface(mContext), params, false, true, 35/1000f, 0f, 35/1000f, 0f);
        mWeatherLabel.setId(3);
        mWeatherLabel.setTextColor(Color.BLACK);
        // A line-spacing multiplier of 0.85 draws the stacked words closer together than normal.
        mWeatherLabel.setLineSpacing(1f, 0.85f);
        mSkinDrawableBackground.addView(mWeatherLabel);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Country is pinned to the bottom of the outer background, 33 pixels up at 640, and its id
        // 4 lets the city sit directly above it; the city gets no id because no rule refers to it.
        params.bottomMargin = (int) (mWidthScreen * 0.0525f);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mCountryLabel = initSkinLabel(20f, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), params, false, true, 1/32f, 0f, 1/32f, 0f);
        mCountryLabel.setId(4);
        mSkinBackground.addView(mCountryLabel);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE, mCountryLabel.getId());
        mCityLabel = initSkinLabel(20f, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), params, false, true, 1/32f, 0f, 1/32f, 0f);
        mSkinBackground.addView(mCityLabel);
    }

    @Override
    public void detectOnTouch() {
        // Only city and temperature respond to touch; country and condition are not registered.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }

}
