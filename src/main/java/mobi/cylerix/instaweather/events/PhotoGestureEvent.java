/*
 * Tags a gesture with one of the integer codes declared here and sends it as the "typeGesture" int
 * extra of an Intent with action EVENT_TYPE_GESTURE.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class PhotoGestureEvent extends Event {
	
	public static final String EVENT_TYPE_GESTURE = "mobi.cylerix.instaweather.events.PhotoGestureEvent.EVENT_TYPE_GESTURE";
	
	/**
	 * Codes are plain ints with no range check, so any value, including undeclared ones, passes
	 * through unchanged.
	 */
	public static final int RELOAD_TEXT = 0;
	public static final int SHOW_DIALOG_LOCATION = 1;
	public static final int SHOW_DIALOG_GOOGLE_PLACES = 2;
	public static final int SET_FACEBOOK = 3;
	public static final int SET_FACEBOOK_MORE = 4;
	public static final int SET_FACEBOOK_VS = 5;
	public static final int SET_TEXT = 6;
	public static final int SET_TEXT_WITH_KERNING = 7;
	
	private int mTypeGesture;
	
	public PhotoGestureEvent(Intent intent) {
		super();
		// A missing extra falls back to RELOAD_TEXT, code 0.
		mTypeGesture = intent.getIntExtra("typeGesture", RELOAD_TEXT);
	}
	
	public PhotoGestureEvent(int typeGesture) {
		super();
		mTypeGesture = typeGesture;
	}
	
	public Intent getIntent() {
		Intent intent = new Intent(PhotoGestureEvent.EVENT_TYPE_GESTURE);
		intent.putExtra("typeGesture", mTypeGesture);
		return intent;
	}

	public int getTypeGesture() {
		return mTypeGesture;
	}

}
