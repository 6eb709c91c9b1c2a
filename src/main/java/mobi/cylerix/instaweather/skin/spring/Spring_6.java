/*
 * Builds a square skin. From top to bottom it stacks an uncolored weather icon, a two-line fixed
 * label, a short fixed label and a weather description label, all centered horizontally. The
 * constructor sizes the background and runs createSkin, which chains each view BELOW the previous
 * one by id. displayText sets the two fixed texts and looks up a description for the current
 * weather icon, and only the description label is registered for touch.
 */
package mobi.cylerix.instaweather.skin.spring;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_6
    extends SkinsBase {

    private AutoScaleTextView mKeepCalmLabel;
    private AutoScaleTextView mAndLabel;
    private AutoScaleTextView mEnjoyGoodWeatherLabel;

    public Spring_6(final RelativeLayout skinsParentLayout,
                    final WeatherModel weatherModel,
                    final LocalizationModel localizationModel,
                    final int orientation,
                    final int city_id,
                    final String city,
                    final Constants.shareState shareState,
                    final boolean unitSign) {

        super(skinsParentLayout, weatherModel, localizationModel,
                orientation, city_id, city, shareState, unitSign);

        // Width and height are both mWidthScreen, so the background is square.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        createSkin();
    }

    @Override
    public void displayText() {
        // The embedded newline splits this fixed text across two lines.
        mKeepCalmLabel.setText("KEEP\nCALM");
        mAndLabel.setText("AND");
        // The description comes from the weather icon value, not from getWeather; the true flag is
        // passed to getWeatherDescription as is.
        String weather = SkinsUtils.getWeatherDescription(mWeatherModel.getWeatherIcon(), true);
        mEnjoyGoodWeatherLabel.setText(weather);
    }

    private void createSkin () {
        // At 1080 px wide the icon is (int)(0.15 * 1080) = 162 px square, and that one size feeds
        // both initSkinWeatherIcon and the layout params.
        int size = (int) (0.15f * mWidthScreen);
        LayoutParams imageParams = new LayoutParams(size, size);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Only the icon has a top margin; every later view hangs below it, so this margin moves
        // the whole stack.
        imageParams.topMargin = mBackgroundMargin;

        // The drawable is picked from the current weather icon value with the UNCOLORED icon type.
        ImageView weatherImage = initSkinWeatherIcon(size, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.UNCOLORED, mContext), 0.0f, 0.0f, 0.0f, 0.0f);
        weatherImage.setLayoutParams(imageParams);
        // Ids 1, 2 and 3 form the BELOW chain; each is set before the next view's rule reads it.
        weatherImage.setId(1);
        mSkinBackground.addView(weatherImage);

        LayoutParams keepCalmParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                       LayoutParams.WRAP_CONTENT);
        keepCalmParams.addRule(RelativeLayout.BELOW, weatherImage.getId());
        keepCalmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mKeepCalmLabel = initSkinLabel(32.0f, Gravity.CENTER, FontUtils.getFFDinProBoldTypeface(mContext), keepCalmParams, false, false, 0.0f, 0.0f, 0.0f, 0.0f);
        mKeepCalmLabel.setId(2);
        mSkinBackground.addView(mKeepCalmLabel);

        LayoutParams andParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                  LayoutParams.WRAP_CONTENT);
        andParams.addRule(RelativeLayout.BELOW, mKeepCalmLabel.getId());
        andParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAndLabel = initSkinLabel(20.0f, Gravity.CENTER, FontUtils.getFFDinProBoldTypeface(mContext), andParams, false, false, 0.0f, 0.0f, 0.0f, 0.0f);
        mAndLabel.setId(3);
        mSkinBackground.addView(mAndLabel);

        LayoutParams weatherParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                      LayoutParams.WRAP_CONTENT);
        weatherParams.addRule(RelativeLayout.BELOW, mAndLabel.getId());
        weatherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // This label uses wider trailing fractions (0.25) than the labels above it, which all pass
        // zeros.
        mEnjoyGoodWeatherLabel = initSkinLabel(32.0f, Gravity.CENTER, FontUtils.getFFDinProBoldTypeface(mContext), weatherParams, false, false, 0.25f, 0.0f, 0.25f, 0.0f);
        mEnjoyGoodWeatherLabel.setId(R.id.customText);
        // Up to four lines are allowed, so longer descriptions can wrap under the other labels.
        mEnjoyGoodWeatherLabel.setMaxLines(4);
        mSkinBackground.addView(mEnjoyGoodWeatherLabel);
    }

    @Override
    public void detectOnTouch() {
        // Only the description label is touchable, mapped to SET_TEXT.
        mDetectTouchSkin.onDetectTouchSkin(mEnjoyGoodWeatherLabel, Constants.detectClickSkin.SET_TEXT);
    }
}
