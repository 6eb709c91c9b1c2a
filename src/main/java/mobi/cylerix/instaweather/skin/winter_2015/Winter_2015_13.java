/*
 * Builds a square winter skin with a fixed three-line WAITING FOR SUMMER caption near the top and
 * a bottom row showing the temperature and then the city, all in black. The constructor sizes the
 * background and then calls addViews, which creates and places the labels. displayText fills them
 * from the weather and localization models, and detectOnTouch registers the city and temperature
 * labels for taps. The labels are assigned only in addViews, so the other two methods need the
 * constructor to have finished.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Winter_2015_13 extends SkinsBase {

    private TextView mWaitingForLabel, mLocalizationLabel, mTemperatureLabel;

    public Winter_2015_13(RelativeLayout rl, WeatherModel wm, LocalizationModel lm, int widthPreview, int dashesSize, String timelapseFilePath, Constants.shareState shareState, boolean factorial_preview) {
        super(rl, wm, lm, widthPreview, dashesSize, timelapseFilePath, shareState, factorial_preview);
        // Width and height are both mWidthScreen, so the skin is square. addViews runs after this
        // because it reads the inherited width, context and background.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_winter_waiting_border);
        addViews();
    }

    @Override
    public void displayText() {
        mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        // The caption does not depend on either model, and its newlines split it into three lines.
        mWaitingForLabel.setText(StringUtils.kerningOn("WAITING\nFOR\nSUMMER"));
    }

    private void addViews() {
        // The caption box is sized from the screen width. For mWidthScreen 1000 it is 420 by 315
        // px with a 255 px top margin, and the int casts drop any fraction.
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams((int) (0.42f * mWidthScreen),
                (int) (0.315f * mWidthScreen));
        arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        arrowParams.topMargin = (int) (0.255f * mWidthScreen);
        mWaitingForLabel = (TextView) initSkinLabel(40f, 640, Gravity.CENTER, FontUtils.getDinProCondBoldTypeface(mContext), arrowParams, false, false, 0f, 0f, 0f, 0f);
        mWaitingForLabel.setTextColor(Color.BLACK);
        // Adds 2 px between the caption lines and keeps the line-height multiplier at 1.
        mWaitingForLabel.setLineSpacing(2f, 1f);
        mSkinBackground.addView(mWaitingForLabel);

        RelativeLayout.LayoutParams tempLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tempLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tempLabelParams.bottomMargin = mBackgroundMargin;
        // The LinearLayout keeps its default horizontal orientation, so the temperature and city
        // labels added to it sit side by side in that order. The whole row is centred on the
        // bottom edge of the background.
        LinearLayout labelLayout = new LinearLayout(mContext);
        labelLayout.setLayoutParams(tempLabelParams);

        RelativeLayout.LayoutParams bottomLabelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTemperatureLabel = (TextView) initSkinLabel(28f, 640, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), bottomLabelLayoutParams, false, true, 0f, 0f, 0f, 0f);
        mTemperatureLabel.setTextColor(Color.BLACK);
        labelLayout.addView(mTemperatureLabel);

        bottomLabelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLocalizationLabel = (TextView) initSkinLabel(28f, 640, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), bottomLabelLayoutParams, false, true, (1f/32f), 0f, 0f, 0f);
        mLocalizationLabel.setTextColor(Color.BLACK);
        // Caps the city label at three quarters of the width, which is 750 px for a 1000 px
        // screen, so a long name stays within that width.
        mLocalizationLabel.setMaxWidth((int) (0.75f * mWidthScreen));
        labelLayout.addView(mLocalizationLabel);

        mSkinBackground.addView(labelLayout);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
