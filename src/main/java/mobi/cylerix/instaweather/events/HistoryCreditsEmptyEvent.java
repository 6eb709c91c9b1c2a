/*
 * Builds an Intent carrying nothing but the action EVENT_EMPTY, with no extras.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class HistoryCreditsEmptyEvent extends Event {
	public static final String	EVENT_EMPTY	= "mobi.cylerix.instaweather.events.HistoryCreditsEmptyEvent.EVENT_EMPTY";

	@Override
	public Intent getIntent() {
		return new Intent(EVENT_EMPTY);
	}
}
