/*
 * Binds WeatherIconItem entries to rows of the weather icon picker list. Each row shows the item's
 * Drawable and name in the row_weather_icon layout, and a recycled row is reused when the list
 * supplies one.
 */
package mobi.cylerix.instaweather.dialog.weatherman_dialog;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class WeatherIconsAdapter extends ArrayAdapter<WeatherIconItem> {

    private Context mContext;

    public WeatherIconsAdapter(Context context) {
        super(context, 0);
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Inflates only when there is no row to recycle. Every row has the same layout, so any
        // recycled row can be rebound as it is.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_weather_icon, null);
        }

        // getItem is dereferenced directly, so every position must hold a non-null item.
        WeatherIconItem iconItem = getItem(position);
        Drawable imageDrawable = iconItem.getImageDrawable();
        String name = iconItem.getName();

        ImageView iconImage = (ImageView) convertView.findViewById(R.id.weather_icon_image);
        iconImage.setImageDrawable(imageDrawable);

        TextView iconName = (TextView) convertView.findViewById(R.id.weather_icon_name);
        iconName.setText(name);

        return convertView;
    }
}
