/*
 * Builds a single-location card on a horizontal gradient. The city name is pinned to the bottom
 * left, the condition sits above it and a large temperature sits above that. The constructor
 * creates the labels bottom-up because each upper label's ABOVE rule reads the id of the label
 * below, so reordering the add calls would dereference a null mCityLabel or mWeatherLabel.
 * displayText fills the three labels from the models, and detectOnTouch makes the city and
 * temperature tappable.
 */
package mobi.cylerix.instaweather.skin.vacation;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Vacation_7 extends SkinsBase
{

  private TextView mTemperatureLabel;
  private AutoScaleTextView mCityLabel, mWeatherLabel;

  public Vacation_7(RelativeLayout layout, WeatherModel model, LocalizationModel localizationModel, int skin, int time, String timestamp, Constants.shareState shareState, boolean replaceWeatherIcons)
  {
    super(layout, model, localizationModel, skin, time, timestamp, shareState, replaceWeatherIcons);

    setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);

    addLocalizationLabel();
    addWeatherLabel();
    addTemperatureLabel();
  }

  @Override
  public void displayText()
  {
    mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
    // The condition text is shown as the model returns it, and only the city, without the country,
    // is shown.
    mWeatherLabel.setText(mWeatherModel.getWeather());
    mCityLabel.setText(mLocalizationModel.getCity());
  }

  /**
   * topLabel true builds the size-18 condition label stacked above the city label. False builds
   * the size-35 city label pinned to the bottom, with mBackgroundMargin on the left, right and
   * bottom.
   */
  private AutoScaleTextView initLabel(boolean topLabel)
  {
    int textSize;

    // label params
    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    if(topLabel)
    {
      textSize = 18;
      labelParams.setMargins(mBackgroundMargin, 0, mBackgroundMargin, 0);
      labelParams.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
    }
    else
    {
      textSize = 35;
      labelParams.setMargins(mBackgroundMargin, 0, mBackgroundMargin, mBackgroundMargin);
      labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    return initSkinLabel(textSize, Gravity.START, FontUtils.getHelveticaLightTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);
  }

  private TextView initTemperatureLabel()
  {
    // temperature params
    RelativeLayout.LayoutParams temperatureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    temperatureLabelParams.setMargins(mBackgroundMargin, 0, 0, 0);
    temperatureLabelParams.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());

    // Size 110 in the ultralight face, with a left margin only.
    return initSkinLabel(110, Gravity.START, FontUtils.getHelveticaNeueUltralightTypeface(mContext), temperatureLabelParams, false, true, 0, 0, 0, 0);
  }

  private void addTemperatureLabel()
  {
    // temperature label
    mTemperatureLabel = initTemperatureLabel();
    mSkinBackground.addView(mTemperatureLabel);
  }

  private void addWeatherLabel()
  {
    // weather label
    mWeatherLabel = initLabel(true);
    // Id 2 is set after initLabel returns; only the temperature label, built afterwards, refers to
    // it.
    mWeatherLabel.setId(2);
    mSkinBackground.addView(mWeatherLabel);
  }

  private void addLocalizationLabel()
  {
    // localization label
    mCityLabel = initLabel(false);
    // Id 1 must be set here before addWeatherLabel reads it for its ABOVE rule.
    mCityLabel.setId(1);
    mSkinBackground.addView(mCityLabel);
  }

  /**
   * Only the city and temperature are registered; the condition label gets no handler.
   */
  @Override
  public void detectOnTouch()
  {
    mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
    mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
  }

}
