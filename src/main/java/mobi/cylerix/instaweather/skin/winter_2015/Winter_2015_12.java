/*
 * Builds a square skin with no background drawable. Near the top sit a "HELLO" box and, below it,
 * the month name in a script typeface, both on translucent white. At the bottom a centred row
 * shows the temperature followed by the city. The hello box is made exactly as wide as the
 * measured month box, so the month text is set and measured while the views are built, before
 * displayText runs. detectOnTouch binds the temperature and city labels.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Winter_2015_12 extends SkinsBase {

    private TextView mLocalizationLabel,
            mHelloLabel,
            mMonthLabel,
            mTemperatureLabel;

    public Winter_2015_12(RelativeLayout skinBackground, WeatherModel weatherModel,
                          LocalizationModel localizationModel, int widthScreen, int mOptionSkin,
                          String skinPack, Constants.shareState shareState, boolean isThumb) {
        super(skinBackground, weatherModel, localizationModel, widthScreen,
                mOptionSkin, skinPack, shareState, isThumb);
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addViews();
    }

    @Override
    public void displayText() {
        mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
        mHelloLabel.setText(StringUtils.kerningOn("HELLO"));

        // "LLLL" is the standalone full month name, fixed to English whatever the device locale
        // (for example "December"). Unlike the other labels it is not upper-cased.
        String month = DateUtils.getFormattedDate(getTodayDate(), "LLLL", Locale.ENGLISH);
        mMonthLabel.setText(month);
    }

    private void addViews() {
        // The row is pinned to the bottom centre with the full mBackgroundMargin below it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params.bottomMargin = mBackgroundMargin;

        // The LinearLayout keeps its default horizontal orientation, so the temperature and city
        // sit side by side in the order added.
        LinearLayout layoutWeatherLocalization = new LinearLayout(mContext);
        layoutWeatherLocalization.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mTemperatureLabel = initSkinLabel(28, 640, 0, FontUtils.getDinProCondBoldTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
        mTemperatureLabel.setTextColor(Color.BLACK);
        layoutWeatherLocalization.addView(mTemperatureLabel);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mLocalizationLabel = initSkinLabel(28, 640, 0, FontUtils.getDinProCondBoldTypeface(mContext), params, false, true, 0.03125f, 0f, 0f, 0f);
        mLocalizationLabel.setTextColor(Color.BLACK);
        // Caps the city label at 0.75 of the width, 810 px at 1080, limiting how much of the row a
        // long city name can take.
        mLocalizationLabel.setMaxWidth((int) (mWidthScreen * 0.75f));
        layoutWeatherLocalization.addView(mLocalizationLabel);
        mSkinBackground.addView(layoutWeatherLocalization);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        // Top margin is 0.225 of the width, 243 px at 1080.
        params.topMargin = (int) (mWidthScreen * 0.225f);

        mHelloLabel = initSkinLabel(26, 640, Gravity.CENTER_HORIZONTAL, FontUtils.getDinProCondMediumTypeface(mContext),
                params, false, true, 0.0625f, 0.03125f, 0.0625f, 0f);
        mHelloLabel.setBackgroundColor(ResourcesUtils.getColor(R.color.transparent_white_15));
        mHelloLabel.setTextColor(Color.BLACK);
        // Id 2 is used by the month label's BELOW rule.
        mHelloLabel.setId(2);

        mSkinBackground.addView(mHelloLabel);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params.addRule(RelativeLayout.BELOW, mHelloLabel.getId());

        mMonthLabel = initSkinLabel(56, 640, 0, FontUtils.getZapfinoTypeface(mContext), params, false, true, 0.0625f, 0f, 0.0625f, 0f);
        // The month text is set here, not only in displayText, because the hello box's width comes
        // from measuring this label straight away.
        String month = DateUtils.getFormattedDate(getTodayDate(), "LLLL", Locale.ENGLISH);
        mMonthLabel.setText(month);
        mMonthLabel.setBackgroundColor(ResourcesUtils.getColor(R.color.transparent_white_15));
        mMonthLabel.setTextColor(Color.BLACK);
        // measure(0, 0) passes unspecified size specs, so the label reports the natural size of
        // its text and padding.
        mMonthLabel.measure(0, 0);

        mSkinBackground.addView(mMonthLabel);
        // The hello box takes the measured width of the month box
        mHelloLabel.setWidth(mMonthLabel.getMeasuredWidth());
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, detectClickSkin.SET_CITY);
        // The hello and month boxes are not registered for touch.
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }

}
