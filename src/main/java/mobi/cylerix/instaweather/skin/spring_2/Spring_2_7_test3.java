/*
 * Lays out a skin with a temperature row framed by two line images, a picture under the row, and
 * an "is here" label under the picture, all sized as fractions of mWidthScreen. The constructor
 * configures the background and then calls addViews to create the two labels. displayText fills
 * the labels, and detectOnTouch hands them to mDetectTouchSkin, so both depend on construction
 * having run first.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_7_test3 extends SkinsBase {
    /**
     * Built in addViews; displayText sets its fixed text and detectOnTouch registers it for
     * SET_TEXT.
     */
    private TextView mIsHereLabel;
    /**
     * Sits between the two line images and is registered for SET_TEMP touches.
     */
    private TextView mTemperatureLabel;

    public Spring_2_7_test3(RelativeLayout view, WeatherModel weatherModel, LocalizationModel localizationModel,
                               int typeFont, int styleFont, String model, Constants.shareState type, boolean newSkinDisplay){
        super(view, weatherModel, localizationModel, typeFont, styleFont, model, type, newSkinDisplay);

        // Height is 0.4785 of the screen width, for example (int)516.78 = 516 px on a 1080 px
        // screen, while width wraps the content.
        setSkinBackgroundParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(mWidthScreen * 0.4785f), R.drawable.skin_bg_gradient_horizontal_center_reverted);

        // Must follow the background call since every view is added into mSkinBackground.
        addViews();
        // Set only once the views exist; this skin stores 3.
        mTypeStartPosition = 3;
    }

    @Override
    public void displayText() {
        // Reads the model's temperature anew on every call and adds one trailing space before it
        // is shown.
        String degree = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " ";

        mTemperatureLabel.setText(degree);
        mIsHereLabel.setText("is here");

        setGravityCenterHorizontal(mTemperatureLabel);
    }

    private void addViews(){
        // Used for the row's left, top and right margins. The bottom is 0, so the gap below comes
        // from the picture's top margin.
        int margin = mBackgroundMargin;

        /* Line with temperature */
        LinearLayout containerTemperatureLine = new LinearLayout(mContext);
        RelativeLayout.LayoutParams paramsTemperatureLine = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTemperatureLine.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsTemperatureLine.setMargins(margin, margin, margin, 0);
        containerTemperatureLine.setLayoutParams(paramsTemperatureLine);
        containerTemperatureLine.setGravity(Gravity.CENTER);
        // Id 1 is read back through getId() by the picture's BELOW rule, so it has to be assigned
        // before that rule.
        containerTemperatureLine.setId(1);
        containerTemperatureLine.setOrientation(LinearLayout.HORIZONTAL);

        // Line images measure 0.0925 by 0.0625 of the screen width. At 1080 px that is 99 by 67 px
        // after the int cast truncates 99.9 and 67.5.
        int widthTemperatureLine = (int)(mWidthScreen * 0.0925f);
        int heightTemperatureTemperatureLine = (int)(mWidthScreen * 0.0625f);

        { /* left_line */
            ImageView imageTemperatureLeftLine = new ImageView(mContext);
            LinearLayout.LayoutParams paramsTemperatureLeftLine = new LinearLayout.LayoutParams(widthTemperatureLine, heightTemperatureTemperatureLine);
            // With weights 4, 3 and 4, any extra row width goes mostly to the two lines rather
            // than to the label.
            paramsTemperatureLeftLine.weight = 4;
            imageTemperatureLeftLine.setLayoutParams(paramsTemperatureLeftLine);
            imageTemperatureLeftLine.setImageResource(R.drawable.white_line);
            containerTemperatureLine.addView(imageTemperatureLeftLine);
        }

        { /* temperatureLabel */
            LinearLayout.LayoutParams paramsTemperatureLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsTemperatureLabel.weight = 3;
            mTemperatureLabel = initSkinLabel(24, 0, FontUtils.getHeuristicaBoldItalicTypeface(mContext), paramsTemperatureLabel, false, true, 0, 0, 0, 0);
            // Side padding of 0.015625 of the screen width, 16 px at 1080 px, separates the digits
            // from the lines.
            mTemperatureLabel.setPadding((int)(mWidthScreen * 0.015625f), 0, (int)(mWidthScreen * 0.015625f), 0);
            containerTemperatureLine.addView(mTemperatureLabel);
        }

        { /* right_line */
            ImageView imageTemperatureRightLine = new ImageView(mContext);
            LinearLayout.LayoutParams paramsTemperatureRightLine = new LinearLayout.LayoutParams(widthTemperatureLine, heightTemperatureTemperatureLine);
            paramsTemperatureRightLine.weight = 4;
            imageTemperatureRightLine.setLayoutParams(paramsTemperatureRightLine);
            imageTemperatureRightLine.setImageResource(R.drawable.white_line);
            containerTemperatureLine.addView(imageTemperatureRightLine);
        }

        mSkinBackground.addView(containerTemperatureLine);

        { /* spring is here image */
            // Picture size is 0.6125 by 0.1295 of the screen width, for example 661 by 139 px at
            // 1080 px.
            RelativeLayout.LayoutParams paramsSpringIsHere= new RelativeLayout.LayoutParams((int)(mWidthScreen * 0.6125f), (int)(mWidthScreen * 0.1295f));
            paramsSpringIsHere.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsSpringIsHere.addRule(RelativeLayout.BELOW, containerTemperatureLine.getId());
            paramsSpringIsHere.topMargin = (int)(mWidthScreen * 0.015625f);

            ImageView imageTemperatureRightLine = new ImageView(mContext);
            imageTemperatureRightLine.setImageResource(R.drawable.springishere);
            imageTemperatureRightLine.setLayoutParams(paramsSpringIsHere);
            // Id 2 is the value hard-coded in the label's BELOW rule. The two must change
            // together, or the label loses its anchor.
            imageTemperatureRightLine.setId(2);
            mSkinBackground.addView(imageTemperatureRightLine);
        }

        { /* is here label, below the image with id 2 */
            RelativeLayout.LayoutParams paramsDistance = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 0x00000002 equals the picture's id 2, placing the label beneath it with a 16 px gap
            // at 1080 px.
            paramsDistance.addRule(RelativeLayout.BELOW, 0x00000002);
            paramsDistance.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsDistance.topMargin = (int)(mWidthScreen * 0.015625f);

            mIsHereLabel = initSkinLabel(24, Gravity.START, FontUtils.getHeuristicaBoldItalicTypeface(mContext), paramsDistance, false, true, 0.0625f, 0, 0.0625f, 0);
            mIsHereLabel.setId(R.id.customText);
            mSkinBackground.addView(mIsHereLabel);
        }
    }

    @Override
    public void detectOnTouch(){
        // Label taps trigger SET_TEXT and temperature taps trigger SET_TEMP. Both fields exist
        // once the constructor has run addViews.
        mDetectTouchSkin.onDetectTouchSkin(mIsHereLabel, Constants.detectClickSkin.SET_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
