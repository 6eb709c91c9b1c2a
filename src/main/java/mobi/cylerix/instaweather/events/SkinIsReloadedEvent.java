/*
 * Broadcasts the EVENT_SKIN_IS_RELOADED action as an Intent with no extras; the action string is
 * the whole message.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class SkinIsReloadedEvent extends Event {
	
	public static final String EVENT_SKIN_IS_RELOADED = "mobi.cylerix.instaweather.events.SkinIsReloadedEvent.EVENT_SKIN_IS_RELOADED";
	
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_SKIN_IS_RELOADED);
		return intent;
	}

}
