/*
 * Carries one flag, whether EXIF data should be used, through an Intent: getIntent stores it under
 * the action EVENT_ADD, and the Intent constructor reads it back as false when the extra is
 * missing.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class AddPhotoEvent extends Event {
	public static final String	EVENT_ADD	= "mobi.cylerix.instaweather.events.AddPhotoEvent.EVENT_ADD";

	private boolean				useExifData;

	public AddPhotoEvent(boolean useExifData) {
		this.useExifData = useExifData;
	}

	public AddPhotoEvent(Intent intent) {
		useExifData = intent.getBooleanExtra("useExifData", false);
	}

	@Override
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_ADD);
		intent.putExtra("useExifData", useExifData);
		return intent;
	}

	public boolean useExifData() {
		return useExifData;
	}
}
