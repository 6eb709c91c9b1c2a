/*
 * Builds a full-width skin showing a temperature flanked by two line images, with a drawable image
 * below it and a text label at the bottom of the stack. The constructor sizes the background and
 * then runs addViews. displayText writes the temperature and the fixed text, and detectOnTouch
 * registers both labels. The temperature row is a horizontal LinearLayout with id 1 and the image
 * below it has id 2. The text label is placed BELOW that image, so each rule depends on an id set
 * earlier.
 */
package mobi.cylerix.instaweather.skin.spring;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_7
    extends SkinsBase {

    private TextView mTemperatureLabel;
    private TextView mIsHereLabel;

    public Spring_7(final RelativeLayout skinsParentLayout,
                    final WeatherModel weatherModel,
                    final LocalizationModel localizationModel,
                    final int orientation,
                    final int city_id,
                    final String city,
                    final Constants.shareState shareState,
                    final boolean unitSign) {

        super(skinsParentLayout, weatherModel, localizationModel,
                orientation, city_id, city, shareState, unitSign);

        // At 1080 px wide the background is (int)(1080 * 0.4785) = 516 px tall.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.4785f), 0);

        addViews();
    }

    @Override
    public void displayText() {
        String temperature = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true);
        // A trailing space is appended after the formatted temperature.
        mTemperatureLabel.setText(temperature + " ");
        mIsHereLabel.setText("is here");

        // The label was created with gravity 0, so horizontal centering is applied here, after its
        // text is set.
        setGravityCenterHorizontal(mTemperatureLabel);
    }

    private void addViews() {
        int margin = mBackgroundMargin;
        LinearLayout temperatureLayout = new LinearLayout(mContext);
        LayoutParams temperatureLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        temperatureLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // mBackgroundMargin is applied left, top and right only; the image below supplies its own
        // top margin instead.
        temperatureLayoutParams.setMargins(margin, margin, margin, 0);
        temperatureLayout.setLayoutParams(temperatureLayoutParams);
        // Gravity.CENTER centers the three children within the row in both directions.
        temperatureLayout.setGravity(Gravity.CENTER);
        temperatureLayout.setId(1);
        temperatureLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView leftRuler = new ImageView(mContext);
        // Each ruler is (int)(0.0925 * 1080) = 99 px wide and as tall as its drawable; both rulers
        // share width and weight, so the row is symmetric around the temperature.
        LinearLayout.LayoutParams leftRulerParams = new LinearLayout.LayoutParams((int) (0.0925f * mWidthScreen), ViewGroup.LayoutParams.WRAP_CONTENT);
        leftRulerParams.weight = 4.0f;
        leftRuler.setLayoutParams(leftRulerParams);
        leftRuler.setImageResource(R.drawable.white_line);
        temperatureLayout.addView(leftRuler);

        LinearLayout.LayoutParams temperatureLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                                         LayoutParams.WRAP_CONTENT);
        // The row's weights run 4, 3, 4 across left ruler, label and right ruler.
        temperatureLabelParams.weight = 3.0f;
        mTemperatureLabel = initSkinLabel(24.0f, 0, FontUtils.getHeuristicaBoldItalicTypeface(mContext), temperatureLabelParams, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        // The padding of (int)(1080 / 64) = 16 px on each side keeps the number clear of the
        // rulers.
        mTemperatureLabel.setPadding((int) (mWidthScreen/64.0f), 0, (int)(mWidthScreen/64.0f), 0);
        temperatureLayout.addView(mTemperatureLabel);

        ImageView rightRuler = new ImageView(mContext);
        LinearLayout.LayoutParams rightRulerParams = new LinearLayout.LayoutParams((int) (0.0925f * mWidthScreen), ViewGroup.LayoutParams.WRAP_CONTENT);
        rightRulerParams.weight = 4.0f;
        rightRuler.setLayoutParams(rightRulerParams);
        rightRuler.setImageResource(R.drawable.white_line);
        temperatureLayout.addView(rightRuler);

        // The row is attached only after all three children are in it, in left-to-right order.
        mSkinBackground.addView(temperatureLayout);

        // At 1080 px the image box is (int)(0.6125 * 1080) = 661 by (int)(0.1295 * 1080) = 139 px.
        LayoutParams spriengIsHereParams = new LayoutParams((int) (0.6125f * mWidthScreen),
                                                            (int) (0.1295f * mWidthScreen));
        spriengIsHereParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        spriengIsHereParams.addRule(RelativeLayout.BELOW, temperatureLayout.getId());
        // The gap below the row is (int)(1080 / 64) = 16 px, the same gap used under the image.
        spriengIsHereParams.topMargin = (int) (mWidthScreen * (1/64.0f));

        ImageView springIsHereButton = new ImageView(mContext);
        springIsHereButton.setImageResource(R.drawable.springishere);
        springIsHereButton.setLayoutParams(spriengIsHereParams);
        springIsHereButton.setId(2);
        mSkinBackground.addView(springIsHereButton);

        LayoutParams isHereParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                     LayoutParams.WRAP_CONTENT);
        isHereParams.addRule(RelativeLayout.BELOW, springIsHereButton.getId());
        isHereParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        isHereParams.topMargin = (int) (mWidthScreen * (1/64.0f));
        // Unlike the temperature label, this label is built with Gravity.START.
        mIsHereLabel = initSkinLabel(24.0f, Gravity.START, FontUtils.getHeuristicaBoldItalicTypeface(mContext), isHereParams, false, true, 1/16.0f, 0.0f, 1/16.0f, 0.0f);
        // The text label takes the shared R.id.customText id and is the one mapped to SET_TEXT.
        mIsHereLabel.setId(R.id.customText);

        mSkinBackground.addView(mIsHereLabel);
    }

    @Override
    public void detectOnTouch() {
        // Two labels are touchable: the text label with SET_TEXT and the temperature with
        // SET_TEMP.
        mDetectTouchSkin.onDetectTouchSkin(mIsHereLabel, Constants.detectClickSkin.SET_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
