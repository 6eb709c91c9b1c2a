/*
 * Debounces typing in the search field. Each change removes pending what-0 messages from the
 * shared handler and schedules a GoogleSearchRunnable 400 ms later, so only a pause in typing
 * triggers a search.
 */
package mobi.cylerix.instaweather.drawer;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.cylerix.instaweather.utils.AnalyticsUtils;

class GoogleSearchTextWatcher implements TextWatcher {

	final GoogleListFragment fragment;
	
	GoogleSearchTextWatcher(GoogleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String text = s.toString();
		if (text.equals("")) {
			// Empty text cancels the pending search without scheduling another.
			fragment.handler.removeMessages(0);
			return;
		}

		AnalyticsUtils.sendStatistic(
			"User Tap",
			"Search location google",
			"");

		fragment.handler.removeMessages(0);
		// For example, typing "par" with gaps under 400 ms leaves only the "par" search to run.
		fragment.handler.postDelayed(new GoogleSearchRunnable(this, text), 400);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
}
