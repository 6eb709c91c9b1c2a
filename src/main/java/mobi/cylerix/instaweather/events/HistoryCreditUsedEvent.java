/*
 * Builds a payload-free Intent whose only content is the action EVENT_USED.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class HistoryCreditUsedEvent extends Event {
	public static final String	EVENT_USED	= "mobi.cylerix.instaweather.events.HistoryCreditUsedEvent.EVENT_USED";

	@Override
	public Intent getIntent() {
		return new Intent(EVENT_USED);
	}
}
