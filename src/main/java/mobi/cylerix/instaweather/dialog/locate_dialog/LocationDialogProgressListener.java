package mobi.cylerix.instaweather.dialog.locate_dialog;

/**
 * Listener used in Foursquare and Facebook services.<br>
 * Execute {@link #onPreLocationListener()} and {@link #onPostLocationListener(boolean)} events.
 */

public interface LocationDialogProgressListener {
	/**
	 * Executed before getting location data.
	 */
	void onPreLocationListener();

	/**
	 * Executed just after getting and parsing location data.
	 */
	void onPostLocationListener(boolean success);
}
