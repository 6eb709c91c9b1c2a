package mobi.cylerix.instaweather.utils;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.Toast;

/**
 * The no-argument methods read mContext, so initializeWithContext must run before them.
 */
public final class NetworkUtils {

    private static Context mContext;

    /**
     * Stores the context used by isOnline(), hasLocationProviderEnabled() and
     * ifIsOfflineShowWarningMessage().
     */
    public static void initializeWithContext(Context context) {
        mContext = context;
    }

    /**-------------------------------------------------------------------------------------------------------------------------------------
     * Check if device is connected to network (Wi-Fi or mobile data connection).
     * @return   Returns 'true' if device is connected to network and returns 'false' otherwise.
     * -------------------------------------------------------------------------------------------------------------------------------------
     **/
    public static boolean isOnline(){

        boolean isConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null){
            try {
                // A network that is still connecting counts as online. Any exception during the
                // query reads as offline.
                isConnected = (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting());
            } catch (Exception ex) {
                return false;
            }
        }

        return isConnected;
    }

    /**-------------------------------------------------------------------------------------------------------------------------------------
     * Check if device is connected to network (Wi-Fi or mobile data connection).
     * @param context   Application context.
     * @return          Returns 'true' if device is connected to network and returns 'false' otherwise.
     * -------------------------------------------------------------------------------------------------------------------------------------
     **/
    public static boolean isOnline(Context context){

        boolean isConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null){
            try {
                isConnected = (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting());
            } catch (Exception ex) {
                return false;
            }
        }

        return isConnected;
    }

    //------------------------------------------------------------------
    /**
     * Check if the GPS or network provider is enabled.
     *
     * @return true if GPS or network is enabled, false otherwise
     */
    public static boolean hasLocationProviderEnabled() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null) {
            return false;
        } else {
            boolean isGPSProviderEnabled = false;
            boolean isNetworkProviderEnabled = false;

            try {
                // Each provider is checked in its own try, so a failure for one does not hide the
                // other. A failed check counts as disabled.
                isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) { // do nothing
            }

            try {
                isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) { // do nothing
            }

            if (isGPSProviderEnabled || isNetworkProviderEnabled) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true when offline, after showing a long toast. Toast.makeText needs a thread with a
     * Looper, usually the main thread.
     */
    public static boolean ifIsOfflineShowWarningMessage(){
        boolean b;

        if (!isOnline()){
            b = true;

            Toast.makeText(mContext, mContext.getString(R.string.offline_toast_not_available), Toast.LENGTH_LONG).show();
        } else b = false;

        return b;
    }
}
