/*
 * Holds one row of the weather icon picker: a display name and the Drawable to show. The setters
 * return the same object, so the dialog can chain them while building each item.
 */
package mobi.cylerix.instaweather.dialog.weatherman_dialog;

import android.graphics.drawable.Drawable;

public class WeatherIconItem {

    private String mName;
    private Drawable mImageResource;

    public String getName() {
        return mName;
    }

    public WeatherIconItem setName(String name) {
        mName = name;
        return this;
    }

    public Drawable getImageDrawable() {
        return mImageResource;
    }

    public WeatherIconItem setImageDrawable(Drawable imageResource) {
        mImageResource = imageResource;
        return this;
    }
}
