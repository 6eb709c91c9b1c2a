/*
 * Builds an extra-free Intent with action EVENT_SWIPE_SKIN; receivers get nothing but the action.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class SwipeSkinEvent extends Event {
	
	public static final String EVENT_SWIPE_SKIN = "mobi.cylerix.instaweather.events.SwipeSkinEvent.EVENT_SWIPE_SKIN";
	
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_SWIPE_SKIN);
		return intent;
	}

}
