/*
 * Renders each SampleItem as a drawer row from row_menu, showing an icon, a title, an optional
 * section header and, on the final row, a credits image.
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

public class SampleAdapter extends ArrayAdapter<SampleItem> {
	private final MenuListFragment fragment;

	public SampleAdapter(MenuListFragment fragment, Context context) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every branch below sets visibility both ways; otherwise a reused
		// row could keep a header or logo from its old position.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_menu, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
		icon.setImageResource(getItem(position).iconRes);
		TextView title = (TextView) convertView.findViewById(R.id.row_title);
		title.setTextAppearance(getContext(), R.style.drawerTextItem);
		title.setText(getItem(position).tag);
		
		TextView separator = (TextView) convertView.findViewById(R.id.separator);
		separator.setTextAppearance(getContext(), R.style.drawerHeader);
		
		// An empty string hides the header. separatorText must not be null, since equals is called
		// on it.
		if (getItem(position).separatorText.equals("")) {
			separator.setVisibility(View.GONE);
		}
		else {
			separator.setText(getItem(position).separatorText);
			separator.setVisibility(View.VISIBLE);
		}
		// only the last row shows the Weather Underground credits
		final ImageView wunderground = (ImageView) convertView.findViewById(R.id.wundeground_logo);
		// With the 11 menu items, only position 10 gives 10 + 1 == getCount().
		if (position + 1 == getCount()) {
			wunderground.setImageResource(R.drawable.wunderground_credits);
			wunderground.setVisibility(View.VISIBLE);
		} else {
			wunderground.setImageResource(android.R.color.transparent);
			wunderground.setVisibility(View.GONE);
		}
		return convertView;
	}

}
