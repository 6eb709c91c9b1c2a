package mobi.cylerix.instaweather.activity.friends;

import com.facebook.AccessToken;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook sign-in state and the read permissions the login asks for.
 */
public final class FacebookRequestManager {

    /**
     * Profile, friends and home town, as read by FacebookService.
     */
    public static final List<String> PERMISSION = Arrays.asList("public_profile", "user_friends", "user_location");

    private FacebookRequestManager() { }

    /**
     * Signed in means a current access token that has not expired.
     */
    public static boolean isUserLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }
}
