/*
 * Produces a bare Intent with action EVENT_NEXT_SKIN and no extras, so receivers match on the
 * action string alone.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class CreateNextSkinEvent extends Event {
	
	public static final String EVENT_NEXT_SKIN = "mobi.cylerix.instaweather.events.CreateNextSkinEvent.EVENT_NEXT_SKIN";
	
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_NEXT_SKIN);
		return intent;
	}

}
