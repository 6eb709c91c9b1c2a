package mobi.cylerix.instaweather.events;

import android.content.Intent;

/**
 * Sent when the camera preview surface changes. Carries the preview's layout rectangle as four int
 * extras: "left", "top", "width" and "height".
 */
public class SurfaceChangedEvent extends Event {

	public static final String EVENT_SURFACE_CHANGED = "mobi.cylerix.instaweather.events.SurfaceChangedEvent.EVENT_SURFACE_CHANGED";

	private int left;
	private int top;
	private int width;
	private int height;

	public SurfaceChangedEvent(int left, int top, int width, int height) {
		super();
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public Intent getIntent() {
		Intent intent = new Intent(EVENT_SURFACE_CHANGED);
		intent.putExtra("left", left);
		intent.putExtra("top", top);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		return intent;
	}

}
