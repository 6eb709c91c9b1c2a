/*
 * Menu controller for the share screen: while mIsClickable is true, clicks on btnSave,
 * btnShowShareBar and btnDelete are forwarded to the matching listener callback.
 */
package mobi.cylerix.instaweather.menu;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mobi.cylerix.instaweather.interfaces.IMainMenuListener;

public class SharePictureMainMenuController extends AbstractMainMenuController {

	public SharePictureMainMenuController(Context context, ViewGroup container, int offsetIndex, IMainMenuListener listener) {
		super(context, container, offsetIndex, listener);
	}
	
	public SharePictureMainMenuController(Context context, ViewGroup container, IMainMenuListener listener) {
		super(context, container, listener);
	}

	@Override
	public void onClick(View v) {
		// When clicking is disabled, every click is dropped here; when it is enabled, ids other
		// than the three cases below fall through the switch and nothing happens.
		if(mIsClickable) {
			switch(v.getId()) {
				case R.id.btnSave : {
					mListener.onMainMenuSave();
					break;
				}
	
				case R.id.btnShowShareBar : {
					mListener.onMainMenuShowShareBar();
					break;
				}
	
				case R.id.btnDelete : {
					mListener.onMainMenuDelete();
					break;
				}
			}
		}
	}
	

}
