/*
 * Binds FriendAddSampleItem rows for FriendAddListFragment, reading avatars straight from the
 * fragment's container. Positions below mFriends.size() come from mFriends, and the rest from
 * mInvite at position minus that size. A missing avatar shows a default image and starts one
 * picture request per friend, guarded by mFacebookPendingAvatar. The checkbox image is drawn only
 * while the fragment is in select mode.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.FacebookFriendsModel;

public class FriendAddSampleAdapter extends ArrayAdapter<FriendAddSampleItem> {

    /**
     * Source of the container, the service and the mode flag; this adapter's rows must stay in the
     * same order as mFriends followed by mInvite.
     */
    final FriendAddListFragment fragment;

    public FriendAddSampleAdapter(FriendAddListFragment fragment, Context context) {
        // Passes 0 as the layout resource because getView inflates row_add_friends itself.
        super(context, 0);

        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FriendAddViewHolder holder = null;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder kept in its tag.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_add_friends, null);

            holder = new FriendAddViewHolder();

            holder.title = (TextView) view.findViewById(R.id.row_title);
            holder.title2 = (TextView) view.findViewById(R.id.row_title2);
            holder.icon = (ImageView) view.findViewById(R.id.row_icon);
            holder.check = (ImageView) view.findViewById(R.id.checkbox);

            view.setTag(holder);
        } else {
            holder = (FriendAddViewHolder) view.getTag();
        }

        // Change content
        if (position < fragment.mFacebookFriendsContainer.mFriends.size()) {
            FacebookFriendsModel friendVs = fragment.mFacebookFriendsContainer.mFriends.get(position);

            if (friendVs.mFacebookAvatar != null) {
                holder.icon.setImageBitmap(friendVs.mFacebookAvatar);
            } else {
                // A set pending flag means a request has already started, so only the default
                // image is shown.
                if (friendVs.mFacebookPendingAvatar) {
                    holder.icon.setImageResource(R.drawable.facebook_default_avatar);
                } else {
                    holder.icon.setImageResource(R.drawable.facebook_default_avatar);
                    // The flag is set before the request, so binds that happen before the picture
                    // arrives do not start a second request.
                    friendVs.mFacebookPendingAvatar = true;
                    // Passes this adapter and the item's id along with the model whose avatar is
                    // missing.
                    fragment.mFacebookService.getFriendPicture(this, friendVs, getItem(position).id);
                }
            }
            if (fragment.mIsViewMore) {
                holder.check.setImageResource(getItem(position).iconRes);
            } else {
                // The transparent color hides the checkbox while keeping the view in place.
                holder.check.setImageResource(android.R.color.transparent);
            }
        } else {
            // For example, with 3 friends, position 5 reads mInvite index 2.
            FacebookFriendsModel friendVs = fragment.mFacebookFriendsContainer.mInvite.get(position - fragment.mFacebookFriendsContainer.mFriends.size());

            if (friendVs.mFacebookAvatar != null) {
                holder.icon.setImageBitmap(friendVs.mFacebookAvatar);
            } else {
                if (friendVs.mFacebookPendingAvatar){
                    holder.icon.setImageResource(R.drawable.facebook_default_avatar);
                } else {
                    holder.icon.setImageResource(R.drawable.facebook_default_avatar);
                    friendVs.mFacebookPendingAvatar = true;
                    fragment.mFacebookService.getFriendPicture(this, friendVs, getItem(position).id);
                }
            }
            if (fragment.mIsViewMore) {
                holder.check.setImageResource(getItem(position).iconRes);
            } else {
                holder.check.setImageResource(android.R.color.transparent);
            }
        }

        // Texts come from the item rather than the model: tag is the friend's name and tag2 is the
        // location, as addItems sets them.
        holder.title.setText(getItem(position).tag);
        holder.title2.setText(getItem(position).tag2);

        return view;
    }
}
