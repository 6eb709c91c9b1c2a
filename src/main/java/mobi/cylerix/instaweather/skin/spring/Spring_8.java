/*
 * Builds a square skin with a large fixed text label centered in the background and a summary
 * label along the bottom edge. The constructor sizes the background and runs addViews. displayText
 * writes the fixed text and builds the bottom line from temperature, weather and today's date.
 * detectOnTouch then maps the centered label to SET_TEXT and the bottom line to SET_TEMP.
 */
package mobi.cylerix.instaweather.skin.spring;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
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

public class Spring_8
    extends SkinsBase {

    private AutoScaleTextView mSpringTimeLabel;
    private AutoScaleTextView mBottomLabel;

    public Spring_8(final RelativeLayout skinsParentLayout,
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

        addViews();
    }

    @Override
    public void displayText() {
        mSpringTimeLabel.setText("SPRING TIME IS THE BEST TIME");

        Date today = getTodayDate();
        // The date parts are formatted separately in the current locale: "EEEE" gives the full
        // weekday, "dd" the two-digit day and "LLLL" the stand-alone full month name.
        String day_name = DateUtils.getFormattedDate(today, "EEEE", SkinsUtils.getCurrentLocale());
        String day_number = DateUtils.getFormattedDate(today, "dd", SkinsUtils.getCurrentLocale());
        String month = DateUtils.getFormattedDate(today, "LLLL", SkinsUtils.getCurrentLocale());

        String temperature = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true);
        // The bottom line reads temperature, space, weather, comma, weekday, comma, day, space,
        // month, and always ends with a space.
        StringBuilder date_string = new StringBuilder(temperature)
        .append(" ")
        .append(mWeatherModel.getWeather())
        .append(", ")
        .append(day_name)
        .append(", ")
        .append(day_number)
        .append(" ")
        .append(month)
        .append(" ");

        mBottomLabel.setText(date_string.toString());

        // The bottom label was created with gravity 0, so centering is applied here after the text
        // is set.
        setGravityCenterHorizontal(mBottomLabel);
    }

    private void addViews() {
        LayoutParams springTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                         LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers this label on its own; it has no rule tying it to the bottom
        // label, so the two can overlap if the text grows.
        springTimeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSpringTimeLabel = initSkinLabel(38.0f, Gravity.CENTER, FontUtils.getFFDinProBoldTypeface(mContext), springTimeParams, false, false, 0.275f, 0.0f, 0.275f, 0.0f);
        mSpringTimeLabel.setId(R.id.customText);
        // setLines makes the label exactly five lines tall, and setMaxLines(5) caps wrapping at
        // that same count.
        mSpringTimeLabel.setLines(5);
        mSpringTimeLabel.setMaxLines(5);

        mSkinBackground.addView(mSpringTimeLabel);

        LayoutParams dateParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bottom label sits mBackgroundMargin above the bottom edge of the background.
        dateParams.bottomMargin = mBackgroundMargin;
        mBottomLabel = initSkinLabel(18.0f, 0, FontUtils.getHeuristicaItalicTypeface(mContext), dateParams, false, true, 0.0f, 0.0f, 0.0f, 0.0f);

        mSkinBackground.addView(mBottomLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mSpringTimeLabel, Constants.detectClickSkin.SET_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mBottomLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
