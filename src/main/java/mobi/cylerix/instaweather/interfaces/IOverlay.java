/*
 * Produces an overlay bitmap sized to the given width and height.
 */
package mobi.cylerix.instaweather.interfaces;

import android.graphics.Bitmap;

public interface IOverlay {
    public Bitmap createOverlay(int width, int height);
}
