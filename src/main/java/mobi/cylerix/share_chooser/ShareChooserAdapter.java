/*
 * Supplies the chooser list with one row per ShareableApp, showing its display name and icon, in
 * the order the list was given. Rows are inflated from share_chooser_item once and then reused:
 * the found TextView and ImageView are kept in a holder stored as the row's tag, so recycled rows
 * skip findViewById. The adapter keeps the caller's list reference.
 */
package mobi.cylerix.share_chooser;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ShareChooserAdapter extends BaseAdapter
{
	private List<ShareableApp> mSharableApps;
	private Context mContext;

	public ShareChooserAdapter(Context context, List<ShareableApp> sharableApps)
	{
		mContext = context;
		mSharableApps = sharableApps;
	}

	@Override
	public int getCount()
	{
		return mSharableApps.size();
	}

	@Override
	public ShareableApp getItem(int i)
	{
		return mSharableApps.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// Every row has id 0, so the click handler relies on position, not id.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		/** Get or create view holder **/
		ViewHolder holder;
		// A null view means the ListView has no row to recycle, so the row and its holder are
		// built once here.
		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.share_chooser_item, viewGroup, false);
			holder = new ViewHolder();
			holder.mAppName = (TextView) view.findViewById(R.id.applicationName);
			holder.mAppIcon = (ImageView) view.findViewById(R.id.applicationIcon);

			view.setTag(holder);
		}
		// Reading the tag serves both paths: a new row was just tagged, and a recycled row carries
		// its holder.
		holder = (ViewHolder) view.getTag();

		/** Set text and image **/
		ShareableApp app = mSharableApps.get(i);

		final String appName = app.getName();
		holder.mAppName.setText(appName);

		final Drawable applicationIcon = app.getIcon();
		// The icon is null when ShareableApp could not load it, which leaves the image empty.
		holder.mAppIcon.setImageDrawable(applicationIcon);

		return view;
	}

	private class ViewHolder
	{
		TextView mAppName;
		ImageView mAppIcon;
	}
}
