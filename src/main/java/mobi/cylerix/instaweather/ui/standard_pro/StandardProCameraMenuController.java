/*
 * Maps clicks on the camera menu's buttons to calls on the shared menu listener, one call per
 * button id, such as switching the camera, taking a photo or opening the gallery; any other id is
 * ignored. The buttons get this handler from the base class, which wires up only the container's
 * direct children.
 */
package mobi.cylerix.instaweather.ui.standard_pro;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mobi.cylerix.instaweather.interfaces.StandardProMenuListener;

public class StandardProCameraMenuController extends StandardProMenuController {
    public StandardProCameraMenuController(Context context, ViewGroup viewGroup, int resource, StandardProMenuListener standardProMenuListener) {
        super(context, viewGroup, resource, standardProMenuListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCameraSwitch:
                mStandardProMenuListener.cameraSwitch();
                break;
            case R.id.btnMoreSkins:
                mStandardProMenuListener.showSkinSets();
                break;
            case R.id.btnLocate:
                mStandardProMenuListener.showLocations();
                break;
            case R.id.btnSwitchCameraIcon:
                mStandardProMenuListener.switchCameraIcon();
                break;
            // This menu offers taking a photo; the video menu has a record button in its place.
            case R.id.btnTakePhoto:
                mStandardProMenuListener.takePhoto();
                break;
            case R.id.btnGallery:
                mStandardProMenuListener.showGallery();
                break;
        }
    }
}
