/*
 * Base type whose concrete subclasses each turn themselves into an Android Intent through
 * getIntent.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public abstract class Event {
	
	abstract public Intent getIntent();
	
}
