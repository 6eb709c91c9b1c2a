/*
 * Holds one friend row's checkbox, two text views and avatar.
 */
package mobi.cylerix.instaweather.drawer;

import android.widget.ImageView;
import android.widget.TextView;

class FriendAddViewHolder {
    ImageView check;
    TextView title;
    TextView title2;
    ImageView icon;
}
