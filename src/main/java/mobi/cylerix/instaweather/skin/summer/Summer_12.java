/*
 * Shows a square summer card with a sunglasses image in the middle and three labels stacked upward
 * from the bottom edge: the date at the bottom, the location above it and the temperature above
 * that. Each label is placed ABOVE the one before it, so the date label must be added and given
 * its id first, then the location label. displayText() fills in the temperature, the city with its
 * country, and a day-plus-month date from getTodayDate() in the current locale. detectOnTouch()
 * links only the location and temperature labels to edit actions.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Summer_12 extends SkinsBase {
    private AutoScaleTextView mLocalizationLabel, mDateLabel, mTemperatureLabel;

    public Summer_12(RelativeLayout containerBase, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String textFont, Constants.shareState shareState, boolean isTemplatePreview) {
        super(containerBase, weatherModel, localizationModel, widthScreen, heightScreen, textFont, shareState, isTemplatePreview);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);
        addViews();

        // Assigned after super(...) has returned, so this value replaces whatever the base
        // constructor left in mTimestampType.
        mTimestampType = 0;
    }

    @Override
    public void displayText() {
        // temperature
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " ");

        // location, date
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry());
        // Two separately formatted parts are joined with a space. The "dd" pattern gives a
        // two-digit day and "LLLL" the full stand-alone month name, so an English locale reads
        // like "05 July".
        String dateDay = DateUtils.getFormattedDate(getTodayDate(), "dd", SkinsUtils.getCurrentLocale());
        String dateMonth = DateUtils.getFormattedDate(getTodayDate(), "LLLL", SkinsUtils.getCurrentLocale());
        mDateLabel.setText(dateDay + " " + dateMonth);
    }

    private void addViews() {
        // sunglasses
        ImageView imageView = new ImageView(mContext);
        // At 1080 px width the image is 759 x 270 px (759.996 truncated, and 270 exactly).
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.7037f), (int) (mWidthScreen * 0.2500f));
        imageParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParam);
        imageView.setImageResource(R.drawable.skin_okulary_kratka);
        mSkinBackground.addView(imageView);

        // timestamp
        RelativeLayout.LayoutParams timestampParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The date label anchors the whole stack: it is bottom-aligned with a 67 px margin at 1080
        // px width (67.986 truncated).
        timestampParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        timestampParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timestampParams.bottomMargin = (int) (mWidthScreen * 0.06295f);
        mDateLabel = initSkinLabel(16.0f, Gravity.NO_GRAVITY, FontUtils.getHeuristicaBoldItalicTypeface(mContext), timestampParams, false, true, 0, 0, 0, 0);
        // Ids 1 and 2 must be set before the following ABOVE rules read them through getId();
        // otherwise those rules would receive View.NO_ID.
        mDateLabel.setId(1);
        mSkinBackground.addView(mDateLabel);

        // location
        RelativeLayout.LayoutParams locationParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No margins are set between the stacked labels, so location and date sit directly against
        // each other.
        locationParams.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
        locationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLocalizationLabel = initSkinLabel(16.0f, Gravity.NO_GRAVITY, FontUtils.getHeuristicaBoldItalicTypeface(mContext), locationParams, false, true, 0, 0, 0, 0);
        mLocalizationLabel.setId(2);
        mSkinBackground.addView(mLocalizationLabel);

        // temperature
        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The temperature label needs no id of its own, because no other view is positioned
        // relative to it.
        temperatureParams.addRule(RelativeLayout.ABOVE, mLocalizationLabel.getId());
        temperatureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTemperatureLabel = initSkinLabel(16.0f, Gravity.NO_GRAVITY, FontUtils.getHeuristicaBoldItalicTypeface(mContext), temperatureParams, false, true, 0, 0, 0, 0);
        mSkinBackground.addView(mTemperatureLabel);
    }

    /**
     * The date label is not registered, so tapping it triggers no edit action from this skin.
     */
    @Override
    public void detectOnTouch() {
        // set location
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);

        // set temperature
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
