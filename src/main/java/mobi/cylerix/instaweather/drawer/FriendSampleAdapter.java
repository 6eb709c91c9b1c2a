/*
 * Draws each friend row for FriendListFragment by reading the fragment's flag and lists directly,
 * using the row position as the index into mFriends or mInvite. Avatars are shown once loaded;
 * until then the default icon appears and one picture request is started per model. On the friends
 * list, each row's action text is filled from a per-location weather entry in
 * mWeatherFacebookModels. The first row for an unseen location adds that entry and starts a
 * WeatherFriends lookup for it.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.FacebookFriendsModel;
import mobi.cylerix.instaweather.model.WeatherFacebookModel;
import mobi.cylerix.instaweather.service.WeatherFriends;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class FriendSampleAdapter extends ArrayAdapter<FriendSampleItem> {

	/**
	 * Used for mIsFriendOn, the friend lists, mWidthScreen and mFacebookService, and written
	 * through mWeatherFriends.
	 */
	final FriendListFragment fragment;
	
	public FriendSampleAdapter(FriendListFragment fragment, Context context) {
		super(context, 0);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// assign a view holder
		FriendViewHolder holder;
		// Reused rows carry their FriendViewHolder as the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_friends, null);
			holder = new FriendViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.row_icon);
			holder.textAction = (AutoScaleTextView) convertView.findViewById(R.id.textAction);
			holder.title = (TextView) convertView.findViewById(R.id.row_title);
			holder.title2 = (TextView) convertView.findViewById(R.id.row_title2);
			convertView.setTag(holder);
		} else
			holder = (FriendViewHolder) convertView.getTag();

		holder.title.setText(getItem(position).tag);

		holder.title2.setText(getItem(position).tag2);

		if (fragment.mIsFriendOn)
		{
			Resources resources = ResourcesUtils.getResources();
			// Safe indexing relies on addItems having built the items in mFriends order.
			FacebookFriendsModel model = fragment.mFacebookFriendsContainer.mFriends.get(position);
			
			// The flag is set before the request, so later getView calls for the same model show
			// the default icon without requesting the picture again.
			if (model.mFacebookAvatar != null) {
				holder.icon.setImageBitmap(model.mFacebookAvatar);
			}
			else {
				if (model.mFacebookPendingAvatar == true)
					holder.icon.setImageResource(getItem(position).iconRes);
				else {
					holder.icon.setImageResource(getItem(position).iconRes);
					model.mFacebookPendingAvatar = true;

					fragment.mFacebookService.getFriendPicture(this, model, getItem(position).id);
				}
			}

			// Rows for pending invites show the waiting text with no weather icon.
			if (model.mFacebookIsInvite) {
				holder.textAction.setText(resources.getString(R.string.waiting_for_a_friend));
				holder.textAction.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			else {
				// The location is compared with the no_location string, so a friend without a
				// shared location gets the notice and no lookup.
				if (model.mFacebookLocation.equals(resources.getString(R.string.no_location))) {
					holder.textAction.setText(resources.getString(R.string.location_not_shared));
					holder.textAction.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				else {
					// Despite its name, this becomes true when an entry for this location already
					// exists.
					Boolean isNewLocation = false;

					int size = fragment.mFacebookFriendsContainer.mWeatherFacebookModels.size();
					for (int i = 0; i < size; i++) {
						if (fragment.mFacebookFriendsContainer.mWeatherFacebookModels.get(i).getLocationName().equals(model.mFacebookLocation)) {
							isNewLocation = true;
							
							// A matching entry with an empty icon string gets blank text and no
							// drawable.
							if (fragment.mFacebookFriendsContainer.mWeatherFacebookModels.get(i).getWeatherIcon().equals("")) {
								holder.textAction.setText("");
								holder.textAction.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
							}
							else {
								final BitmapDrawable drawableWeather = (BitmapDrawable) resources.getDrawable(SkinsUtils.setWeatherIcon(fragment.mFacebookFriendsContainer.mWeatherFacebookModels.get(i).getWeatherIcon(),SkinsUtils.WeatherIconType.UNCOLORED, getContext()));
								Bitmap bitmap = drawableWeather.getBitmap();
								// The icon is 15% of the screen width, e.g. 720 px gives
								// (int)108.0 = 108 px square. A width of 0 falls back to 50 px.
								int size2 = (int)(fragment.mWidthScreen * 0.15f);
								if (size2 == 0)
									size2 = 50;
								Drawable d = new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, size2,size2, true));
								d.setColorFilter(resources.getColor(R.color.primary_color),
										PorterDuff.Mode.MULTIPLY);
								holder.textAction.setText(SkinsUtils.setTemperatureDegree(fragment.mFacebookFriendsContainer.mWeatherFacebookModels.get(i).getTemperature(),false));
								// The negative padding pulls the temperature text toward the icon,
								// e.g. 720 px gives -(int)32.4 = -32 px.
								holder.textAction.setCompoundDrawablePadding(-(int)(fragment.mWidthScreen * 0.045f));
								holder.textAction.setCompoundDrawablesWithIntrinsicBounds(d, null, null,null);
							}							
							break;
						}
					}

					// The entry is added before the lookup starts, so later rows with the same
					// location find it and do not start a second lookup. The lookup is given the
					// new entry's index, size() - 1.
					if (isNewLocation == false) {
						WeatherFacebookModel weatherFacebookModel = new WeatherFacebookModel();
						weatherFacebookModel.setCity(model.mFacebookCity);
						weatherFacebookModel.setCountry(model.mFacebookCountry);
						weatherFacebookModel.setLocationName(model.mFacebookLocation);
						fragment.mFacebookFriendsContainer.mWeatherFacebookModels.add(weatherFacebookModel);
						fragment.mWeatherFriends = new WeatherFriends(fragment.getActivity(),this,fragment.mFacebookFriendsContainer.mWeatherFacebookModels, fragment.mFacebookFriendsContainer.mWeatherFacebookModels.size() - 1,model.mFacebookLocation);
						holder.textAction.setText("");
						holder.textAction.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					}
				}
			}

		}
		else
		{
			FacebookFriendsModel model = fragment.mFacebookFriendsContainer.mInvite.get(position);
			
			if (model.mFacebookAvatar != null) {
				holder.icon.setImageBitmap(model.mFacebookAvatar);
			}
			else {
				if (model.mFacebookPendingAvatar == true)
					holder.icon.setImageResource(getItem(position).iconRes);
				else {
					holder.icon.setImageResource(getItem(position).iconRes);
					model.mFacebookPendingAvatar = true;

					fragment.mFacebookService.getFriendPicture(this, model, getItem(position).id);
				}
			}
			// Invite-list rows always show the uppercased invite label instead of weather.
			holder.textAction.setText(fragment.getActivity().getString(R.string.invite).toUpperCase());
		}				

		return convertView;
	}
}
