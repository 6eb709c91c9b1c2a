/*
 * Builds a square winter skin in three layers. A white band covers the top quarter, a snow image
 * covers the middle half and a white band covers the bottom quarter. On top sit an upper-cased
 * city label near the top, a date label pinned to the bottom, and a row above the date holding
 * temperature with conditions beside elevation. The constructor creates the views with no text;
 * displayText later fills and aligns them, and detectOnTouch hooks three labels to touch actions.
 * The date label must exist before the weather row is built, because the row places itself above
 * it by id.
 */
package mobi.cylerix.instaweather.skin.winter;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_8 extends SkinsBase {

    private TextView mDateLabel;
    private AutoScaleTextView mLocalizationLabel;
    private AutoScaleTextView mWeatherConditionsLabel;
    private AutoScaleTextView mElevation;
    private LinearLayout mLayoutWeatherElevation;

    public Winter_8(RelativeLayout skinBackground, WeatherModel weatherModel,
                    LocalizationModel localizationModel, int widthScreen,
                    int mOptionSkin, String skinPack,
                    Constants.shareState shareState, boolean isThumb) {
        super(skinBackground, weatherModel, localizationModel,
                widthScreen, mOptionSkin, skinPack, shareState, isThumb);
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addDrawableSkinBackground();
        addLocalizationLabel();
        // addDateLabel has to run before addWeatherConditionsLabel, because the weather row reads
        // mDateLabel's id to place itself above it. Swapping the two calls would dereference a
        // still-null field.
        addDateLabel();
        addWeatherConditionsLabel();
    }

    @Override
    public void displayText() {
        mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
        // Builds the left half of the row: temperature, a space, the upper-cased condition, then a
        // trailing " | ". That separator divides it from the elevation label placed right after it
        // in the same row.
        mWeatherConditionsLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " " + mWeatherModel.getWeather().toUpperCase() + " | ");
        mElevation.setText(SkinsUtils.setElevationUnit(mLocalizationModel.getElevation()).toUpperCase());

        // Formats today's date with the MEDIUM_DATE_FORMAT style key in the current locale, then
        // upper-cases it.
        String date = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
        mDateLabel.setText(date.toUpperCase());

        setGravityCenterHorizontal(mDateLabel);
        setGravityCenterHorizontal(mLocalizationLabel);
        // Half the screen width, by a one-bit right shift (1080 gives 540). The weather text and
        // the elevation text are aligned right and left against this half.
        int temp = mWidthScreen >> 1;
        setGravityRight(temp, mWeatherConditionsLabel);
        setGravityLeft(temp, mElevation);
    }

    private void addDrawableSkinBackground() {
        // The three layers stack to fill the square exactly. At width 1080 the top white band is
        // 270 tall, the centred snow image 540 and the bottom band 270, so 270 + 540 + 270 = 1080.
        // The top band has no placement rule, so it sits at the top-left of the RelativeLayout.
        float thickness = 0.25f;
        RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * thickness));
        FrameLayout frame = new FrameLayout(mContext);
        frame.setBackgroundColor(Color.WHITE);
        frame.setLayoutParams(params);
        mSkinBackground.addView(frame);

        thickness = 0.5f;
        RelativeLayout.LayoutParams params2 =
                new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * thickness));
        // -1 is RelativeLayout.TRUE and switches the rule on; the same value enables every boolean
        // rule in these skins.
        params2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        ImageView snow = new ImageView(mContext);
        snow.setImageResource(R.drawable.skin_snowboard_snow);
        snow.setLayoutParams(params2);
        mSkinBackground.addView(snow);

        thickness = 0.25f;
        RelativeLayout.LayoutParams params3
                = new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * thickness));
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        FrameLayout bottomFrame = new FrameLayout(mContext);
        bottomFrame.setBackgroundColor(Color.WHITE);
        bottomFrame.setLayoutParams(params3);
        mSkinBackground.addView(bottomFrame);
    }

    /**
     * Creates a horizontally centred Helvetica Light label whose four margins are fractions of the
     * screen width; for example 0.0625 of 1080 gives 67 px. With isBottomMargin it is also pinned
     * to the parent bottom. The label is returned without a parent, so each caller adds it.
     */
    private AutoScaleTextView initLabel(int mSize, int w, int h,
                                        float left, float top, float right, float bottom, int mColor,
                                        boolean isBottomMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.setMargins((int) (mWidthScreen * left), (int) (mWidthScreen * top),
                (int) (mWidthScreen * right), (int) (mWidthScreen * bottom));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        if (isBottomMargin) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        }

        Typeface typeface = FontUtils.getHelveticaLightTypeface(mContext);

        AutoScaleTextView label = initSkinLabel(mSize, 1, typeface, params, false, true, 0, 0, 0, 0);
        label.setTextColor(mColor);
        return label;
    }

    private void addLocalizationLabel() {
        // Top margin is 0.09765 of the width, 105 px at width 1080. Side margins of 67 px keep the
        // text off the edges.
        mLocalizationLabel = initLabel(28, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0.0625f, 0.09765f, 0.0625f, 0f, Color.BLACK, false);
        // Lets a long city name break onto a second line. The Futura typeface set below replaces
        // the Helvetica Light one from initLabel.
        mLocalizationLabel.setSingleLine(false);
        mLocalizationLabel.setMaxLines(2);
        mLocalizationLabel.setTypeface(FontUtils.getFuturaComExtraBoldTypeface(mContext));
        mSkinBackground.addView(mLocalizationLabel);
    }

    private void addWeatherConditionsLabel() {
        // The LinearLayout keeps its default horizontal orientation, so the weather and elevation
        // labels sit side by side in the order added, centred in the row.
        mLayoutWeatherElevation = new LinearLayout(mContext);
        mLayoutWeatherElevation.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        mLayoutWeatherElevation.setLayoutParams(params);

        float dimension = 15f;
        RelativeLayout.LayoutParams params2 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mWeatherConditionsLabel = initSkinLabel(dimension, 0,
                FontUtils.getHelveticaLightTypeface(mContext),
                params2, false, true, 0, 0, 0, 0);
        mWeatherConditionsLabel.setTextColor(Color.BLACK);
        mWeatherConditionsLabel.setId(1);

        params2.addRule(mWeatherConditionsLabel.getId(), 1);
        // Top margin for the row's labels is 0.8283125 of the width: 1080 × 0.8283125 = 894.58,
        // truncated to 894.
        int margin = (int) (mWidthScreen * 0.8283125f);
        params2.setMargins(0, margin, mBackgroundMargin, 0);

        // The elevation label is built from the same params2 object as the weather label, carrying
        // the margins set just above.
        mElevation = initSkinLabel(dimension, 0,
                FontUtils.getHelveticaLightTypeface(mContext),
                params2, false, true, 0, 0, 0, 0);
        mElevation.setTextColor(Color.BLACK);

        mLayoutWeatherElevation.addView(mWeatherConditionsLabel);
        mLayoutWeatherElevation.addView(mElevation);

        // getLayoutParams returns the params object set on the row earlier, so this adds the ABOVE
        // rule to it. mDateLabel must already exist and carry its id.
        params = (RelativeLayout.LayoutParams) mLayoutWeatherElevation.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, mDateLabel.getId());

        mSkinBackground.addView(mLayoutWeatherElevation);
    }

    private void addDateLabel() {
        mDateLabel = initLabel(15, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0f, 0f, 0f, 0.076f, Color.BLACK, true);
        mSkinBackground.addView(mDateLabel);
        // Id 2 is what the weather row's ABOVE rule refers to. It is already set when that rule is
        // built, because the constructor calls this method first.
        mDateLabel.setId(2);
    }

    @Override
    public void detectOnTouch() {
        // Only these three labels are registered; the date label is left out.
        mDetectTouchSkin.onDetectTouchSkin(mWeatherConditionsLabel, detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mElevation, detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, detectClickSkin.SET_CITY);
    }

}
