/*
 * Builds an Intent carrying nothing but the action EVENT_BOUGHT, with no extras.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class HistoryCreditsBoughtEvent extends Event {
	public static final String	EVENT_BOUGHT	= "mobi.cylerix.instaweather.events.HistoryCreditsBoughtEvent.EVENT_BOUGHT";

	@Override
	public Intent getIntent() {
		return new Intent(EVENT_BOUGHT);
	}
}
