package mobi.cylerix.instaweather.dialog.google_dialog;

/**
 * Called before a venue lookup and after it. isSuccess tells whether results were stored for
 * display.
 */
public interface GoogleDialogProgressListener {
    void onPreLocationListener();

    void onPostLocationListener(boolean isSuccess);
}
