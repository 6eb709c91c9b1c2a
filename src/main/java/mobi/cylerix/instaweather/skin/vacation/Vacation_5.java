/*
 * Builds a square two-location weather card. The current location's icon, temperature, city and
 * condition sit toward the top left, and the second location's ("Google") set is pinned to the
 * bottom right, with a centred square drawn from skin_vs_bg between them. The constructor creates
 * every view once, in the order that the relative-layout id rules depend on. displayText later
 * fills the labels from the weather and localization models. detectOnTouch maps the
 * second-location views, the city label and the current temperature to their tap actions.
 */
package mobi.cylerix.instaweather.skin.vacation;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Vacation_5 extends SkinsBase
{

  /**
   * The Google-prefixed fields hold the second location's views and the others show the current
   * location; displayText and detectOnTouch dereference all of them without null checks, so each
   * must be built in the constructor.
   */
  private ImageView mWeatherIcon, mGoogleWeatherIcon;
  private AutoScaleTextView mTemperatureLabel, mWeatherLabel;
  private AutoScaleTextView mLocalizationLabel, mGoogleLocalizationLabel;
  private AutoScaleTextView mGoogleTemperatureLabel, mGoogleWeatherLabel;

  public Vacation_5(RelativeLayout layout, WeatherModel model, LocalizationModel localizationModel, int skin, int time, String timestamp, Constants.shareState shareState, boolean replaceWeatherIcons)
  {
    super(layout, model, localizationModel, skin, time, timestamp, shareState, replaceWeatherIcons);

    // The screen width is passed for both sizes, so the card is square, with the radial gradient
    // drawable as its backdrop.
    setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_radial);

    // The badge is added first so that every later child, coming after it in child order, draws on
    // top of it.
    addVsImage();
    addWeatherIcon();
    addLocalizationAndWeatherLabel();
    addTemperatureLabel();

    mTimestampType = 0;
  }

  @Override
  public void displayText()
  {
    // Both temperatures go through SkinsUtils.setTemperatureDegree with false, and both condition
    // texts are upper-cased, so getWeather and getWeatherGoogle must not return null.
    mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
    mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry());
    mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());

    mGoogleTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureGoogle(), false));
    mGoogleWeatherLabel.setText(mWeatherModel.getWeatherGoogle().toUpperCase());

    // When the second location's icon code equals "-", this label shows the tap-to-add prompt
    // instead of a place name, while the second temperature and condition labels are still filled
    // from the model.
    if(mWeatherModel.getWeatherIconGoogle().equals("-"))
      mGoogleLocalizationLabel.setText(R.string.tap_to_add_next_location);
    else
      mGoogleLocalizationLabel.setText(mLocalizationModel.getGoogleCityAndCountry());
  }

  private void addVsImage()
  {
    FrameLayout vsLayout = new FrameLayout(mContext);

    // The badge side is 31.25% of the screen width, truncated to int, so a 640 px screen gives a
    // 200 by 200 px square.
    int vsWidth =  (int) (mWidthScreen * 0.3125F);

    RelativeLayout.LayoutParams vsLayoutParams = new RelativeLayout.LayoutParams(vsWidth, vsWidth);
    vsLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    vsLayout.setLayoutParams(vsLayoutParams);
    vsLayout.setBackgroundResource(R.drawable.skin_vs_bg);

    mSkinBackground.addView(vsLayout);
  }

  /**
   * Builds a wrap-content light-face label where each margin is a fraction of screen width,
   * multiplied and truncated, so 0.20625 on a 640 px screen becomes 132 px.
   */
  private AutoScaleTextView initLabel(int textSize, float marginLeft, float marginTop, float marginRight, float marginBottom, int gravity)
  {
    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    labelParams.setMargins((int) (mWidthScreen * marginLeft), (int) (mWidthScreen * marginTop), (int) (mWidthScreen * marginRight), (int) (mWidthScreen * marginBottom));
    return initSkinLabel(textSize, gravity, FontUtils.getHelveticaLightTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);
  }

  /**
   * Both branches call initSkinWeatherIcon with the same 0.1955 argument. Only the right-hand icon
   * gets extra rules pinning it to the parent's bottom-right corner, and the left one keeps
   * whatever placement initSkinWeatherIcon gives it.
   */
  private ImageView initWeatherIcon(int resourceIcon, boolean left)
  {
    ImageView weatherIcon;

    if(left)
    {
      weatherIcon = initSkinWeatherIcon(0.1955F, resourceIcon, 0, 0, 0, 0);
    }
    else
    {
      weatherIcon = initSkinWeatherIcon(0.1955F, resourceIcon, 0, 0, 0, 0);

      RelativeLayout.LayoutParams weatherIconParams = (RelativeLayout.LayoutParams) weatherIcon.getLayoutParams();
      weatherIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      weatherIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    return weatherIcon;
  }

  /**
   * Adds the current location's coloured icon and then the second location's. An empty Google icon
   * code yields resource 0 with no lookup, while any other code, "-" included, is passed to
   * SkinsUtils.setWeatherIcon.
   */
  private void addWeatherIcon()
  {
    // weather params
    int image = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext);

    // weather icon
    mWeatherIcon = initWeatherIcon(image, true);
    mSkinBackground.addView(mWeatherIcon);

    // google weather params
    if(!mWeatherModel.getWeatherIconGoogle().equals(""))
      image = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIconGoogle(), SkinsUtils.WeatherIconType.COLORED, mContext);
    else
      image = 0;

    // google weather icon
    mGoogleWeatherIcon = initWeatherIcon(image, false);
    mSkinBackground.addView(mGoogleWeatherIcon);
  }

  /**
   * Both temperatures use size 88 in the ultralight face. The first is offset from the top-left by
   * 6.0625% and 15.5625% of width (38 and 99 px on a 640 px screen), and the second is pinned
   * bottom-right with 5% and 16% margins (32 and 102 px).
   */
  private void addTemperatureLabel()
  {
    // temperature params
    RelativeLayout.LayoutParams temperatureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    temperatureLabelParams.setMargins((int) (mWidthScreen * 0.060625F), (int) (mWidthScreen * 0.155625F), 0, 0);

    //temperature label
    mTemperatureLabel = initSkinLabel(88, Gravity.START, FontUtils.getHelveticaNeueUltralightTypeface(mContext), temperatureLabelParams, false, true, 0, 0, 0, 0);
    mSkinBackground.addView(mTemperatureLabel);

    // google temperature params
    RelativeLayout.LayoutParams googleTemperatureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    googleTemperatureLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    googleTemperatureLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    googleTemperatureLabelParams.setMargins(0, 0, (int) (mWidthScreen * 0.05F), (int) (mWidthScreen * 0.16F));

    // google temperature label
    mGoogleTemperatureLabel = initSkinLabel(88, Gravity.END, FontUtils.getHelveticaNeueUltralightTypeface(mContext), googleTemperatureLabelParams, false, true, 0, 0, 0, 0);
    mSkinBackground.addView(mGoogleTemperatureLabel);
  }

  /**
   * Ids 1 and 2 are set before the labels that reference them through BELOW, ALIGN_LEFT and ABOVE,
   * which resolve by id among mSkinBackground's children.
   */
  private void addLocalizationAndWeatherLabel()
  {
    // localization label
    mLocalizationLabel = initLabel(17, 0.20625F, 0.05455F, 0.0625F, 0, Gravity.START);
    // Id 1 lets the condition label sit below this label and share its left edge.
    mLocalizationLabel.setId(1);
    mSkinBackground.addView(mLocalizationLabel);

    // weather label
    mWeatherLabel = initLabel(17, 0, 0, 0.046875F, 0, Gravity.START);
    ((RelativeLayout.LayoutParams) mWeatherLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, mLocalizationLabel.getId());
    ((RelativeLayout.LayoutParams) mWeatherLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT, mLocalizationLabel.getId());
    mSkinBackground.addView(mWeatherLabel);

    // google weather label
    mGoogleWeatherLabel = initLabel(17, 0, 0, 0.2265625F, 0.0625F, Gravity.END);
    // Id 2 lets the second location's name sit directly above this condition label; both are
    // right-aligned with a 0.2265625 right margin (145 px on a 640 px screen).
    mGoogleWeatherLabel.setId(2);
    ((RelativeLayout.LayoutParams) mGoogleWeatherLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    ((RelativeLayout.LayoutParams) mGoogleWeatherLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    mSkinBackground.addView(mGoogleWeatherLabel);

    // google localization label
    mGoogleLocalizationLabel = initLabel(17, 0, 0, 0.2265625F, 0, Gravity.END);
    ((RelativeLayout.LayoutParams) mGoogleLocalizationLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    ((RelativeLayout.LayoutParams) mGoogleLocalizationLabel.getLayoutParams()).addRule(RelativeLayout.ABOVE, mGoogleWeatherLabel.getId());
    mSkinBackground.addView(mGoogleLocalizationLabel);
  }

  /**
   * Every second-location view maps to SET_GOOGLE, the city label to SET_CITY and the current
   * temperature to SET_TEMP, while mWeatherLabel and mWeatherIcon get no handler.
   */
  @Override
  public void detectOnTouch()
  {
    mDetectTouchSkin.onDetectTouchSkin(mGoogleLocalizationLabel, Constants.detectClickSkin.SET_GOOGLE);
    mDetectTouchSkin.onDetectTouchSkin(mGoogleWeatherIcon, Constants.detectClickSkin.SET_GOOGLE);
    mDetectTouchSkin.onDetectTouchSkin(mGoogleTemperatureLabel, Constants.detectClickSkin.SET_GOOGLE);
    mDetectTouchSkin.onDetectTouchSkin(mGoogleWeatherLabel, Constants.detectClickSkin.SET_GOOGLE);
    mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
  }

}
