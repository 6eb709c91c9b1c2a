/*
 * Routes the video menu's button clicks to the listener; it matches the camera menu except that a
 * record button calling recordVideo takes the place of taking a photo. Unlisted ids are ignored.
 */
package mobi.cylerix.instaweather.ui.standard_pro;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mobi.cylerix.instaweather.interfaces.StandardProMenuListener;

public class StandardProVideoMenuController extends StandardProMenuController {
    public StandardProVideoMenuController(Context context, ViewGroup viewGroup, int resource, StandardProMenuListener standardProMenuListener) {
        super(context, viewGroup, resource, standardProMenuListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCameraSwitch:
                mStandardProMenuListener.cameraSwitch();
                break;
            // The record button stays clickable after setClickEnabled(false), because the base
            // class re-enables it after disabling the rest.
            case R.id.btnRecordVideo:
                mStandardProMenuListener.recordVideo();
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
            case R.id.btnGallery:
                mStandardProMenuListener.showGallery();
                break;
        }
    }
}
