/*
 * Renders the place rows for the search dialog's list, each showing the place description and its
 * icon clipped to a circle. Row views are reused through a ViewHolder kept in the view's tag.
 */
package mobi.cylerix.instaweather.dialog.google_dialog;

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

import mobi.cylerix.instaweather.data.google.GooglePlaceVO;
import mobi.cylerix.instaweather.utils.BitmapUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class GooglePlacesListAdapter extends ArrayAdapter<GooglePlaceVO> {
    public GooglePlacesListAdapter(final Context context) {
        // Passes resource id 0 because getView inflates every row itself and never uses the base
        // class's default view.
        super(context, 0);
    }

    static class ViewHolder {
        TextView title;
        ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder;

        // Inflates a new row only when no recycled view is offered; recycled rows carry their
        // ViewHolder in the tag, avoiding repeated findViewById calls.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.row_google, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) row.findViewById(R.id.dialog_place_title);
            viewHolder.icon = (ImageView) row.findViewById(R.id.dialog_place_icon);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        GooglePlaceVO googlePlace = getItem(position);
        String placeName = googlePlace.getDescription();
        viewHolder.title.setText(placeName);
        // Decodes the icon from resources on every bind, recycled rows included, treating getIcon
        // as a drawable resource id.
        Bitmap iconBitmap = BitmapFactory.decodeResource(ResourcesUtils.getResources(), googlePlace.getIcon());
        iconBitmap = BitmapUtils.setImageCircleClipping(iconBitmap);
        viewHolder.icon.setImageBitmap(iconBitmap);
        return row;
    }
}
