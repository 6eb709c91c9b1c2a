/*
 * Routes the crop menu's two buttons to the listener, cancel to cropCancel and accept to
 * cropAccept, and ignores clicks on any other child the layout holds.
 */
package mobi.cylerix.instaweather.ui.standard_pro;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mobi.cylerix.instaweather.interfaces.StandardProMenuListener;

public class StandardProCropController extends StandardProMenuController {
    public StandardProCropController(Context context, ViewGroup viewGroup, int resource, StandardProMenuListener standardProMenuListener) {
        super(context, viewGroup, resource, standardProMenuListener);
    }

    @Override
    public void onClick(View view) {
        // Only direct children of the container reach here, since the base class sets this handler
        // on them alone.
        switch (view.getId()) {
            case R.id.btnCropCancel:
                mStandardProMenuListener.cropCancel();
                break;
            case R.id.btnCropAccept:
                mStandardProMenuListener.cropAccept();
                break;
        }
    }
}
