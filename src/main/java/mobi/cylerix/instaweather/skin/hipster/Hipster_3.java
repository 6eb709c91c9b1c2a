/*
 * Builds a square weather card centred on the skin background. A green hexagon holds the HIPSTER
 * weather icon, with day-of-month and short weekday labels on either side of it, a temperature
 * label at its bottom, and a row of two white line images around a condition label. A script-font
 * city label sits over the hexagon's centre but is a child of the background itself. The
 * constructor runs addViews, which creates every view and assigns the label fields; displayText
 * then fills them from the weather and localization models and today's date, and detectOnTouch
 * registers the city and temperature labels for touch. Every size is a fraction of mWidthScreen.
 */
package mobi.cylerix.instaweather.skin.hipster;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.Date;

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
import mobi.cylerix.instaweather.utils.StringUtils;
import mobi.cylerix.instaweather.view.AutoResizeTextView;

public class Hipster_3 extends SkinsBase {
    private AutoScaleTextView mDayInMonthLabel;
    private AutoScaleTextView mWeekdayLabel;
    /**
     * This is the only label that is an AutoResizeTextView, and addViews configures it by hand
     * instead of through initSkinLabel.
     */
    private AutoResizeTextView mCityLabel;
    private AutoScaleTextView mTempertatureLabel;
    private AutoScaleTextView mDaytimeLabel;

    public Hipster_3(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
                     int widthPixel, int heightPixel, String shareSource, shareState shareState, boolean forceMetricUnit) {
        super(skinBackground, weatherModel, localizationModel, widthPixel, heightPixel, shareSource, shareState, forceMetricUnit);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        // addViews has to run here because it assigns every label field; displayText and
        // detectOnTouch dereference those fields and would throw NullPointerException before it.
        addViews();
        mTimestampType = 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see mobi.cylerix.instaweather.skin.SkinsBase#displayText()
     */
    @Override
    public void displayText() {
        // The date is read once so that the day number and the weekday both come from the same
        // Date.
        Date today = getTodayDate();
        // "dd" always gives two digits, so day 5 becomes "05"; below, "EE" gives the short weekday
        // name in the current locale, which is then uppercased.
        String strDate = DateUtils.getFormattedDate(today, "dd", SkinsUtils.getCurrentLocale());
        mDayInMonthLabel.setText(strDate);

        String dayOfWeek = DateUtils.getFormattedDate(today, "EE", SkinsUtils.getCurrentLocale());
        mWeekdayLabel.setText(dayOfWeek.toUpperCase());

        // The city name gets one space on each side before it reaches the label.
        mCityLabel.setText(" " + mLocalizationModel.getCity() + " ");

        double temperature = mWeatherModel.getTemperature();
        mTempertatureLabel.setText(SkinsUtils.setTemperatureDegree(temperature, false));

        // The label named for daytime actually shows the description derived from the weather icon
        // code; the text is letter-spaced by kerningOn first and uppercased after.
        String daytime = SkinsUtils.getWeatherDescription(mWeatherModel.getWeatherIcon(), false);
        mDaytimeLabel.setText(StringUtils.kerningOn(daytime).toUpperCase());

        // These centring helpers run after the text is set in displayText, not when the views are
        // built.
        setGravityCenterHorizontal(mCityLabel);
        setGravityCenterVertical(mDayInMonthLabel);
        setGravityCenterVertical(mWeekdayLabel);
    }

    private void addViews() {
        // Example with mWidthScreen 1080: the hexagon is 729 x 839 px, since the int cast
        // truncates 839.7, and it is centred in the background.
        LayoutParams backLayoutParams = new LayoutParams((int) (mWidthScreen * 0.675f),
                (int) (mWidthScreen * 0.7775f));
        backLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout rlBack = new RelativeLayout(mContext);
        rlBack.setId(1);
        rlBack.setLayoutParams(backLayoutParams);
        rlBack.setBackgroundResource(R.drawable.skin_hipster_green_hexagon);
        mSkinBackground.addView(rlBack);

        // At 1080 the icon is 162 px square and sits 83 px below the hexagon's top, centred
        // horizontally.
        int weatherIconSize = (int) (mWidthScreen * 0.15f);
        int icon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.HIPSTER, mContext);

        LayoutParams iconLayoutParams = new LayoutParams(weatherIconSize, weatherIconSize);
        iconLayoutParams.topMargin = (int) (mWidthScreen * 0.0775f);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView ivIcon = initSkinWeatherIcon(-1, icon, 0, 0, 0, 0);
        // The id has to be set before the rules below read ivIcon.getId(), because addRule stores
        // the number at call time; LEFT_OF and ALIGN_BOTTOM resolve only because both labels are
        // siblings of the icon in rlBack.
        ivIcon.setId(2);
        ivIcon.setLayoutParams(iconLayoutParams);
        rlBack.addView(ivIcon);

        //inicjalizacji numeru dnia miesiąca, wygląd, rozmiar, etc
        LayoutParams numericDayLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numericDayLayoutParams.addRule(RelativeLayout.LEFT_OF, ivIcon.getId());
        numericDayLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ivIcon.getId());
        // The day number ends at the icon's left edge and shares its bottom edge; the weekday
        // label below mirrors this on the right, so the icon sits between them.
        mDayInMonthLabel = initSkinLabel(20, 0, FontUtils.getGothamBookTypeface(mContext), numericDayLayoutParams, false, true, 0, 0, 0, 0.0365f);
        rlBack.addView(mDayInMonthLabel);

