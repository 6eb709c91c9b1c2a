/*
 * Passes one reference string between sender and receiver as the "reference" extra of an Intent
 * with action EVENT_DETAILS.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class GoogleVenuesDetailsEvent extends Event {
	
	public static final String EVENT_DETAILS = "mobi.cylerix.instaweather.events.GoogleVenuesDetailsEvent.EVENT_DETAILS";
	
	private String reference;
	
	public String reference() {
		return reference;
	}
	
	public GoogleVenuesDetailsEvent(Intent intent) {
		super();
		// Yields null when the Intent has no "reference" extra.
		reference = intent.getStringExtra("reference");
	}

	public GoogleVenuesDetailsEvent(String reference) {
		super();
		this.reference = reference;
	}

	public Intent getIntent() {
		Intent intent = new Intent(EVENT_DETAILS);
		intent.putExtra("reference", reference);
		return intent;
	}

}
