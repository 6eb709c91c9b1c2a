/*
 * Builds and shows a weather-condition picker for one button. A new dialog gets a result listener
 * that writes the chosen name onto that button, and a positive-button listener that dismisses it.
 * The dialog is then shown through the fragment activity's support fragment manager.
 */
package mobi.cylerix.instaweather.drawer;

import android.support.v4.app.FragmentManager;
import android.widget.Button;

import mobi.cylerix.instaweather.dialog.WeatherManDialog;

class WeatherManDialogRunnable implements Runnable {
	final WeatherManListFragment	fragment;
	final Button					weatherButton;
	
	WeatherManDialogRunnable(WeatherManListFragment fragment, Button weatherButton) {
		this.fragment		= fragment;
		this.weatherButton	= weatherButton;
	}

	@Override
	public void run() {
		WeatherManDialog		weatherDialog	= new WeatherManDialog();
		DialogDismissListener		dismiss		= new DialogDismissListener(this, weatherDialog);
		DialogResultListener	resultListener	= new DialogResultListener(this);

		weatherDialog.setDialogResult(resultListener);
		weatherDialog.setListenerPositive(dismiss);
		// The fragment must be attached to an activity when this runs.
		FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
		weatherDialog.show(fragmentManager, null);
	}
}