        //inicjalizacji nazwy dnia tygodnia, wygląd, rozmiar, etc.
        LayoutParams dayLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dayLayoutParams.addRule(RelativeLayout.RIGHT_OF, ivIcon.getId());
        dayLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ivIcon.getId());
        mWeekdayLabel = initSkinLabel(20, 0, FontUtils.getGothamBookTypeface(mContext), dayLayoutParams, false, true, 0, 0, 0, 0.0365f);
        rlBack.addView(mWeekdayLabel);

        //inicjalizacji nazwy miasta, wygląd, rozmiar, etc.
        LayoutParams cityLayoutParams = new LayoutParams((int) (mWidthScreen * 0.46295f), (int)(mWidthScreen * 0.3f));
        cityLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCityLabel = new AutoResizeTextView(mContext);
        mCityLabel.setLayoutParams(cityLayoutParams);
        mCityLabel.setGravity(Gravity.CENTER);
        mCityLabel.setTextColor(0xffffffff);
        // The size scales with width: 1080 x 0.00275 x 54 gives 160.38, in setTextSize's default
        // sp unit.
        mCityLabel.setTextSize(mWidthScreen * 0.00275f * 54);
        mCityLabel.setTypeface(FontUtils.getHipsterScriptProTypeface(mContext));
        mCityLabel.setSingleLine(true);
        // The top padding (45 px at 1080) pushes the centred text downward inside its box.
        mCityLabel.setPadding(0, (int)(mWidthScreen * 0.0425f), 0, 0);
        mSkinBackground.addView(mCityLabel);

        //inicjalizacji temperatury, wygląd, rozmiar, etc.
        LayoutParams backLayoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.1f));
        backLayoutParams2.bottomMargin = mBackgroundMargin;
        backLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTempertatureLabel = initSkinLabel(20, 0, FontUtils.getGothamBookTypeface(mContext), backLayoutParams2, false, true, 0, 0.0125f, 0, 0);
        // Id 3 is set before the line row's ABOVE rule reads it, which places the row directly
        // over the temperature label.
        mTempertatureLabel.setId(3);
        rlBack.addView(mTempertatureLabel);

        //Layout preskoczenie z 'wybrzuszonymi' bialymi paskami
        LinearLayout lineLayout = new LinearLayout(mContext);
        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lineLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineLayoutParams.addRule(RelativeLayout.ABOVE, mTempertatureLabel.getId());
        lineLayout.setLayoutParams(lineLayoutParams);
        lineLayout.setGravity(Gravity.CENTER);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);

        //obrazki bialej linii - lewa strona
        ImageView signLeftIV = new ImageView(mContext);
        // Each line image is a fixed 99 px wide at 1080; with the label's weight of 3 the row's
        // weights run 4:3:4.
        LinearLayout.LayoutParams signLP = new LinearLayout.LayoutParams((int) (mWidthScreen * 0.0925f), LayoutParams.WRAP_CONTENT);
        signLP.weight = 4;
        signLeftIV.setLayoutParams(signLP);
        signLeftIV.setImageResource(R.drawable.white_line);
        lineLayout.addView(signLeftIV);
        //znak pory dnia, wygląd, rozmiar, etc.
        LinearLayout.LayoutParams dayTimeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dayTimeLayoutParams.weight = 3;
        // Children are added left to right: left line, then this label, then the right line.
        mDaytimeLabel = initSkinLabel(16, 0, FontUtils.getGothamBoldTypeface(mContext), dayTimeLayoutParams, false, true, 0.015625f, 0, 0.015625f, 0);

        lineLayout.addView(mDaytimeLabel);
        //obrazki bialej linii - prawa strona
        ImageView signRightIV = new ImageView(mContext);
        LinearLayout.LayoutParams signRP = new LinearLayout.LayoutParams((int) (mWidthScreen * 0.0925f), LayoutParams.WRAP_CONTENT);
        signRP.weight = 4;
        signRightIV.setLayoutParams(signRP);
        signRightIV.setImageResource(R.drawable.white_line);
        lineLayout.addView(signRightIV);
        //dodanie 'wybrzuszonych' bialych paskow do tla
        rlBack.addView(lineLayout);
    }

    @Override
    public void detectOnTouch() {
        // Only the city and temperature labels are registered, as SET_CITY and SET_TEMP; the date
        // and condition labels get no touch target.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTempertatureLabel, detectClickSkin.SET_TEMP);
    }
}
