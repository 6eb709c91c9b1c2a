/*
 * Wraps a single on/off flag in an Intent with action EVENT_CROP under the "isEnabled" extra, and
 * reads it back from a received Intent.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class CropEnabledEvent extends Event {
	
	public static final String EVENT_CROP = "mobi.cylerix.instaweather.events.CropEnabledEvent.EVENT_CROP";
	
	private boolean isEnabled;
	
	public CropEnabledEvent(boolean isEnabled) {
		super();
		this.isEnabled = isEnabled;
	}
	
	public CropEnabledEvent(Intent intent) {
		super();
		// An Intent that lacks the extra is read as disabled.
		this.isEnabled = intent.getBooleanExtra("isEnabled", false);
	}
	
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_CROP);
		intent.putExtra("isEnabled", isEnabled);
		return intent;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

}
