/*
 * Builds a skin banner with two labels: a city line and a time-and-date line. The constructor
 * sizes the background from the screen width and adds both labels. displayText fills the city line
 * as "I", then the i_love drawable in place of the character "2", then the uppercased city. It
 * fills the date line with the short time and medium date. detectOnTouch makes the city label the
 * SET_CITY touch target.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.RelativeLayout;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

/** Objects' view manager for Oxygen skin/theme */
public class Emotions_1 extends SkinsBase {

    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mDateLabel;

    /**
     * Rebuilt on every displayText call, because it holds the image span.
     */
    private SpannableString ss;

    public Emotions_1(RelativeLayout rootLayout, WeatherModel weatherModel, LocalizationModel localizationModel,
            int widthScreen, int backgroundMargin, String fontName, shareState shareState, boolean isPromo) {
        super(rootLayout, weatherModel, localizationModel, widthScreen, backgroundMargin, fontName, shareState, isPromo);

        // Height is 0.34375 of the width, so a 1080-px width gives 371 px. It runs before
        // addViews, which adds labels into mSkinBackground.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.34375f), R.drawable.skin_bg_gradient_horizontal);

        addViews();
    }

    @Override
    public void displayText() {
        // Index 2 is the character "2", which the image span replaces below.
        ss = new SpannableString("I 2 " + mLocalizationModel.getCity().toUpperCase());
        mCityLabel.setText(ss);

        // Measures with unspecified specs so getBaseline has text laid out before the drawable is
        // sized.
        mCityLabel.measure(0, 0);
        Drawable iLoveDrawable = mContext.getResources().getDrawable(R.drawable.i_love);
        if (iLoveDrawable != null) {
            // Height is the label's baseline, with width 0.9515 of that, so a baseline of 100
            // gives 95 by 100.
            iLoveDrawable.setBounds(0, 0, (int) (mCityLabel.getBaseline() * 0.9515f), mCityLabel.getBaseline());
        }
        ImageSpan iLoveSpan = new ImageSpan(iLoveDrawable, ImageSpan.ALIGN_BOTTOM);
        // Covers only the range [2, 3), the single "2" character.
        ss.setSpan(iLoveSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set again after the span is attached so the label shows the image.
        mCityLabel.setText(ss);

        Date date = getTodayDate();
        String time = DateUtils.getFormattedDate(date, "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
        String dateString = DateUtils.getFormattedDate(date, "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
        // Time and date are joined by two spaces and uppercased, for example the time string, two
        // spaces, then the date string.
        mDateLabel.setText((time + "  " + dateString).toUpperCase());
    }

    private void addViews() {
        RelativeLayout.LayoutParams cityMarginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is 2% of the width, so 1080 gives 21 px.
        cityMarginParams.setMargins(mBackgroundMargin, (int) (mWidthScreen * 0.02f), 0, 0);
        mCityLabel = initSkinLabel(58.0f, Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondBoldTypeface(mContext), cityMarginParams, true, true, 0.0f, 0.0f, 0.0625f, 0.0f);
        mSkinBackground.addView(mCityLabel);

        RelativeLayout.LayoutParams dateMarginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is 0.21485 of the width, so 1080 gives 232 px, inside the 371-px banner.
        dateMarginParams.setMargins(mBackgroundMargin, (int) (mWidthScreen * 0.21485f), 0, 0);
        mDateLabel = initSkinLabel(22.0f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext),
                dateMarginParams, true, true, 0.0f, 0.0f, 0.0625f, 0.0f);
        mSkinBackground.addView(mDateLabel);
    }

    @Override
    public void detectOnTouch() {
        // A tap on the city label reports SET_CITY.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
    }

}
