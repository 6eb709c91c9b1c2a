/*
 * Handles the keyboard's search action on the venue search field. A non-empty query releases the
 * fragment's current GoogleVenuesService, starts a new one for that text, hides the keyboard and
 * records a statistic. Any other action, or empty text, returns false so the default handling
 * runs.
 */
package mobi.cylerix.instaweather.drawer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import mobi.cylerix.instaweather.service.GoogleVenuesService;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;

class GoogleEditorActionListener implements
		OnEditorActionListener {
	
	final GoogleListFragment fragment;

	GoogleEditorActionListener(GoogleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String text = v.getText().toString();
			if (text.equals("")) {
				return false;
			}

			// Releases the fragment's current service and replaces it with one for this text.
			fragment.release();
			fragment.mGoogleVenuesService = new GoogleVenuesService(text);
			fragment.mGoogleVenuesService.execute();

			InputMethodManager imm = (InputMethodManager) fragment.getAppContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.mSearch.getWindowToken(), 0);

			AnalyticsUtils
					.sendStatistic(
							"User Tap",
							"Search location google",
							"");
			// Returning true marks the action as consumed.
			return true;
		}
		return false;

	}

}
