/*
 * Signals a change by an Intent of action EVENT_CHANGED that carries no extras.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class EnvironmentSensorChangedEvent extends Event {
	
	public static final String EVENT_CHANGED = "mobi.cylerix.instaweather.events.EnvironmentSensorChangedEvent.EVENT_CHANGED";
	
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_CHANGED);
		return intent;
	}

}
