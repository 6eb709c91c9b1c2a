/*
 * Builds a square two-location weather card. The current location's icon, temperature, city and
 * condition sit over a full-size radial-gradient layer. The second location's temperature, icon,
 * name and condition sit inside a translucent bar along the bottom, with a distance line just
 * above the bar. The constructor must create the bar before the views placed in or above it, and
 * the icons before the labels positioned against their ids. displayText fills the labels from the
 * models and either shows the tap-to-add prompt or the distance between the two coordinates in
 * kilometres or miles, as Settings selects. detectOnTouch maps the second-location views, the city
 * label and the current temperature to their tap actions.
 */
package mobi.cylerix.instaweather.skin.vacation;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.MathHelper;

public class Vacation_6 extends SkinsBase
{

  private ImageView mWeatherIcon, mGoogleWeatherIcon;
  /**
   * mSkinDrawableBackground is a full-size child layer carrying the gradient, and mBlueBarImage is
   * the bar container that holds the second location's views.
   */
  private RelativeLayout mSkinDrawableBackground, mBlueBarImage;
  private TextView mTemperatureLabel, mGoogleTemperatureLabel;
  private AutoScaleTextView mLocalizationLabel, mGoogleLocalizationLabel;
  private AutoScaleTextView mWeatherLabel, mGoogleWeatherLabel, mGoogleDistanceLabel;

  public Vacation_6(RelativeLayout layout, WeatherModel model, LocalizationModel localizationModel, int skin, int time, String timestamp, Constants.shareState shareState, boolean replaceWeatherIcons)
  {
    super(layout, model, localizationModel, skin, time, timestamp, shareState, replaceWeatherIcons);

    // Resource 0 is passed here; the gradient comes instead from the child layer added next, which
    // is drawn beneath every later child.
    setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

    // addBlueBar sets the bar's id 1 before addGoogleDistanceLabel anchors above it and before
    // addWeatherIconAndTemperature adds views into it. That step sets icon ids 3 and 6, which
    // addLocalizationAndWeatherLabel positions against.
    addDrawableSkinBackground();
    addBlueBar();
    addGoogleDistanceLabel();
    addWeatherIconAndTemperature();
    addLocalizationAndWeatherLabel();

    mTimestampType = 0;
  }

