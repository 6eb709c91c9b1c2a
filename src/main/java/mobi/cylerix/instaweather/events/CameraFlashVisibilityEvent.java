/*
 * Wraps an int visibility in an Intent under the extra "visibility"; its action string differs
 * from the filter event's, so receivers tell the two apart by action although both constants are
 * named EVENT_VISIBLE.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class CameraFlashVisibilityEvent extends Event {
	public static final String	EVENT_VISIBLE	= "mobi.cylerix.instaweather.events.CameraFlashVisibilityEvent.EVENT_VISIBLE";

	private int					visibility;

	public int visibility() {
		return visibility;
	}

	public CameraFlashVisibilityEvent(Intent intent) {
		visibility = intent.getIntExtra("visibility", 0);
	}

	public CameraFlashVisibilityEvent(int visibility) {
		this.visibility = visibility;
	}

	@Override
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_VISIBLE);
		intent.putExtra("visibility", visibility);
		return intent;
	}
}
