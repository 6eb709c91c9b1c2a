/*
 * Carries a use-last-known-location flag as the "useLastKnownLocation" extra of an Intent with
 * action EVENT_REFRESH.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class RefreshModelEvent extends Event {
	
	public static final String EVENT_REFRESH = "mobi.cylerix.instaweather.events.RefreshModelEvent.EVENT_REFRESH";
	
	private boolean useLastKnownLocation;
	public boolean useLastKnownLocation() {
		return useLastKnownLocation;
	}
	
	public RefreshModelEvent(Intent intent) {
		super();
		// A missing extra defaults to true here, so a bare EVENT_REFRESH Intent reads as using the
		// last known location.
		useLastKnownLocation = intent.getBooleanExtra("useLastKnownLocation", true);
	}
	
	public RefreshModelEvent(boolean useLastKnownLocation) {
		super();
		this.useLastKnownLocation = useLastKnownLocation;
	}
	
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_REFRESH);
		intent.putExtra("useLastKnownLocation", useLastKnownLocation);
		return intent;
	}

}
