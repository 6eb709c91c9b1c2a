/*
 * Sends two independent flags, whether offline mode is on and whether offline weather exists, as
 * boolean extras of an Intent with action EVENT_OFFLINE_MODE; the keys written in getIntent must
 * match those read here.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class OfflineModeEvent extends Event {
	
	public static final String EVENT_OFFLINE_MODE = "mobi.cylerix.instaweather.events.OfflineModeEvent.EVENT_OFFLINE_MODE";

	private boolean hasOfflineWeather;
	public boolean hasOfflineWeather() {
		return hasOfflineWeather;
	}
	
	private boolean isInOfflineMode;
	public boolean isInOfflineMode() {
		return isInOfflineMode;
	}
	
	public OfflineModeEvent(Intent intent) {
		super();
		hasOfflineWeather = intent.getBooleanExtra("hasOfflineWeather", false);
		// Both flags default to false when their extras are missing.
		isInOfflineMode = intent.getBooleanExtra("isInOfflineMode", false);
	}
	
	/**
	 * Arguments come offline mode first, then offline weather, the reverse of the field order.
	 */
	public OfflineModeEvent(boolean isInOfflineMode, boolean hasOfflineWeather) {
		super();
		this.hasOfflineWeather = hasOfflineWeather;
		this.isInOfflineMode = isInOfflineMode;
	}

	public Intent getIntent() {
		Intent intent = new Intent(EVENT_OFFLINE_MODE);
		intent.putExtra("hasOfflineWeather", hasOfflineWeather);
		intent.putExtra("isInOfflineMode", isInOfflineMode);
		return intent;
	}

}
