/*
 * Yields an extra-free Intent with action EVENT_PREVIOUS_SKIN, so receivers match on the action
 * string alone.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class CreatePreviousSkinEvent extends Event {
	
	public static final String EVENT_PREVIOUS_SKIN = "mobi.cylerix.instaweather.events.CreatePreviousSkinEvent.EVENT_PREVIOUS_SKIN";
	
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_PREVIOUS_SKIN);
		return intent;
	}

}
