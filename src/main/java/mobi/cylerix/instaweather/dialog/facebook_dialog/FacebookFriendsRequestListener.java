package mobi.cylerix.instaweather.dialog.facebook_dialog;

/**
 * Callbacks for the start and the end of a Facebook friends request.
 */
public interface FacebookFriendsRequestListener {
    void onFacebookRequestStarted();
    void onFacebookRequestFinished();
}
