/*
 * Callbacks reporting a saved photo and its path, and receiving bitmaps for image tools and
 * sharing.
 */
package mobi.cylerix.instaweather.interfaces;

import android.graphics.Bitmap;

public interface CameraPreviewListener {
    void savePhotoSucessfully();
    void setPhotoPath(String path);
    void setImageTools(Bitmap bitmap);
    void setViewShare(Bitmap bitmap, int imageID);
}
