/*
 * Builds a skin with no background set in this class. A city label sits above a combined
 * temperature-and-date label, both anchored in the right half of the bottom edge. displayText
 * builds the lower label from the temperature, a bar and the day, month and year, and
 * detectOnTouch registers both labels. showFrame picks the matching numbered SVG file.
 * showFrameAfterSVGRenderComplete switches the text colour between white and red on frames 6 to
 * 11, and moves the inherited frame counter back to 5 at frame 11.
 */
package mobi.cylerix.instaweather.skin.animated_2;

import android.graphics.Color;
import android.widget.RelativeLayout;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseSVGAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_2_7 extends SkinBaseSVGAnimated {

    private AutoScaleTextView mTempAndDateLabel;
    private AutoScaleTextView mCityLabel;

    public Animated_2_7(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int backgroundMargin, String tagImage, Constants.shareState shareState, boolean isTemplatePreviewSample) {
        super(skinBackground, weatherModel, localizationModel, widthScreen, backgroundMargin, tagImage, shareState, isTemplatePreviewSample);
        addViews();
        initAnimation(12, 5, 4);
        showFrame(0);
        // This runs after addViews so that the labels exist. With frame 0 it gives both labels
        // their first colour, white, because addViews sets no text colour.
        showFrameAfterSVGRenderComplete(0);
    }

    @Override
    public void displayText() {
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        // A single Date is read once and feeds all three fields, so day, month and year come from
        // the same instant.
        Date todayDate = getTodayDate();
        String day = DateUtils.getFormattedDate(todayDate, "dd", SkinsUtils.getCurrentLocale());
        String month = DateUtils.getFormattedDate(todayDate, "MM", SkinsUtils.getCurrentLocale());
        String year = DateUtils.getFormattedDate(todayDate, "y", SkinsUtils.getCurrentLocale());

        // The result is the temperature, then " | ", then the day, month and year joined by dots,
        // in that order.
        StringBuilder temperatureAndDate = new StringBuilder(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true))
                .append(" | ").append(day)
                .append(".").append(month)
                .append(".").append(year);

        mTempAndDateLabel.setText(temperatureAndDate.toString());
    }

    private void addViews() {
        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temperatureParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A left margin of half the width puts the label's left edge at the horizontal centre; a
        // 1080 px width gives 540 px. The right and bottom margins use the shared background
        // margin.
        temperatureParams.setMargins((int)(mWidthScreen * 0.5f), 0, mBackgroundMargin, mBackgroundMargin);
        mTempAndDateLabel = initSkinLabel(26, 0, FontUtils.getDinProCondBlackTypeface(mContext), temperatureParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        // The id is set before cityParams reads it, so the ABOVE and ALIGN_LEFT rules resolve to
        // this label.
        mTempAndDateLabel.setId(1);
        mSkinBackground.addView(mTempAndDateLabel);

        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cityParams.addRule(RelativeLayout.ABOVE, mTempAndDateLabel.getId());
        cityParams.addRule(RelativeLayout.ALIGN_LEFT, mTempAndDateLabel.getId());
        // The right margin is one sixteenth of the width, and the left edge follows the label
        // below through ALIGN_LEFT.
        cityParams.rightMargin = (int)(mWidthScreen * 0.0625f);
        mCityLabel = initSkinLabel(46, 0, FontUtils.getDinProCondBlackTypeface(mContext), cityParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        mSkinBackground.addView(mCityLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mTempAndDateLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
    }

    @Override
    public void showFrame(final int frame) {
        super.showFrame(frame);
        // Files are numbered from 1, so frame 0 loads potworek-1.svg and frame 11 loads
        // potworek-12.svg.
        setSVGImageAsset(getSVGImageAssetSequence("animated_2/7/potworek-%d.svg", frame + 1, 12));
    }

    @Override
    protected void showFrameAfterSVGRenderComplete(int frame) {
        // If either label has not been created yet, the method returns and changes no colour.
        if (mTempAndDateLabel == null || mCityLabel == null) {
            return;
        }

        // Frames 1 to 5 fall to default and keep the current colour, white from frame 0. From
        // frame 6 the colour alternates red, white, red, white, red, white.
        switch (frame) {
            case 0:
                mTempAndDateLabel.setTextColor(Color.WHITE);
                mCityLabel.setTextColor(Color.WHITE);
                break;
            case 6:
                mTempAndDateLabel.setTextColor(Color.RED);
                mCityLabel.setTextColor(Color.RED);
                break;
            case 7:
                mTempAndDateLabel.setTextColor(Color.WHITE);
                mCityLabel.setTextColor(Color.WHITE);
                break;
            case 8:
                mTempAndDateLabel.setTextColor(Color.RED);
                mCityLabel.setTextColor(Color.RED);
                break;
            case 9:
                mTempAndDateLabel.setTextColor(Color.WHITE);
                mCityLabel.setTextColor(Color.WHITE);
                break;
            case 10:
                mTempAndDateLabel.setTextColor(Color.RED);
                mCityLabel.setTextColor(Color.RED);
                break;
            case 11:
                mTempAndDateLabel.setTextColor(Color.WHITE);
                mCityLabel.setTextColor(Color.WHITE);
                // At the last colour step it writes 5 into the inherited frame counter, so
                // playback resumes from frame 5 and the red-and-white flashing of frames 6 to 11
                // can recur.
                mCurrentFrame = 5;
                break;
            default:
                break;
        }
    }

}
