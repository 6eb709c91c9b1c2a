/*
 * Drives the venue search list in the sliding menu. After initializeWith, onViewCreated attaches
 * three helpers to the search field and menu: an editor-action listener that searches at once, a
 * text watcher that debounces searches through the shared handler, and a close listener that hides
 * the keyboard. Each search replaces mGoogleVenuesService. Results reach the list through
 * addItems, and a tapped row broadcasts the matching reference from mGoogleVenuesModel and closes
 * the menu.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import mobi.cylerix.instaweather.events.GoogleVenuesDetailsEvent;
import mobi.cylerix.instaweather.fragments.MainFragment;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.model.GoogleVenuesModel;
import mobi.cylerix.instaweather.service.GoogleVenuesService;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;

public class GoogleListFragment extends ListFragment implements IReleaseable {

	private MainFragment mFragment;

	private SlidingFragmentActivity getSlidingFragmentActivity() {
		return mFragment == null ? null : mFragment.getSlidingFragmentActivity();
	}

	private FragmentActivity getFragmentActivity() {
		return mFragment == null ? null : mFragment.getActivity();
	}


	/**
	 * Package-private so the helper listeners can reach the input method service. Returns null
	 * before initializeWith or while the host has no activity.
	 */
	final Context getAppContext() {
		FragmentActivity activity = getFragmentActivity();
		if (activity == null) {
			return null;
		} else {
			return activity.getApplicationContext();
		}
	}

	/**
	 * Row positions are taken as indexes into this model's references, so the list must be built
	 * in the model's order.
	 */
	private GoogleVenuesModel mGoogleVenuesModel;
	/**
	 * Replaced by GoogleEditorActionListener and GoogleSearchRunnable, each of which calls
	 * release() first so only one search is held.
	 */
	GoogleVenuesService mGoogleVenuesService;


	public GoogleListFragment() {
		super();
		setRetainInstance(true);
	}
	
	public void initializeWith(MainFragment fragment, GoogleVenuesModel googleVenuesModel) {

		mFragment = fragment;
		mGoogleVenuesModel = googleVenuesModel;
	}

	EditText mSearch;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the text watcher posts its
	 * delayed searches here.
	 */
	final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.list_google, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Skipped before initializeWith, which is also what makes getSlidingFragmentActivity
		// non-null here.
		if (mFragment != null) {

			mSearch = (EditText) view.findViewById(R.id.searchLocate);
			mSearch.setOnEditorActionListener(new GoogleEditorActionListener(this));

			OnClosedListener onClosedListener = new GoogleMenuClosedListener(this);
			getSlidingFragmentActivity().getSlidingMenu().setOnClosedListener(onClosedListener);

			mSearch.addTextChangedListener(new GoogleSearchTextWatcher(this));
			super.onViewCreated(view, savedInstanceState);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mSearch != null) {
			// Clearing the text also makes GoogleSearchTextWatcher cancel any pending delayed
			// search.
			mSearch.setText("");
		}

	}

	public void addItems(String[] list) {
		Context context = getAppContext();
		if (context == null) {
			return;
		}
		GoogleSampleAdapter adapter = new GoogleSampleAdapter(this, context);
		// A null list still installs an empty adapter, which clears the rows shown.
		if (list != null) {
			for (int i=0;i<list.length;i++)
				adapter.add(new GoogleSampleItem(this,list[i],"", R.drawable.foursquare_default));

			setListAdapter(adapter);
		} else {
			setListAdapter(adapter);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		GoogleSampleItem item = (GoogleSampleItem) l.getItemAtPosition(position);

		if (item == null) {
			return;
		}

		AnalyticsUtils.sendStatistic(
			"User Tap",
			"Google location click",
			"");

		StringBuilder builder = new StringBuilder();
		builder.append(position);
		builder.append(" ");
		builder.append(id);
		builder.append(" miejsce: ");
		builder.append(item.tag);
		builder.append(" ");
		builder.append(item.tag2);

		// The row position is passed straight to getReference.
		BroadcastManager.sendBroadcast(new GoogleVenuesDetailsEvent(mGoogleVenuesModel.getReference(position)));

		// Toggling here closes the open menu after a choice.
		getSlidingFragmentActivity().toggle();
	}

	@Override
	public void release() {

		// Nulled after release so repeated calls do nothing.
		if (mGoogleVenuesService != null) {
			mGoogleVenuesService.release();
			mGoogleVenuesService = null;
		}

	}
}
