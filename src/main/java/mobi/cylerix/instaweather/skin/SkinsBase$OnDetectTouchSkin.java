package mobi.cylerix.instaweather.skin;

import android.view.View;

import mobi.cylerix.instaweather.settings.Constants$detectClickSkin;

/**
 * Callback reporting the touched skin view together with its Constants$detectClickSkin value.
 */
public interface SkinsBase$OnDetectTouchSkin {
  void onDetectTouchSkin(final View target, final Constants$detectClickSkin rule);
}
