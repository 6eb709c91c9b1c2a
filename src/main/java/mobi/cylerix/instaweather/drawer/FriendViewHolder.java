/*
 * Caches a friend row's four views; the adapter stores it as the row's tag so reused rows skip
 * findViewById.
 */
package mobi.cylerix.instaweather.drawer;

import android.widget.ImageView;
import android.widget.TextView;

import mobi.cylerix.instaweather.utils.AutoScaleTextView;

class FriendViewHolder {
	ImageView icon;
	AutoScaleTextView textAction;
	TextView title;
	TextView title2;
}
