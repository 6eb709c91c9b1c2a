/*
 * Click listener that closes the weather dialog it was built with; WeatherManDialogRunnable sets
 * it as the dialog's positive-button listener.
 */
package mobi.cylerix.instaweather.drawer;

import android.view.View;

import mobi.cylerix.instaweather.dialog.WeatherManDialog;

class DialogDismissListener implements View.OnClickListener {
	final WeatherManDialogRunnable	owner;
	final WeatherManDialog			dialog;
	
	DialogDismissListener(WeatherManDialogRunnable owner, WeatherManDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
