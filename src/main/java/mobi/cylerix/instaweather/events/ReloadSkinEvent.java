/*
 * Sends which of three reload kinds is wanted, as the "typeReload" int extra of an Intent with
 * action EVENT_RELOAD_SKIN.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class ReloadSkinEvent extends Event {
	
	public  static final String EVENT_RELOAD_SKIN = "mobi.cylerix.instaweather.events.ReloadSkinEvent.EVENT_SKIN_IS_RELOADED";
	
	public static final int RELOAD_SKIN = 0;
	public static final int RELOAD_TEXT = 1;
	public static final int RELOAD_FACEBOOK_AVATAR = 2;
	
	private int mTypeReload;
	
	public ReloadSkinEvent(Intent intent) {
		super();
		// A missing extra falls back to RELOAD_SKIN, code 0; these codes are separate from
		// PhotoGestureEvent's, where RELOAD_TEXT is 0 rather than 1.
		mTypeReload = intent.getIntExtra("typeReload", RELOAD_SKIN);
	}
	
	public ReloadSkinEvent(int typeReload) {
		super();
		mTypeReload = typeReload;
	}
	
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_RELOAD_SKIN);
		intent.putExtra("typeReload", mTypeReload);
		return intent;
	}

	public int getTypeReload() {
		return mTypeReload;
	}

}
