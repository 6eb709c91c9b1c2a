/*
 * Reports network availability as the boolean "isAvailable" extra on an Intent with action
 * EVENT_NETWORK_CHANGE; a receiver rebuilds it through the Intent constructor.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class NetworkChangeEvent extends Event {
	
	public static final String EVENT_NETWORK_CHANGE = "mobi.cylerix.instaweather.events.NetworkChangeEvent.EVENT_NETWORK_CHANGE";

	private boolean isAvailable;

	public boolean isAvailable() {
		return isAvailable;
	}

	public NetworkChangeEvent(Intent intent) {
		super();
		// A missing extra reads as unavailable.
		isAvailable = intent.getBooleanExtra("isAvailable", false);
	}
	
	public NetworkChangeEvent(boolean isAvailabr) {
		super();
		this.isAvailable = isAvailabr;
	}

	public Intent getIntent() {
		Intent intent = new Intent(EVENT_NETWORK_CHANGE);
		intent.putExtra("isAvailable", isAvailable);
		return intent;
	}

}
