/*
 * Shows a retained list of the user's friends that toggles between two lists held in
 * mFacebookFriendsContainer: mFriends when mIsFriendOn is true and mInvite when it is false. A
 * host calls initializeWith first, and onViewCreated then wires the switch and invite buttons and
 * asks mFacebookService for friends. addItems rebuilds a FriendSampleAdapter from whichever list
 * is active, and that adapter reads this fragment's package-private fields while drawing rows.
 * onBackPressed and the switch button both flip the list, and release() stops the adapter's last
 * weather lookup.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import mobi.cylerix.instaweather.fragments.MainFragment;
import mobi.cylerix.instaweather.interfaces.IBackable;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.model.FacebookFriendsContainer;
import mobi.cylerix.instaweather.model.FacebookFriendsModel;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.service.FacebookService;
import mobi.cylerix.instaweather.service.WeatherFriends;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;

public class FriendListFragment extends ListFragment implements
		OnClickListener,IBackable,IReleaseable {

	/**
	 * Set only by initializeWith; while it is null, onViewCreated skips all setup and
	 * getAppContext returns null.
	 */
	private MainFragment mFragment;

	/**
	 * Returns null before initializeWith or while the host fragment has no activity; addItems
	 * treats null as a reason to skip rebuilding.
	 */
	private Context getAppContext() {
		FragmentActivity activity = getFragmentActivity();
		if (activity == null) {
			return null;
		} else {
			return activity.getApplicationContext();
		}
	}

	private FragmentActivity getFragmentActivity() {
		return mFragment == null ? null : mFragment.getActivity();
	}

	/**
	 * FriendSampleAdapter sizes weather icons from this width and indexes the container's lists by
	 * row position.
	 */
	int mWidthScreen;
	FacebookService mFacebookService;
	FacebookFriendsContainer mFacebookFriendsContainer;
	/**
	 * FriendSampleAdapter overwrites this each time it starts a lookup for an unseen location, so
	 * release() reaches only the most recent one.
	 */
	WeatherFriends mWeatherFriends;

	private ImageView mBtnSwitchFacebook;
	/**
	 * Also read by FriendSampleAdapter to choose between mFriends and mInvite for each row.
	 */
	boolean mIsFriendOn = true;

	public FriendListFragment() {
		super();
		// The instance survives activity re-creation, so the fields from initializeWith and the
		// current mIsFriendOn are kept.
		setRetainInstance(true);
	}

	/**
	 * Must run before the view is created. locationModel and weatherModel are not stored.
	 */
	public void initializeWith(MainFragment fragment, int widthScreen,
			FacebookService facebookService,
			FacebookFriendsContainer facebookFriendsContainer,
			LocalizationModel locationModel, WeatherModel weatherModel) {

		mFragment = fragment;
		mWidthScreen = widthScreen;
		mFacebookService = facebookService;
		mFacebookFriendsContainer = facebookFriendsContainer;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_friends, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		if (mFragment != null) {
			super.onViewCreated(view, savedInstanceState);

			mBtnSwitchFacebook = (ImageView) view.findViewById(R.id.btnSwitchFacebook);
			mBtnSwitchFacebook.setOnClickListener(this);

			Button mInviteFriends = (Button) view.findViewById(R.id.inviteFriends);
			mInviteFriends.setOnClickListener(this);

			mFacebookService.requestFriends();
			// The icon is set from the retained flag, so after re-creation it still matches the
			// list last shown.
			mBtnSwitchFacebook.setImageResource(mIsFriendOn ? R.drawable.facebook_add_friends_button: R.drawable.facebook_weather_friends_button);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Items come from addItems, so item.id is the id used as the request recipient.
		FriendSampleItem item = (FriendSampleItem) l.getItemAtPosition(position);
		if (item == null)
			return;

		Bundle params = new Bundle();
		params.putString("message", "Invite");

		// Only the invite list sends a request to the tapped person
		if (!mIsFriendOn) {
			params.putString("to", item.id);

			mFacebookService.showDialogWithoutNotificationBar("apprequests",params);
			AnalyticsUtils.sendStatistic(
					"User Tap",
					"Invite_friend",
					"Person");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.inviteFriends:
			Bundle params = new Bundle();
			params.putString("message", "Invite");
			mFacebookService.showDialogWithoutNotificationBar("apprequests",params);
			AnalyticsUtils.sendStatistic(
					"User Tap",
					"Invite_friend",
					"More_persons");
			break;
		case R.id.btnSwitchFacebook:

			// With both lists empty, the tap is ignored and neither the flag nor the icon changes.
			if ((mFacebookFriendsContainer.mFriends.size()==0)&&(mFacebookFriendsContainer.mInvite.size()==0))
				return;

			// Both branches rebuild through addItems after the flip; only the analytics label
			// differs.
			mIsFriendOn = !mIsFriendOn;
			mBtnSwitchFacebook.setImageResource(mIsFriendOn ? R.drawable.facebook_add_friends_button: R.drawable.facebook_weather_friends_button);
			if (mIsFriendOn) {
				AnalyticsUtils.sendStatistic("User Tap","Switch_friend","Friend on");
				addItems();

			}

			else {
				AnalyticsUtils.sendStatistic("User Tap","Switch_friend","Friend off");
				addItems();

			}

			break;
		}

	}

	public void addItems() {

		// With no context, the current adapter stays in place.
		Context context = getAppContext();
		if (context == null) {
			return;
		}

		// A fresh adapter is built on every call, and its items are added in the same order as the
		// chosen list. FriendSampleAdapter.getView depends on that order because it uses the row
		// position to index mFriends or mInvite directly.
		FriendSampleAdapter adapter = new FriendSampleAdapter(this, context);
		if (mIsFriendOn)
		{
			int size = mFacebookFriendsContainer.mFriends.size();

			for (int i = 0; i < size; i++) {
				FacebookFriendsModel friendsModel = (FacebookFriendsModel) mFacebookFriendsContainer.mFriends
						.get(i);
				adapter.add(new FriendSampleItem(this,friendsModel.mFacebookId,
						friendsModel.mFacebookName,
						friendsModel.mFacebookLocation,
						R.drawable.facebook_default_avatar));
			}
		}
		else
		{
			int size = mFacebookFriendsContainer.mInvite.size();

			for (int i = 0; i < size; i++) {
				FacebookFriendsModel friendsModel = (FacebookFriendsModel) mFacebookFriendsContainer.mInvite
						.get(i);
				adapter.add(new FriendSampleItem(this,friendsModel.mFacebookId,
						friendsModel.mFacebookName,
						friendsModel.mFacebookLocation,
						R.drawable.facebook_default_avatar));
			}
		}
		setListAdapter(adapter);
	}

	@Override
	public void release() {

		// Nulling the field afterwards keeps a second release() from releasing the same lookup
		// again.
		if (mWeatherFriends != null) {
			mWeatherFriends.release();
			mWeatherFriends = null;
		}

	}

	@Override
	public boolean onBackPressed() {

		// When the invite list is showing, Back returns to the friends list and is consumed
		// (true). Otherwise it returns false so the caller handles Back.
		if (!mIsFriendOn)
		{
			{
				mIsFriendOn = true;
				mBtnSwitchFacebook.setImageResource(R.drawable.facebook_add_friends_button);
				AnalyticsUtils.sendStatistic("User Tap","Switch_friend","Friend on");
				addItems();
			}
			return true;
		}
		return false;

	}
}
