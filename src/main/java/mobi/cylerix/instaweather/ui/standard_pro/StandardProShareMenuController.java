/*
 * Routes the share menu's buttons to the listener: share to shareToApp, save to savePhotoToGallery
 * and delete to deletePhoto; other ids do nothing.
 */
package mobi.cylerix.instaweather.ui.standard_pro;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mobi.cylerix.instaweather.interfaces.StandardProMenuListener;

public class StandardProShareMenuController extends StandardProMenuController {
    public StandardProShareMenuController(Context context, ViewGroup viewGroup, int resource, StandardProMenuListener standardProMenuListener) {
        super(context, viewGroup, resource, standardProMenuListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The base class keeps this button clickable even after setClickEnabled(false), so
            // sharing stays reachable.
            case R.id.btnShowShareBar:
                mStandardProMenuListener.shareToApp();
                break;
            case R.id.btnSaveToGallery:
                mStandardProMenuListener.savePhotoToGallery();
                break;
            case R.id.btnDelete:
                mStandardProMenuListener.deletePhoto();
                break;
        }
    }
}
