/*
 * Extends the skin base with helpers for skins that show the Facebook user's avatar.
 * initFacebookAvatar builds a square, padded photo view. addFacebookAvatarBackground wraps that
 * view in a layout with a white oval behind it, and setUserAvatar refreshes an existing view. Both
 * photo methods read the user from ModelFacade's Facebook model and keep the add-friend drawable
 * when there is no user or no avatar bitmap. initLabel builds a Helvetica Light label through the
 * width-scaled initSkinLabel.
 */
package mobi.cylerix.instaweather.skin;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.data.facebook.FacebookUserVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class SkinsBaseFacebook extends SkinsBase {

  public SkinsBaseFacebook(RelativeLayout foreground, WeatherModel weatherModel, LocalizationModel localizationModel,
                           int widthScreen, int heightScreen, String theme,
                           Constants.shareState shareState, boolean isAvailableInOfflineMode) {
    super(foreground, weatherModel, localizationModel, widthScreen, heightScreen, theme, shareState, isAvailableInOfflineMode);
  }

  /**
   * Margins are fractions of the screen width. The wrap-content layout takes the photo's size, and
   * with a photo from initFacebookAvatar, its padding leaves a band where the white oval shows
   * around the image. The oval is wrapped in a one-layer LayerDrawable.
   */
  public RelativeLayout addFacebookAvatarBackground(float marginSide, float marginTop, float marginRight,
                                                    float marginBottom, ImageView userPhoto) {
    //init user background
    ShapeDrawable oval = new ShapeDrawable(new OvalShape());
    oval.getPaint().setColor(Color.WHITE);
    oval.getPaint().setAntiAlias(true);

    Drawable[] layers = new Drawable[1];
    layers[0] = oval;

    RelativeLayout relativeLayout = new RelativeLayout(mContext);
    RelativeLayout.LayoutParams lpRelativeLayout = new RelativeLayout.LayoutParams
        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lpRelativeLayout.setMargins((int) (mWidthScreen * marginSide), (int) (mWidthScreen * marginTop),
        (int) (mWidthScreen * marginRight), (int) (mWidthScreen * marginBottom));
    relativeLayout.setLayoutParams(lpRelativeLayout);
    relativeLayout.setBackgroundDrawable(new LayerDrawable(layers));
    relativeLayout.addView(userPhoto);
    return relativeLayout;

  }

  /**
   * The side is size * width and the padding is 0.75% of width, e.g. 0.2 at 1080 px gives 216 px
   * with (int) 8.1 = 8 px padding.
   */
  public ImageView initFacebookAvatar(float size) {
    int padding = (int) (mWidthScreen * 0.0075f);
    int userPhotoWidthHeightAll = (int) (mWidthScreen * size);
    ImageView userPhoto = new ImageView(mContext);
    userPhoto.setLayoutParams(new RelativeLayout.LayoutParams(userPhotoWidthHeightAll, userPhotoWidthHeightAll));
    userPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
    userPhoto.setPadding(padding, padding, padding, padding);
    FacebookUserVO userVO = ModelFacade.getFacebookModel().getUser();
    // The placeholder is set first, so it stays when there is no user or the user has no avatar
    // bitmap.
    userPhoto.setImageResource(R.drawable.skin_fb_addfriend);
    if(userVO != null) {
      Bitmap avatar = userVO.getAvatar();
      if(avatar != null) {
        userPhoto.setImageBitmap(avatar);
      }
    }
    return userPhoto;
  }

  /**
   * fontSize is passed as gravityDiv to the second initSkinLabel, so the text size is width *
   * 0.00275 * fontSize px. Paddings are zero, there is no shadow, the text is single-line, and
   * color replaces the default white.
   */
  public AutoScaleTextView initLabel(int fontSize, int width, int height, int marginSide, int marginTop,
                                     int marginRight, int marginBottom, int gravity, int color, boolean alignParentBottom,
                                     boolean centerHorizontal){
    RelativeLayout.LayoutParams lpLabel = new RelativeLayout.LayoutParams(width, height);
    lpLabel.setMargins(marginSide, marginTop, marginRight, marginBottom);

    if(alignParentBottom) {
      lpLabel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    }
    if(centerHorizontal) {
      lpLabel.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }

    AutoScaleTextView myText = initSkinLabel(fontSize, gravity,
        FontUtils.getHelveticaLightTypeface(mContext), lpLabel, false, true, 0f, 0f,
        0f, 0f);
    myText.setTextColor(color);
    return myText;
  }

  /**
   * Same fallback as initFacebookAvatar. The else branch repeats the placeholder already set on
   * the first line.
   */
  public void setUserAvatar(ImageView imageView) {
    imageView.setImageResource(R.drawable.skin_fb_addfriend);
    FacebookUserVO userVO = ModelFacade.getFacebookModel().getUser();
    if(userVO != null) {
      Bitmap avatar = userVO.getAvatar();
      if(avatar != null) {
        imageView.setImageBitmap(avatar);
      }
    } else {
      imageView.setImageResource(R.drawable.skin_fb_addfriend);
    }
  }

}
