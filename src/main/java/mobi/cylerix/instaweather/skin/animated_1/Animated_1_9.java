/*
 * Builds an animated skin with a bottom-centred city, temperature and time label over a looping
 * snow animation drawn by a ViewAnimatedInfinite, not by SVG frames. addViews decodes two
 * drawables, scales them, hands them to the animated view and adds it on top of the label.
 * showFrame passes each frame index straight to that view. Because of this, the view must exist
 * before the constructor's showFrame(0) call.
 */
package mobi.cylerix.instaweather.skin.animated_1;

import air.byss.mobi.instaweatherfree.R;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.ViewAnimatedInfinite;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_1_9 extends SkinBaseAnimated {
    /**
     * Created in addViews; showFrame calls it directly, so any frame request made before addViews
     * runs would fail.
     */
    private ViewAnimatedInfinite mViewAnimatedInfinite;
    /**
     * Filled by displayText and registered in detectOnTouch as the city target.
     */
    private AutoScaleTextView mCityTempTimeLabel;

    public Animated_1_9(RelativeLayout rlSkin, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinSignature, Constants.shareState shareState, boolean isShareOptionSkin) {
        super(rlSkin, weatherModel, localizationModel, widthScreen, heightScreen, skinSignature, shareState, isShareOptionSkin);

        // Must run before showFrame(0) below, because showFrame uses mViewAnimatedInfinite, which
        // addViews creates.
        addViews();

        initAnimation(25, 11, 6);
        showFrame(0);
    }

    @Override
    public void displayText() {
        String time = DateUtils.getFormattedDate(getTodayDate(), "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
        // Gives "CITY | temperature | time", with the city upper-cased and the time in the
        // locale's short format.
        mCityTempTimeLabel.setText(mLocalizationModel.getCity().toUpperCase() + " | " + SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " | " + time);
    }

    private void addViews() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.setMargins(mBackgroundMargin, 0, mBackgroundMargin, mBackgroundMargin);
        mCityTempTimeLabel = initSkinLabel(20, Gravity.NO_GRAVITY, FontUtils.getDinProCondBlackTypeface(mContext), rlp, false, true, 0, 0, 0, 0);
        // The label is added first, so the snow view added later is drawn over it.
        mSkinBackground.addView(mCityTempTimeLabel);

        final Resources res = mContext.getResources();
        // Both resources are decoded at full size and only used as the source for the scaled
        // sprites below.
        final Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.animated_snow_1);
        final Bitmap bitmap2 = BitmapFactory.decodeResource(res, R.drawable.animated_snow_2);
        //two snow sprites, each scaled to twice the screen width in height, for the looping animation
        Bitmap bitmapAssets[] = {
                Bitmap.createScaledBitmap(bitmap, mWidthScreen, mWidthScreen << 1, true),
                Bitmap.createScaledBitmap(bitmap2, mWidthScreen, mWidthScreen << 1, true)};
        // One id for each sprite, in the same order as bitmapAssets; initBitmap receives both
        // arrays together.
        final int idBitmap[] = {1, 2};
        // The decoded originals are recycled once the scaled sprites exist, so they must not be
        // used after this point.
        bitmap.recycle();
        bitmap2.recycle();
        // The view is a square of screen width while the sprites are twice as tall; with a width
        // of 1080 the view is 1080x1080 and each sprite 1080x2160.
        rlp = new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen);

        mViewAnimatedInfinite = new ViewAnimatedInfinite(mContext);
        mViewAnimatedInfinite.setLayoutParams(rlp);
        // 25 matches the middle argument given to initAnimation(25, 11, 6) in the constructor.
        mViewAnimatedInfinite.initBitmap(bitmapAssets, idBitmap, 25);
        mSkinBackground.addView(mViewAnimatedInfinite);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityTempTimeLabel, Constants.detectClickSkin.SET_CITY);
    }

    @Override
    public void showFrame(int currentFrame) {
        mViewAnimatedInfinite.renderFrame(currentFrame);
    }
}
