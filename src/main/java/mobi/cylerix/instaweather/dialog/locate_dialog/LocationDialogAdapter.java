/*
 * Turns place entries into list rows showing a title, a category line and a circular icon. Row
 * views are reused through a ViewHolder stored in each view's tag. An icon of 0 falls back to the
 * default drawable.
 */
package mobi.cylerix.instaweather.dialog.locate_dialog;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.cylerix.instaweather.data.foursquare.FoursquarePlaceVO;
import mobi.cylerix.instaweather.utils.BitmapUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

/**
 * Custom adapter used for locations list.<br>
 * It uses FPV's and working based on ArrayAdapter.
 */

public class LocationDialogAdapter extends ArrayAdapter<FoursquarePlaceVO> {

	public LocationDialogAdapter(Context context) {
		// Passes 0 as the resource because getView inflates its own row layout.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// standard holder pattern
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_location_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.dialog_location_title);
			viewHolder.category = (TextView) convertView.findViewById(R.id.dialog_location_category);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.dialog_location_icon);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FoursquarePlaceVO currentVenue = getItem(position);

		// Any "null" inside the text becomes "-", for example "null, 120m" becomes "-, 120m".
		String title = replaceIfNull(currentVenue.getName());
		viewHolder.title.setText(title);

		String category = replaceIfNull(currentVenue.getCategoryName());
		viewHolder.category.setText(category);

		int category_id = currentVenue.getIcon();
		if (category_id == 0) {
			category_id = R.drawable.foursquare_default;
		}
		// The icon is decoded and clipped again each time a row is bound.
		Bitmap iconBitmap = BitmapFactory.decodeResource(ResourcesUtils.getResources(), category_id);
		Bitmap clipping = BitmapUtils.setImageCircleClipping(iconBitmap);
		viewHolder.icon.setImageBitmap(clipping);

		return convertView;
	}

	private String replaceIfNull(String text) {
		// A null argument is returned unchanged.
		return text != null && text.contains("null") ? text.replace("null", "-") : text;
	}

	static class ViewHolder {
		TextView title, category;
		ImageView icon;
	}
}
