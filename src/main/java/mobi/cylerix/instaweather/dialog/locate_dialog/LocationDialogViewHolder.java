/*
 * Holds the title, category and icon views of one inflated location row.
 */
package mobi.cylerix.instaweather.dialog.locate_dialog;

import android.widget.ImageView;
import android.widget.TextView;

class LocationDialogViewHolder
{

	TextView title;
	TextView category;
	ImageView icon;

}
