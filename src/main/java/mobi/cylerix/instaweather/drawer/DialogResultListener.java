/*
 * Takes the string a weather dialog finishes with and writes it as the text of the owning
 * runnable's weather button.
 */
package mobi.cylerix.instaweather.drawer;

import mobi.cylerix.instaweather.dialog.WeatherManDialog;

class DialogResultListener implements WeatherManDialog.OnDialogResult {
	final WeatherManDialogRunnable owner; 
	
	DialogResultListener(WeatherManDialogRunnable dialog) {
		this.owner = dialog;
	}

	@Override
	public void finish(String result) {
		owner.weatherButton.setText(result);
	}
}
