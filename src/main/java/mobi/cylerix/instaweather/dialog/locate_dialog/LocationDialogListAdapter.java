/*
 * Shows LocationDialogListItem entries as rows of title, category and icon, and keeps each row's
 * child views in a LocationDialogViewHolder stored as the view's tag so that recycled rows skip
 * the view lookups.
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

import mobi.cylerix.instaweather.utils.BitmapUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class LocationDialogListAdapter extends ArrayAdapter<LocationDialogListItem>
{
	
	/**
	 * Passes 0 as the row layout resource because getView inflates dialog_location_item_layout
	 * itself and never uses ArrayAdapter's default text view.
	 */
	public LocationDialogListAdapter(Context context)
	{
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		LocationDialogViewHolder holder = null;
		// A new row is inflated and its three children are looked up once; a recycled row already
		// carries its holder as its tag.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_location_item_layout, null);

			holder = new LocationDialogViewHolder();

			holder.title = (TextView) view.findViewById(R.id.dialog_location_title);
			holder.category = (TextView) view.findViewById(R.id.dialog_location_category);
			holder.icon = (ImageView) view.findViewById(R.id.dialog_location_icon);

			view.setTag(holder);
		} else {
			holder = (LocationDialogViewHolder) view.getTag();
		}

		// Change content
		String title = getItem(position).title;
		holder.title.setText(title);

		String category = getItem(position).category;
		holder.category.setText(category);

		// Icon
		Bitmap sourceBitmap = BitmapFactory.decodeResource(ResourcesUtils.getResources(), getItem(position).icon);
		Bitmap bitmap = BitmapUtils.setImageCircleClipping(sourceBitmap);
		holder.icon.setImageBitmap(bitmap);


		return view;
	}

}