  @Override
  public void displayText()
  {
    mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
    mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry());
    mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());

    mGoogleTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureGoogle(), false));
    mGoogleLocalizationLabel.setText(mLocalizationModel.getGoogleCityAndCountry());
    mGoogleWeatherLabel.setText(mWeatherModel.getWeatherGoogle().toUpperCase());

    // An icon code of "-" replaces the distance with the tap-to-add prompt; otherwise the distance
    // between the current and second coordinates is formatted into the km_from or miles_from
    // string.
    if(mWeatherModel.getWeatherIconGoogle().equals("-"))
      mGoogleDistanceLabel.setText(R.string.tap_to_add_next_location);
    else
    if(Settings.isDistanceUnitsMetric())
    {
      // The int distance is divided by the int 1000, so the result truncates: 1999 gives 1 km and
      // 999 gives 0.
      int distance = MathHelper.calculateDistanceTo(mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude(), mLocalizationModel.getGoogleLatitude(), mLocalizationModel.getGoogleLongitude()) / 1000;
      mGoogleDistanceLabel.setText(String.format(mContext.getResources().getString(R.string.km_from), distance));
    }
    else
    {
      // Miles are converted from the fractional kilometre count and only then truncated. So 1999
      // gives 1.999 km, then 1.24, then 1 mile, and 2999 gives 1 mile.
      int distance = (int) ((float) (MathHelper.calculateDistanceTo(mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude(), mLocalizationModel.getGoogleLatitude(), mLocalizationModel.getGoogleLongitude()) / 1000F) * 0.6213712F);
      mGoogleDistanceLabel.setText(String.format(mContext.getResources().getString(R.string.miles_from), distance));
    }
  }

  private void addDrawableSkinBackground()
  {
    mSkinDrawableBackground = new RelativeLayout(mContext);
    mSkinDrawableBackground.setLayoutParams(new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen));
    mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_bg_gradient_radial);

    mSkinBackground.addView(mSkinDrawableBackground);
  }

  /**
   * Builds a one-layer drawable filled with the transparent_cyan_80 colour. Its intrinsic size,
   * the screen width by 15.625% of it (640 by 100 px on a 640 px screen), gives the wrap-content
   * bar its minimum size.
   */
  private LayerDrawable initBlueBar()
  {
    ShapeDrawable topBorder = new ShapeDrawable(new RectShape());
    topBorder.setIntrinsicWidth(mWidthScreen);
    topBorder.setIntrinsicHeight((int) (mWidthScreen * 0.15625F));
    topBorder.getPaint().setColor(mContext.getResources().getColor(R.color.transparent_cyan_80));
    topBorder.getPaint().setAntiAlias(true);

    // this is the array of background layers
    Drawable background[] = new Drawable[1];
    background[0] = topBorder;

    // wrap the array of layers in a LayerDrawable
    return new LayerDrawable(background);
  }

  /**
   * Builds a wrap-content ultralight label from pixel margins already computed by the caller, with
   * no bottom margin.
   */
  private TextView initTemperatureLabel(int left, int top, int right, int gravity, int textSize)
  {
    RelativeLayout.LayoutParams temperatureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    temperatureLabelParams.setMargins(left, top, right, 0);
    return initSkinLabel(textSize, gravity, FontUtils.getHelveticaNeueUltralightTypeface(mContext), temperatureLabelParams, false, true, 0, 0, 0, 0);
  }

  /**
   * The current icon (id 3) and temperature go on mSkinBackground. The second temperature (id 4)
   * and icon go into the bar, where the icon sits left of that temperature through id 4.
   */
  private void addWeatherIconAndTemperature()
  {
    // weather icon
    mWeatherIcon = initSkinWeatherIcon(0.1955F, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext), 0, 0, 0, 0);
    mWeatherIcon.setId(3);
    mSkinBackground.addView(mWeatherIcon);

    // temperature label
    mTemperatureLabel = initTemperatureLabel((int) (mWidthScreen * 0.060625F), (int) (mWidthScreen * 0.155625F), 0, Gravity.START, 88);
    mSkinBackground.addView(mTemperatureLabel);

    // google temperature label
    RelativeLayout.LayoutParams googleTemperatureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    googleTemperatureLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // The right margin is 2.125% of width, which is 13 px on a 640 px screen.
    googleTemperatureLabelParams.setMargins(0, 0, (int) (mWidthScreen * 0.0212500F), 0);
    mGoogleTemperatureLabel = initSkinLabel(50, Gravity.CENTER, FontUtils.getHelveticaNeueUltralightTypeface(mContext), googleTemperatureLabelParams, false, true, 0, 0, 0, 0);
    mGoogleTemperatureLabel.setId(4);
    mBlueBarImage.addView(mGoogleTemperatureLabel);

    // google weather icon
    if(!mWeatherModel.getWeatherIconGoogle().equals(""))
      mGoogleWeatherIcon = initSkinWeatherIcon(0.1955F, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIconGoogle(), SkinsUtils.WeatherIconType.COLORED, mContext), 0, 0, 0, 0);
    else
      mGoogleWeatherIcon = initSkinWeatherIcon(0.1955F, 0, 0, 0, 0, 0);

    ((RelativeLayout.LayoutParams) mGoogleWeatherIcon.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, mGoogleTemperatureLabel.getId());
    // An empty Google icon code gives resource 0 above. Whichever icon is built, it is scaled to
    // fill its box and cropped, and it gets id 6 so the second location's name can sit to its
    // left.
    mGoogleWeatherIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    mGoogleWeatherIcon.setId(6);
    mBlueBarImage.addView(mGoogleWeatherIcon);
  }

  private void addLocalizationAndWeatherLabel()
  {
    // Shared spacing of 4.6875% of width (30 px on 640 px), used as the current condition's right
    // margin and as the second labels' left margins.
    int labelInterval = (int) (mWidthScreen * 0.0468750F);

    // localization label
    RelativeLayout.LayoutParams localizationLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    localizationLabelParams.setMargins(0, (int) (mWidthScreen * 0.05455F), mBackgroundMargin, 0);
    // Placed right of the current icon through id 3, with mBackgroundMargin on the right.
    localizationLabelParams.addRule(RelativeLayout.RIGHT_OF, mWeatherIcon.getId());
    mLocalizationLabel = initSkinLabel(17, Gravity.START, FontUtils.getHelveticaLightTypeface(mContext), localizationLabelParams, false, true, 0, 0, 0, 0);
    mLocalizationLabel.setId(2);
    mSkinBackground.addView(mLocalizationLabel);

    // weather label
    RelativeLayout.LayoutParams weatherLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    weatherLabelParams.setMargins(0, 0, labelInterval, 0);
    weatherLabelParams.addRule(RelativeLayout.BELOW, mLocalizationLabel.getId());
    weatherLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mLocalizationLabel.getId());
    mWeatherLabel = initSkinLabel(17, Gravity.START, FontUtils.getHelveticaLightTypeface(mContext), weatherLabelParams, false, true, 0, 0, 0, 0);
    mSkinBackground.addView(mWeatherLabel);

    // google localization label
    RelativeLayout.LayoutParams googleLocalizationLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    googleLocalizationLabelParams.setMargins(labelInterval, (int) (mWidthScreen * 0.0234375F), 0, 0);
    // Placed left of the second icon through id 6; both are children of the bar, so the rule
    // resolves there.
    googleLocalizationLabelParams.addRule(RelativeLayout.LEFT_OF, mGoogleWeatherIcon.getId());
    mGoogleLocalizationLabel = initSkinLabel(17, Gravity.END, FontUtils.getHelveticaLightTypeface(mContext), googleLocalizationLabelParams, false, true, 0, 0, 0, 0);
    mGoogleLocalizationLabel.setId(5);
    mBlueBarImage.addView(mGoogleLocalizationLabel);

    // google weather label
    RelativeLayout.LayoutParams googleWeatherLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    googleWeatherLabelParams.setMargins(labelInterval, 0, 0, 0);
    // Right-aligned with the second location's name and placed below it, through id 5.
    googleWeatherLabelParams.addRule(RelativeLayout.ALIGN_RIGHT, mGoogleLocalizationLabel.getId());
    googleWeatherLabelParams.addRule(RelativeLayout.BELOW, mGoogleLocalizationLabel.getId());
    mGoogleWeatherLabel = initSkinLabel(17, Gravity.END, FontUtils.getHelveticaLightTypeface(mContext), googleWeatherLabelParams, false, true, 0, 0, 0, 0);
    mBlueBarImage.addView(mGoogleWeatherLabel);
  }

  /**
   * Places the distance text at the right, just above the bar through id 1, with margins of 5.5%
   * and 1.5% of width, so mBlueBarImage must already exist with its id set.
   */
  private void addGoogleDistanceLabel()
  {
    RelativeLayout.LayoutParams googleLocalizationLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    googleLocalizationLabelParams.setMargins(0, 0, (int) (mWidthScreen * 0.055F), (int) (mWidthScreen * 0.015F));
    googleLocalizationLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    googleLocalizationLabelParams.addRule(RelativeLayout.ABOVE, mBlueBarImage.getId());
    mGoogleDistanceLabel = initSkinLabel(20, Gravity.END, FontUtils.getHelveticaLightTypeface(mContext), googleLocalizationLabelParams, false, true, 0, 0, 0, 0);
    mSkinBackground.addView(mGoogleDistanceLabel);
  }

  /**
   * The bar is bottom-aligned and takes its size from its drawable; id 1 is what the distance
   * label anchors above.
   */
  private void addBlueBar()
  {
    // blue bar
    mBlueBarImage = new RelativeLayout(mContext);
    RelativeLayout.LayoutParams blueLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    blueLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    mBlueBarImage.setLayoutParams(blueLayoutParams);
    mBlueBarImage.setBackgroundDrawable(initBlueBar());
    mBlueBarImage.setId(1);

    mSkinBackground.addView(mBlueBarImage);
  }

  /**
   * Every second-location view, including the distance label, maps to SET_GOOGLE; the current icon
   * and condition label get no handler.
   */
  @Override
  public void detectOnTouch()
  {
    mDetectTouchSkin.onDetectTouchSkin(mGoogleLocalizationLabel, Constants.detectClickSkin.SET_GOOGLE);
    mDetectTouchSkin.onDetectTouchSkin(mGoogleWeatherIcon, Constants.detectClickSkin.SET_GOOGLE);
    mDetectTouchSkin.onDetectTouchSkin(mGoogleTemperatureLabel, Constants.detectClickSkin.SET_GOOGLE);
    mDetectTouchSkin.onDetectTouchSkin(mGoogleWeatherLabel, Constants.detectClickSkin.SET_GOOGLE);
    mDetectTouchSkin.onDetectTouchSkin(mGoogleDistanceLabel, Constants.detectClickSkin.SET_GOOGLE);
    mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
  }
}
