/*
 * Shows a drawer list of skin sets, marks one row as active and switches the app's skin set when a
 * row is tapped. onActivityCreated fills a SampleAdapter with SampleItem rows, each pairing a
 * title with a skin-set number; list positions and skin-set numbers differ, so
 * getSkinSetByViewIndex and getViewIndexBySkinSet translate between them. mActiveSet holds the
 * active list position, and mLastTextView and mLastImageView hold that row's views so the next
 * selection can un-highlight them; getView reassigns them whenever the active row is rebuilt. The
 * context, sliding menu and skins manager are all reached through the MainFragment given to
 * initializeWith.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import mobi.cylerix.instaweather.fragments.MainFragment;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsManager;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class MoreListFragment extends ListFragment {

	private MainFragment mFragment;

	/**
	 * List position (not skin-set number) of the highlighted row; -1 matches no position, so
	 * getView highlights nothing until a selection is made.
	 */
	private int mActiveSet = -1;

	/**
	 * Title view of the currently highlighted row, turned back to black when another row is
	 * selected; always set together with mLastImageView.
	 */
	private TextView mLastTextView;

	private ImageView mLastImageView;

	public MoreListFragment() {
		// The instance survives activity recreation, so mFragment and mActiveSet persist while the
		// views are rebuilt.
		setRetainInstance(true);
	}

	public void initializeWith(MainFragment fragment) {
		mFragment = fragment;
	}

	private SlidingFragmentActivity getSlidingFragmentActivity() {
		// Returns null until initializeWith has been called.
		return mFragment == null ? null : mFragment.getSlidingFragmentActivity();
	}

	private Context getAppContext() {
		final FragmentActivity activity = getFragmentActivity();
		return activity == null ? null : activity.getApplicationContext();
	}

	private FragmentActivity getFragmentActivity() {
		return mFragment == null ? null : mFragment.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View list = inflater.inflate(R.layout.list_more, null);
		return list;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// These views belong to the destroyed hierarchy; because the instance is retained,
		// clearing them keeps a later selection from touching stale rows.
		mLastTextView = null;
		mLastImageView = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final Context context = getAppContext();
		if (context != null) {
			final Resources resources = ResourcesUtils.getResources();
			if (resources != null) {
				// 0 means no badge icon is shown for the set
				int res = 0;
				// In the pro version res stays 0, so no lock badge appears; otherwise every set
				// except the first gets the locked badge.
				if (Settings.isVersionPro() == false) res = R.drawable.locked_set_icon;
				final SampleAdapter adapter = new SampleAdapter(context);
				// The first row always carries the new-set badge whatever the version; tapping it
				// selects skin set 15.
				adapter.add(new SampleItem("WINTER 2015", R.drawable.checkbox_off, 15, R.drawable.new_skin_set_icon));
				adapter.add(new SampleItem(resources.getString(R.string.oxygen), R.drawable.checkbox_off, 0, res));
				adapter.add(new SampleItem(resources.getString(R.string.vacation), R.drawable.checkbox_off, 2, res));
				// The two animated sets exist only above API 10, so later rows shift: "SPRING" is
				// at position 5 here but at position 3 on older devices.
				if (Build.VERSION.SDK_INT > 10) {
					adapter.add(new SampleItem("ANIMATED WEATHER", R.drawable.checkbox_off, 12, res));
					adapter.add(new SampleItem("ANIMATED FALL", R.drawable.checkbox_off, 13, res));
				}
				adapter.add(new SampleItem("SPRING", R.drawable.checkbox_off, 9, res));
				adapter.add(new SampleItem("SUMMER", R.drawable.checkbox_off, 11, res));
				adapter.add(new SampleItem("WINTER", R.drawable.checkbox_off, 8, res));
				adapter.add(new SampleItem("HIPSTER", R.drawable.checkbox_off, 10, res));
				adapter.add(new SampleItem(resources.getString(R.string.lifestyle), R.drawable.checkbox_off, 6, res));
				adapter.add(new SampleItem(resources.getString(R.string.friends), R.drawable.checkbox_off, 7, res));
				adapter.add(new SampleItem(resources.getString(R.string.atmosphere), R.drawable.checkbox_off, 3, res));
				adapter.add(new SampleItem(resources.getString(R.string.rainbow), R.drawable.checkbox_off, 1, res));
				adapter.add(new SampleItem(resources.getString(R.string.forecast), R.drawable.checkbox_off, 4, res));
				adapter.add(new SampleItem(resources.getString(R.string.weather_tv), R.drawable.checkbox_off, 5, res));
				setListAdapter(adapter);
			}
		}
	}

	/**
	 * allow to preselect after initialization
	 */
	public void setSelectedItem(final int set) {
		// getListView throws an IllegalStateException while the content view is not yet created;
		// the catch then retries every 100 ms until the call succeeds.
		try {
			final ListView list = getListView();
			if (list != null) {
				// Here set is a list position, not a skin-set number.
				mActiveSet = set;
				// getChildAt counts only visible children, so the first visible position is
				// subtracted; for example set 7 with first visible position 4 gives child 3.
				final View view = list.getChildAt(set - list.getFirstVisiblePosition());
				if (mLastTextView != null) {
					mLastTextView.setTextColor(Color.BLACK);
					mLastImageView.setImageResource(R.drawable.checkbox_off);
				}
				// Rows not on screen are highlighted by the adapter when they are shown.
				if (view == null) return;
				final TextView text = (TextView) view.findViewById(R.id.row_title);
				mLastTextView = text;
				text.setTextColor(Color.argb(255, 31, 147, 203));
				mLastImageView = (ImageView) view.findViewById(R.id.row_icon);
				mLastImageView.setImageResource(R.drawable.checkbox_on);
				AnalyticsUtils.sendStatistic("User Tap", "More_skin", text.getText().toString());
			}
		} catch (Exception e) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					setSelectedItem(set);
				}
			}, 100);
		}
	}

	/**
	 * allow to preselect after initialization
	 */
	public void setSelectedItemBySkinSet(final int set) {
		try {
			final ListView list = getListView();
			if (list != null) {
				// A skin set not found in the list maps to position 0, so the first row is
				// highlighted.
				mActiveSet = getViewIndexBySkinSet(set);
				final View view = list.getChildAt(mActiveSet - list.getFirstVisiblePosition());
				if (mLastTextView != null) {
					mLastTextView.setTextColor(Color.BLACK);
					mLastImageView.setImageResource(R.drawable.checkbox_off);
				}
				// Rows not on screen are highlighted by the adapter when they are shown.
				if (view == null) return;
				final TextView text = (TextView) view.findViewById(R.id.row_title);
				mLastTextView = text;
				text.setTextColor(Color.argb(255, 31, 147, 203));
				mLastImageView = (ImageView) view.findViewById(R.id.row_icon);
				mLastImageView.setImageResource(R.drawable.checkbox_on);
				AnalyticsUtils.sendStatistic("User Tap", "More_skin", text.getText().toString());
			}
		} catch (Exception e) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					setSelectedItemBySkinSet(set);
				}
			}, 100);
		}
	}

	/**
	 * With no adapter the index is returned unchanged as the skin-set number.
	 */
	private int getSkinSetByViewIndex(final int index) {
		int skinSet = index;
		final ListAdapter adapter = getListAdapter();
		if (adapter != null) {
			final SampleItem sampleItem = (SampleItem) adapter.getItem(index);
			if (sampleItem != null) {
				skinSet = sampleItem.skinSet;
			}
		}
		return skinSet;
	}

	/**
	 * Linear search returning the first matching row; returns 0 when nothing matches or there is
	 * no adapter, e.g. skin set 12 on API 10 or lower.
	 */
	private int getViewIndexBySkinSet(final int skinSet) {
		final ListAdapter adapter = getListAdapter();
		if (adapter != null) {
			final int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				final SampleItem sampleItem = (SampleItem) adapter.getItem(i);
				if (sampleItem != null) {
					if (sampleItem.skinSet == skinSet) {
						return i;
					}
				}
			}
		}
		return 0;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The drawer is closed before the selection is applied.
		if (getSlidingFragmentActivity().getSlidingMenu().isMenuShowing()) {
			getSlidingFragmentActivity().toggle();
		}

		final TextView text = (TextView) v.findViewById(R.id.row_title);

		if (mLastTextView != null) {
			// Tapping the already active row stops here, so the skin is not reset and no statistic
			// is sent; when no row views are remembered, the tap proceeds even at the same
			// position.
			if (mActiveSet == position) {
				return;
			}

			mLastTextView.setTextColor(Color.BLACK);
			mLastImageView.setImageResource(R.drawable.checkbox_off);
		}
		mActiveSet = position;
		mLastTextView = text;

		text.setTextColor(Color.argb(255, 31, 147, 203));

		mLastImageView = (ImageView) v.findViewById(R.id.row_icon);
		mLastImageView.setImageResource(R.drawable.checkbox_on);

		final SkinsManager skinsManager = mFragment.mSkinsManager;
		if (skinsManager != null) {
			// The running skin's animations are reset and the skin id zeroed before the new set is
			// loaded.
			final SkinsBase actualSkin = skinsManager.getActualSkin();
			if (actualSkin != null) {
				actualSkin.resetAnimations();
			}
			skinsManager.mCurrentSkinId = 0;
			// The tapped position is translated to a skin-set number; for example position 0 gives
			// skin set 15.
			skinsManager.newSkinSet(getSkinSetByViewIndex(position));
		}
		AnalyticsUtils.sendStatistic("User Tap", "More_skin", text.getText().toString());
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			// Resource 0 is passed because getView inflates its own row layout.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_more, null);
			}
			// Recycled rows are fully rebound each time (icon, badge, title and color), so a
			// reused view never carries over another row's highlight.
			final boolean active = position == mActiveSet;
			final ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			// Inactive rows show their own iconRes, which every row here sets to checkbox_off.
			icon.setImageResource(active ? R.drawable.checkbox_on : getItem(position).iconRes);

			final ImageView isNew = (ImageView) convertView.findViewById(R.id.row_new);
			// newSet 0 hides the badge; INVISIBLE keeps its space so titles stay aligned.
			if (getItem(position).newSet == 0) {
				isNew.setVisibility(View.INVISIBLE);
			} else {
				isNew.setImageResource(getItem(position).newSet);
				isNew.setVisibility(View.VISIBLE);
			}

			final TextView title = (TextView) convertView.findViewById(R.id.row_title);
			title.setTextAppearance(getContext(), R.style.drawerTextItem);
			title.setText(getItem(position).tag);
			title.setTextColor(active ? Color.argb(255, 31, 147, 203) : Color.argb(255, 0, 0, 0));
			// When the active row is rebuilt, for example on scrolling back into view, the
			// remembered views are refreshed so the next selection can un-highlight it.
			if (active) {
				mLastTextView = title;
				mLastImageView = icon;
			}

			return convertView;
		}

	}

	/**
	 * One row: tag is the title, iconRes the unchecked icon, skinSet the number passed to
	 * newSkinSet, and newSet the badge drawable or 0 for none.
	 */
	class SampleItem {
		public String tag;
		public int iconRes;
		public int skinSet;
		public int newSet;

		public SampleItem(String tag, int iconRes, int set, int newSet) {
			this.tag = tag;
			this.iconRes = iconRes;
			this.skinSet = set;
			this.newSet = newSet;
		}
	}

}
