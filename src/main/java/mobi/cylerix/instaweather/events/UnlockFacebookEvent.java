/*
 * Builds an Intent whose only content is the action EVENT_UNLOCK_FACEBOOK_SKIN, with no extras
 * attached.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class UnlockFacebookEvent extends Event {
	public static final String EVENT_UNLOCK_FACEBOOK_SKIN	= "mobi.cylerix.instaweather.events.UnlockFacebookEvent.UNLOCK_SKIN";

	@Override
	public Intent getIntent() {
		return new Intent(EVENT_UNLOCK_FACEBOOK_SKIN);
	}
}
