/*
 * Builds venue rows without a view holder and looks up the three views on every call. The title
 * size scales with screen width.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.cylerix.instaweather.utils.ScreenUtils;

public class GoogleSampleAdapter extends ArrayAdapter<GoogleSampleItem> {

	final GoogleListFragment fragment;
	
	public GoogleSampleAdapter(GoogleListFragment fragment, Context context) {
		super(context, 0);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// inflate a row if there is no view to reuse
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_google, null);
		}

		// set the icon
		ImageView iconView = (ImageView) convertView.findViewById(R.id.row_icon);
		iconView.setImageResource(getItem(position).iconRes);

		// set the title
		TextView titleView = (TextView) convertView.findViewById(R.id.row_title);
		// Size in px is 16 × width × 0.00275, e.g. 1080 px gives 16 × 2.97 = 47.52 px.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * (ScreenUtils.width() * 0.00275f));

		// set the second title
		TextView titleView2 = (TextView) convertView.findViewById(R.id.row_title2);

		titleView.setText(getItem(position).tag);
		titleView2.setText(getItem(position).tag2);
		return convertView;
	}
}
