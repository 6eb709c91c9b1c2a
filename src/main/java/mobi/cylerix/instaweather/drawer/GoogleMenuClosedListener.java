/*
 * Hides the soft keyboard for the search field whenever the sliding menu closes, using the
 * fragment's application context.
 */
package mobi.cylerix.instaweather.drawer;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;

class GoogleMenuClosedListener implements OnClosedListener {

	final GoogleListFragment fragment;
	
	GoogleMenuClosedListener(GoogleListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClosed() {

		InputMethodManager imm = (InputMethodManager) fragment.getAppContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fragment.mSearch.getWindowToken(), 0);

	}

}
