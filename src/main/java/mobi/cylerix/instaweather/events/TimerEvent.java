/*
 * Each getIntent call returns a new Intent with action EVENT_TICK and no extras.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class TimerEvent extends Event {
	
	public static final String EVENT_TICK = "mobi.cylerix.instaweather.events.TimerEvent.EVENT_TICK";
	
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_TICK);
		return intent;
	}

}
