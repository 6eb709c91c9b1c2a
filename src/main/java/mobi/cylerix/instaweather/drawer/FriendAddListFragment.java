/*
 * Runs a friend list with two modes, chosen by mIsViewMore. In select mode, tapping a row toggles
 * its checkbox icon, with at most mMaxCount rows checked. The Use Selected button then writes the
 * checked positions into mWhoFriendInSkin and reloads the skin. In the other mode, tapping a
 * friend who shares a location makes them the container's current friend, then either copies
 * cached weather for that location or starts a WeatherFriendVs lookup, and reloads the skin text.
 * addItems lists mFriends first and mInvite after, and every position-based lookup here and in the
 * adapter relies on that order.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import mobi.cylerix.instaweather.fragments.MainFragment;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.model.FacebookFriendsContainer;
import mobi.cylerix.instaweather.model.FacebookFriendsModel;
import mobi.cylerix.instaweather.model.WeatherFacebookModel;
import mobi.cylerix.instaweather.service.FacebookService;
import mobi.cylerix.instaweather.service.WeatherFriendVs;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;

public class FriendAddListFragment extends ListFragment implements View.OnClickListener, IReleaseable {

    /**
     * Owning fragment that supplies the activity, the application context, the sliding menu and
     * the skins manager.
     */
    private MainFragment mFragment;
    FacebookService mFacebookService;
    /**
     * Package-private so that FriendAddSampleAdapter can read mFriends and mInvite directly when
     * binding rows.
     */
    FacebookFriendsContainer mFacebookFriendsContainer;
    /**
     * The most recent weather lookup started for a friend whose location had no cached model;
     * release() releases it.
     */
    private WeatherFriendVs mWeatherFriendVs;
    private Button mBtnUseSelected;
    /**
     * Number of checked rows. Taps in onListItemClick change it, and addItems resets it.
     */
    private int mCount = 0;
    /**
     * Limit on checked rows: once six are checked, a tap on an unchecked row is ignored.
     */
    private final int mMaxCount = 6;

    /**
     * Public because the adapter reads it on each bind to decide whether to draw the checkbox
     * image.
     */
    public boolean mIsViewMore = true;

    // Initialization
    public void initializeWith(MainFragment fragment, FacebookService facebookService, FacebookFriendsContainer facebookFriendsContainer) {
        // Must run before the view is created, because onViewCreated skips all setup while
        // mFragment is null, and the list callbacks use the service and container without null
        // checks.
        mFragment = fragment;
        mFacebookService = facebookService;
        mFacebookFriendsContainer = facebookFriendsContainer;
    }

    /**
     * Returns null until initializeWith supplies the fragment; both click handlers call
     * getSlidingMenu on the result directly.
     */
    private SlidingFragmentActivity getSlidingFragmentActivity() {
        return mFragment == null ? null : mFragment.getSlidingFragmentActivity();
    }

    /**
     * Returns null when there is no fragment or the fragment has no activity, and in that case
     * addItems builds nothing.
     */
    private Context getAppContext() {
        FragmentActivity activity = getFragmentActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    private FragmentActivity getFragmentActivity() {
        return mFragment == null ? null : mFragment.getActivity();
    }

    /**
     * Retaining the instance keeps mFragment, the container and mCount across configuration
     * changes, since they are set only through initializeWith and are never saved to a Bundle.
     */
    public FriendAddListFragment() {
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_add_friend, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With no fragment there is nothing to bind to, so the buttons, the friend request and
        // even super.onViewCreated are skipped.
        if (mFragment == null) return;
        super.onViewCreated(view, savedInstanceState);

        mBtnUseSelected = (Button) view.findViewById(R.id.useSelected);
        mBtnUseSelected.setOnClickListener(this);

        View btnInviteFriends = view.findViewById(R.id.inviteFriends);
        btnInviteFriends.setOnClickListener(this);

        // A new friend request is started every time the view is created.
        mFacebookService.requestFriends();

        // Reapplies the stored mode, because changeView leaves the button alone while the view
        // does not yet exist.
        changeView(mIsViewMore);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        super.onListItemClick(lv, v, position, id);
        FriendAddSampleItem item = (FriendAddSampleItem)lv.getItemAtPosition(position);
        if (null == item)
            return;

        AnalyticsUtils.sendStatistic("User Tap", "Choice Friend to photo", "");

        if (mIsViewMore) {
            // true when the item is about to be checked
            Boolean check = false;
            // An unchecked row shows checkbox_off, so a tap on it is a check; any other icon means
            // the tap unchecks.
            if (R.drawable.checkbox_off == item.iconRes) {
                check = true;
            }

            // The tap proceeds unless the count is at the cap and the tap would check. At mCount
            // 6, tapping an unchecked row changes nothing, while tapping a checked row unchecks it
            // and drops the count to 5.
            if (!(mCount == mMaxCount) || !check) {
                if (check) {
                    mCount++;
                } else {
                    mCount--;
                }

                // Flips between the two checkbox drawables; notifyDataSetChanged makes the adapter
                // redraw rows with the new iconRes.
                item.iconRes = (R.drawable.checkbox_off == item.iconRes)? R.drawable.checkbox_on : R.drawable.checkbox_off;
                ((ArrayAdapter<?>) getListView().getAdapter()).notifyDataSetChanged();
            }
        } else {
            // tag2 holds the friend's location as filled in by addItems; when it equals the
            // no-location string, a toast is shown instead.
            if (!item.tag2.equals(getString(R.string.no_location))) {
                mFacebookFriendsContainer.mFriendVs = mFacebookService.getPerson(item.id);
                Boolean flag = false;
                // Looks for a cached weather model with the friend's location name. On the first
                // match, the icon, temperatures and city are copied only if the icon is non-empty,
                // and either way no new lookup starts.
                for (int i = 0; i < mFacebookFriendsContainer.mWeatherFacebookModels.size(); i++) {
                    WeatherFacebookModel weatherFacebookModel = mFacebookFriendsContainer.mWeatherFacebookModels
                            .get(i);
                    if (weatherFacebookModel.getLocationName().equals(
                            mFacebookFriendsContainer.mFriendVs.mFacebookLocation)) {
                        flag = true;
                        if (!weatherFacebookModel.getWeatherIcon().equals("")) {
                            FacebookFriendsModel model = mFacebookFriendsContainer.mFriendVs;
                            model.setWeatherIcon(weatherFacebookModel.getWeatherIcon());
                            model.setTemperature(weatherFacebookModel.getTemperature());
                            model.setTemperatureMax(weatherFacebookModel.getTemperatureMax());
                            model.setCity(weatherFacebookModel.getCity());
                        }
                        break;
                    }
                }
                if (!flag) {
                    WeatherFacebookModel weatherFacebookModel = new WeatherFacebookModel();
                    // Positions below mFriends.size() index mFriends; higher ones index mInvite
                    // after subtracting that size. For example, with 4 friends, position 6 reads
                    // mInvite index 2.
                    if (position < mFacebookFriendsContainer.mFriends.size()) {
                        weatherFacebookModel.setCity(mFacebookFriendsContainer.mFriends.get(position).mFacebookCity);
                        weatherFacebookModel.setCountry(mFacebookFriendsContainer.mFriends.get(position).mFacebookCountry);
                        weatherFacebookModel.setLocationName(mFacebookFriendsContainer.mFriends.get(position).mFacebookLocation);
                        // The model is appended before WeatherFriendVs is built, so the index
                        // size() - 1 passed to it points at this new model.
                        mFacebookFriendsContainer.mWeatherFacebookModels.add(weatherFacebookModel);
                        mWeatherFriendVs = new WeatherFriendVs(
                                mFragment,
                                mFacebookFriendsContainer.mFriendVs,
                                mFacebookFriendsContainer.mWeatherFacebookModels,
                                mFacebookFriendsContainer.mWeatherFacebookModels.size() - 1,
                                mFacebookFriendsContainer.mFriends.get(position).mFacebookLocation);
                    } else {
                        weatherFacebookModel
                                .setCity(mFacebookFriendsContainer.mInvite.get(position
                                        - mFacebookFriendsContainer.mFriends.size()).mFacebookCity);
                        weatherFacebookModel.setCountry(mFacebookFriendsContainer.mInvite.get(
                                position - mFacebookFriendsContainer.mFriends.size()).mFacebookCountry);
                        weatherFacebookModel
                                .setLocationName(mFacebookFriendsContainer.mInvite.get(
                                        position - mFacebookFriendsContainer.mFriends.size()).mFacebookLocation);
                        mFacebookFriendsContainer.mWeatherFacebookModels.add(weatherFacebookModel);
                        mWeatherFriendVs = new WeatherFriendVs(
                                mFragment,
                                mFacebookFriendsContainer.mFriendVs,
                                mFacebookFriendsContainer.mWeatherFacebookModels,
                                mFacebookFriendsContainer.mWeatherFacebookModels.size() - 1,
                                mFacebookFriendsContainer.mInvite.get(position - mFacebookFriendsContainer.mFriends.size()).mFacebookLocation);
                    }
                }
                // Runs whether the weather came from the cache or a new lookup was started, then
                // toggles the sliding menu.
                mFragment.mSkinsManager.reloadSkinText();
                getSlidingFragmentActivity().getSlidingMenu().toggle();

            } else {
                Toast.makeText(getAppContext(), getString(R.string.location_not_shared), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Stores the mode and updates the button only if the view exists; rows pick up the new mode
     * the next time the adapter binds them.
     */
    public void changeView(boolean bool) {
        mIsViewMore = bool;
        if (mBtnUseSelected != null) {
            if (mIsViewMore) {
                mBtnUseSelected.setVisibility(View.VISIBLE);
            } else {
                mBtnUseSelected.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new adapter with one unchecked row per friend and then one per invitee, so mCount
     * is reset to 0 to match; nothing happens without an application context.
     */
    public void addItems() {
        final Context context = getAppContext();
        if (context != null) {
            FriendAddSampleAdapter adapter = new FriendAddSampleAdapter(this, context);
            for (int i = 0, count = mFacebookFriendsContainer.mFriends.size(); i < count; i++) {
                FacebookFriendsModel dataItem = mFacebookFriendsContainer.mFriends.get(i);
                // The constructor takes id, then name as the title text (tag), then location as
                // the subtitle text (tag2).
                adapter.add(new FriendAddSampleItem(
                        this,
                        dataItem.mFacebookId,
                        dataItem.mFacebookName,
                        dataItem.mFacebookLocation,
                        R.drawable.checkbox_off
                ));
            }

            for (int i = 0, count = mFacebookFriendsContainer.mInvite.size(); i < count; i++) {
                FacebookFriendsModel dataItem = mFacebookFriendsContainer.mInvite.get(i);
                adapter.add(new FriendAddSampleItem(
                        this,
                        dataItem.mFacebookId,
                        dataItem.mFacebookName,
                        dataItem.mFacebookLocation,
                        R.drawable.checkbox_off
                ));
            }

            mCount = 0;
            setListAdapter(adapter);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.inviteFriends: {
                Bundle params = new Bundle();
                params.putString("message", "Invite");
                // Opens the apprequests dialog with the message "Invite".
                mFacebookService.showDialogWithoutNotificationBar("apprequests", params);

                AnalyticsUtils.sendStatistic("User Tap", "Invite_friend", "More_persons");
                break;
            }
            case R.id.useSelected: {
                // Clears the previous selection, then stores the list position of every row not
                // showing checkbox_off; those positions follow addItems' friends-then-invites
                // order.
                mFacebookFriendsContainer.mWhoFriendInSkin.clear();
                for (int i = 0; i < getListView().getCount(); i++) {
                    FriendAddSampleItem item = (FriendAddSampleItem)getListView().getItemAtPosition(i);
                    if (item.iconRes != R.drawable.checkbox_off) {
                        mFacebookFriendsContainer.mWhoFriendInSkin.add(i);
                    }
                }
                mFragment.mSkinsManager.reloadSkin();
                getSlidingFragmentActivity().getSlidingMenu().toggle();
                break;
            }
            default: break;
        }
    }

    @Override
    public void release() {
        // Drops the reference after releasing it, so a second call does nothing.
        if (mWeatherFriendVs != null) {
            mWeatherFriendVs.release();
            mWeatherFriendVs = null;
        }
    }
}
