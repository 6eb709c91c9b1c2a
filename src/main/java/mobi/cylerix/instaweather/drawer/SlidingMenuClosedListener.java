/*
 * Passes the sliding menu's close event to the fragment, which then applies the edited weather and
 * reloads the skin.
 */
package mobi.cylerix.instaweather.drawer;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class SlidingMenuClosedListener implements SlidingMenu.OnClosedListener {
	final WeatherManListFragment fragment;

	SlidingMenuClosedListener(WeatherManListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClosed() {
		fragment.setWeatherOnSlidingClosed();
	}
}
