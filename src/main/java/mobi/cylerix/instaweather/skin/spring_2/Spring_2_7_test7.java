/*
 * Builds a skin overlay on a gradient background whose height scales with screen width. The top
 * row holds two line images on either side of the temperature, a centered picture sits below that
 * row, and an "is here" label sits below the picture. The constructor sizes the background, then
 * addViews creates the views and keeps both labels in fields. displayText fills those labels and
 * detectOnTouch registers them, so both methods rely on the constructor having finished. Every
 * size is a float fraction of mWidthScreen cast to int, which truncates toward zero.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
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

public class Spring_2_7_test7 extends SkinsBase {

    private TextView mTemperatureLabel;
    private TextView mIsHereLabel;

    public Spring_2_7_test7(RelativeLayout root, WeatherModel weatherModel,
                            LocalizationModel localizationModel, int theme, int id, String locale, Constants.shareState type, boolean skin) {
        super(root, weatherModel, localizationModel, theme, id, locale, type, skin);

        // Width wraps the content while height is fixed to a fraction of screen width; on a 1080
        // px screen (int) (1080 * 0.4785f) gives 516 px.
        setSkinBackgroundParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.4785f), R.drawable
                .skin_bg_gradient_horizontal_center_reverted);
        addViews();

        // Assigned only after super and addViews return, so any code those calls run still sees
        // the field's earlier value.
        mTypeStartPosition = 7;
    }

    @Override
    public void displayText() {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " ");
        mIsHereLabel.setText("is here");

        // Only the temperature label is re-centered, and only after its new text has been set.
        setGravityCenterHorizontal(mTemperatureLabel);
    }

    private void addViews() {

        RelativeLayout.LayoutParams params;

        // add text
        LinearLayout tempLayout = new LinearLayout(mContext);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(mBackgroundMargin, mBackgroundMargin, mBackgroundMargin, 0);
        tempLayout.setLayoutParams(params);
        tempLayout.setGravity(Gravity.CENTER);
        // The fixed ids 1 and 2 are the anchors for the BELOW rules further down, chaining row,
        // picture and text label top to bottom; they must stay distinct among mSkinBackground's
        // children for those anchors to be unambiguous.
        tempLayout.setId(1);
        tempLayout.setOrientation(LinearLayout.HORIZONTAL);

        // One size for both line images: on a 1080 px screen the width is (int) (1080 * 0.0925f) =
        // 99 px and the height is (int) (1080 * 0.0625f) = 67 px, so the row stays symmetric.
        int width = (int) (mWidthScreen * 0.0925f);
        int height = (int) (mWidthScreen * 0.0625f);

        ImageView imageViewLeft = new ImageView(mContext);
        LinearLayout.LayoutParams imageViewLeftParams = new LinearLayout.LayoutParams(width, height);
        // Weights 4, 3, 4 only share out width the row has left over beyond its children's
        // measured sizes.
        imageViewLeftParams.weight = 4;
        imageViewLeft.setLayoutParams(imageViewLeftParams);
        imageViewLeft.setImageResource(R.drawable.white_line);
        tempLayout.addView(imageViewLeft);

        // add text
        LinearLayout.LayoutParams tempLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tempLabelParams.weight = 3;
        mTemperatureLabel = initSkinLabel(24, Gravity.NO_GRAVITY, FontUtils.getHeuristicaBoldItalicTypeface(mContext),
                tempLabelParams, false, true, 0, 0, 0, 0);
        // Horizontal padding of 1/64 of screen width, 16 px on a 1080 px screen, keeps the number
        // clear of the lines.
        mTemperatureLabel.setPadding((int) (mWidthScreen * 0.015625f), 0, (int) (mWidthScreen * 0.015625f), 0);
        tempLayout.addView(mTemperatureLabel);

        ImageView imageViewRight = new ImageView(mContext);
        LinearLayout.LayoutParams imageViewRightParams = new LinearLayout.LayoutParams(width, height);
        imageViewRightParams.weight = 4;
        imageViewRight.setLayoutParams(imageViewRightParams);
        imageViewRight.setImageResource(R.drawable.white_line);
        tempLayout.addView(imageViewRight);

        mSkinBackground.addView(tempLayout);

        RelativeLayout.LayoutParams imageViewCenterParams = new RelativeLayout.LayoutParams((int) (mWidthScreen *
                0.6125f),
                (int) (mWidthScreen * 0.1295f));
        imageViewCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The picture is 0.6125 by 0.1295 of screen width, 661 by 139 px on a 1080 px screen, and
        // hangs below the row through the id set on tempLayout.
        imageViewCenterParams.addRule(RelativeLayout.BELOW, tempLayout.getId());
        imageViewCenterParams.topMargin = (int) (mWidthScreen * 0.015625f);
        ImageView imageViewCenter = new ImageView(mContext);
        imageViewCenter.setImageResource(R.drawable.springishere);
        imageViewCenter.setLayoutParams(imageViewCenterParams);
        imageViewCenter.setId(2);
        mSkinBackground.addView(imageViewCenter);

        RelativeLayout.LayoutParams jsHereLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        jsHereLabelParams.addRule(RelativeLayout.BELOW, imageViewCenter.getId());
        jsHereLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        jsHereLabelParams.topMargin = (int) (mWidthScreen * 0.015625f);

        mIsHereLabel = initSkinLabel(24, Gravity.START, FontUtils.getHeuristicaBoldItalicTypeface(mContext),
                jsHereLabelParams, false, true, 0.0625f, 0, 0.0625f, 0);
        mIsHereLabel.setId(R.id.customText);
        mSkinBackground.addView(mIsHereLabel);
    }


    @Override
    public void detectOnTouch() {

        // The text label reports SET_TEXT and the temperature label reports SET_TEMP; the images
        // are not registered.
        mDetectTouchSkin.onDetectTouchSkin(mIsHereLabel, Constants.detectClickSkin.SET_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }

}
