/*
 * Builds a square card with a radial gradient backdrop, a rounded red strip above a rounded blue
 * panel, a coloured weather icon inside the blue panel, and labels for the weekday, the
 * temperature and a slogan. The constructor builds these views once, in a fixed order. displayText
 * later fills the labels and centres the weekday and temperature inside their own panels.
 * detectOnTouch hands the temperature and slogan labels to the base class's touch handler.
 */
package mobi.cylerix.instaweather.skin.lifestyle;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class Lifestyle_1 extends SkinsBase
{
    /**
     * Holds the weekday label and carries id 1, so the blue panel can be placed below it.
     */
    private RelativeLayout mRedBackground;
    private RelativeLayout mBlueBackground;

    private AutoScaleTextView mWeekdayLabel;
    private AutoScaleTextView mTemperatureLabel;
    private AutoScaleTextView mPerfectWeatherLabel;

    private ImageView mWeatherIcon;

    public Lifestyle_1(RelativeLayout _skinBackground, WeatherModel _weatherModel,
                       LocalizationModel _localizationModel, int _widthScreen,
                       int _timestampType, String _dateFormat,
                       shareState _shareState, boolean _showDominantColor)
    {
        super(_skinBackground, _weatherModel, _localizationModel, _widthScreen, _timestampType,
                _dateFormat, _shareState, _showDominantColor);

        // Order matters: the panels must exist before addWeatherIcon and addLabel add children to
        // them, and the icon goes into the blue panel before the temperature label so the label is
        // drawn over the icon.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_radial);
        addTVBackground();
        addWeatherIcon();
        addLabel();
        // Overrides the timestamp type handed to super, after the views are built.
        mTimestampType = 0;
    }

    @Override
    public void displayText()
    {
        String formattedDate = DateUtils.getFormattedDate(getTodayDate(), "EEEE", SkinsUtils.getCurrentLocale());
        mWeekdayLabel.setText(formattedDate.toUpperCase());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
        // Custom text from the base class replaces the fixed default, whose line break only shows
        // because the label is made multi-line in addLabel.
        if (hasCustomText())
            mPerfectWeatherLabel.setText(getCustomText());
        else
            mPerfectWeatherLabel.setText("PERFECT WEATHER\nFOR RUNNING!");

        // Centring uses each panel's width rather than the card's, because these labels are
        // children of the panels.
        setGravityCenterHorizontal(getViewWidth(mRedBackground), mWeekdayLabel);
        setGravityCenterHorizontal(getViewWidth(mBlueBackground), mTemperatureLabel);
    }

    private void addTVBackground()
    {
        // Both panels are 5/16 of the screen width wide; the red one is 1.3/16 tall and the blue
        // one 3.75/16. At a width of 1080 the int casts give 337 × 87 and 337 × 253. Only the red
        // strip receives mBackgroundMargin, because the blue panel is positioned relative to it.
        mRedBackground = initTVSkinBackground(R.color.transparent_red_80, (int) (mWidthScreen * (5.f / 16.f)), (int) (mWidthScreen * (1.3f / 16.f)), mBackgroundMargin, mBackgroundMargin);
        mBlueBackground = initTVSkinBackground(R.color.transparent_blue_80, (int) (mWidthScreen * (5.f / 16.f)), (int) (mWidthScreen * (3.75f / 16.f)), 0, 0);

        // Top-rounded and bottom-rounded drawables, so the stacked pair reads as one rounded box.
        mRedBackground.setBackgroundResource(R.drawable.skin_rounded_up);
        mRedBackground.setId(1);
        mBlueBackground.setBackgroundResource(R.drawable.skin_rounded_down);

        // The BELOW and ALIGN_LEFT rules reference id 1, which is why the red strip's setId must
        // come first.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBlueBackground.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, mRedBackground.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, mRedBackground.getId());

        mSkinBackground.addView(mRedBackground);
        mSkinBackground.addView(mBlueBackground);
    }

    private void addLabel()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mWeekdayLabel = initSkinLabel(18, 0, FontUtils.getHelveticaLightTypeface(mContext), params, false, true, 0.000f, 0.0000f, 0.000f, 0.000f);
        mRedBackground.addView(mWeekdayLabel);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTemperatureLabel = initSkinLabel(18, 0, FontUtils.getHelveticaLightTypeface(mContext), params, false, true, 0.000f, 0f, 0.000f, 0.000f);
        mBlueBackground.addView(mTemperatureLabel);

        // The slogan sits at the bottom of the whole card rather than in a panel, lifted by
        // mBackgroundMargin.
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = mBackgroundMargin;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mPerfectWeatherLabel = initSkinLabel(34, Gravity.CENTER, FontUtils.getHelveticaLightTypeface(mContext), params
                , false, true, 0.000f, 0f, 0.000f, 0.000f);
        mPerfectWeatherLabel.setId(R.id.customText);
        // Replaces the typeface that initSkinLabel applied, and allows several lines so the
        // default's line break takes effect.
        mPerfectWeatherLabel.setTypeface(FontUtils.getFuturaCondensedExtraBoldTypeface(mContext));
        mPerfectWeatherLabel.setSingleLine(false);
        mPerfectWeatherLabel.getLayoutParams();
        mSkinBackground.addView(mPerfectWeatherLabel);
    }

    private ImageView initWeatherIcon()
    {
        // The icon is chosen from the model's icon code in its coloured variant. Its layout params
        // are then replaced with MATCH_PARENT so it fills the blue panel.
        ImageView imageView = initSkinWeatherIcon(0
                , SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.COLORED, mContext)
                , 0.000f, -0.025f, 0.000f, 0.000f);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return imageView;
    }

    private void addWeatherIcon()
    {
        mWeatherIcon = initWeatherIcon();
        mBlueBackground.addView(mWeatherIcon);
    }

    @Override
    public void detectOnTouch()
    {
        // The weekday label is not registered, so only the temperature and the slogan respond to
        // touch.
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mPerfectWeatherLabel, detectClickSkin.SET_TEXT);
    }
}
