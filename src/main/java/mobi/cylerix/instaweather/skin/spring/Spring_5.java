/*
 * Builds a full-width skin half as tall as it is wide. Stacked from the bottom up are a date
 * label, a line joining temperature and weather, and a drawable image, all centered horizontally.
 * The constructor sizes the background and runs addViews, and displayText fills both labels from
 * the weather model and today's date. Each view's ABOVE rule points at the id of the view added
 * just before it, so the stack only holds together if the date label is created first.
 */
package mobi.cylerix.instaweather.skin.spring;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_5
    extends SkinsBase {

    private AutoScaleTextView mWeatherLabel;
    private AutoScaleTextView mDateLabel;

    public Spring_5(final RelativeLayout skinsParentLayout,
                    final WeatherModel weatherModel,
                    final LocalizationModel localizationModel,
                    final int orientation,
                    final int city_id,
                    final String city,
                    final Constants.shareState shareState,
                    final boolean unitSign) {

        super(skinsParentLayout, weatherModel, localizationModel,
                orientation, city_id, city, shareState, unitSign);

        // mWidthScreen / 2 is already integer division, so 1080 gives 540 px and the cast leaves
        // the value unchanged.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen/2), 0);

        addViews();
    }

    @Override
    public void displayText() {
        String temperature = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true);
        // Temperature and weather description share one label, separated by two spaces.
        mWeatherLabel.setText(temperature + "  " + mWeatherModel.getWeather());

        // The date text is built from three parts formatted separately in the current locale:
        // "EEEE" for the full weekday name, "dd" for the two-digit day of month and "LLLL" for the
        // stand-alone full month name. They are joined as weekday, comma, day, month.
        Date today = getTodayDate();
        String day_name = DateUtils.getFormattedDate(today, "EEEE", SkinsUtils.getCurrentLocale());
        String day_number = DateUtils.getFormattedDate(today, "dd", SkinsUtils.getCurrentLocale());
        String month = DateUtils.getFormattedDate(today, "LLLL", SkinsUtils.getCurrentLocale());
        // The appended space stays at the end of the label text after the month.
        month = month + " ";
        mDateLabel.setText(day_name + ", " + day_number + " " + month);
    }

    private void addViews() {
        LayoutParams dateParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                   LayoutParams.WRAP_CONTENT);
        dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dateParams.bottomMargin = mBackgroundMargin;
        mDateLabel = initSkinLabel(18.0f, Gravity.CENTER, FontUtils.getHeuristicaItalicTypeface(mContext), dateParams, false, false, 1.0f/16.0f, 0.0f, 1.0f/16.0f, 0.0f);
        // Ids 1 and 2 are set before the next view's params read them through getId; the image
        // depends on id 2 and the weather label on id 1.
        mDateLabel.setId(1);
        mSkinBackground.addView(mDateLabel);

        LayoutParams weatherParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                      LayoutParams.WRAP_CONTENT);
        weatherParams.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
        weatherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mWeatherLabel = initSkinLabel(18.0f, Gravity.CENTER, FontUtils.getHeuristicaBoldItalicTypeface(mContext), weatherParams, false, false, 1.0f/16.0f, 0.0f, 1.0f/16.0f, 0.0f);
        mWeatherLabel.setId(2);
        mSkinBackground.addView(mWeatherLabel);

        // At 1080 px the image box is (int)(0.4625 * 1080) = 499 by (int)(0.2405 * 1080) = 259 px,
        // so its proportions stay fixed as the width changes.
        LayoutParams springParams = new LayoutParams((int) (0.4625f * mWidthScreen),
                                                     (int) (0.2405f * mWidthScreen));
        springParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        springParams.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
        // The gap between image and weather label is (int)(1080 / 32) = 33 px.
        springParams.bottomMargin = (int) (mWidthScreen * (1/32.0f));

        ImageView springImage = new ImageView(mContext);
        springImage.setImageResource(R.drawable.hellospring);
        springImage.setLayoutParams(springParams);
        mSkinBackground.addView(springImage);
    }

    @Override
    public void detectOnTouch() {
        // Only the weather label is registered for touch, mapped to SET_TEMP.
        mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
