/*
 * Obtains a device location for the app and reports it to a LocationProviderListener, once at
 * first and again only after a significant move or a reset. Fixes come from FusedLocationService
 * broadcasts, from plain LocationManager providers when Play services are unavailable, or from the
 * last known location. The constructor calls onLocationStarted. Offline with no provider enabled,
 * it replays the last known location after one second, or reports null and then calls execute();
 * otherwise it calls execute() directly, which arms a 12000 ms fallback. On SDK above 10, a fix
 * that arrives while mIsFirstSignalSkipped is false only switches the real sources on. Later fixes
 * update Settings, pass a distance check against LocalizationModel and reach the listener unless a
 * report is already queued. refresh() resets the gating flags, and release() stops the service,
 * the updates and the fallback.
 */
package mobi.cylerix.instaweather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.LocationUtils;
import mobi.cylerix.instaweather.utils.MathHelper;
import mobi.cylerix.instaweather.utils.NetworkUtils;

public class GPSLocationListener implements LocationListener, IReleaseable {

    private static final String TAG = "GPSLocationListener";
    Context mContext;
    private LocationManager mLocationManager;
    private LocationProviderListener mListener;
    /**
     * True lets the next fix be reported; it is cleared after each report and set again by a move
     * of more than 1000 or by a reset.
     */
    private Boolean mIsChangeLoc = true;
    Thread mThread;
    /**
     * While false, the next fix on SDK above 10 is not reported and only starts the real location
     * sources.
     */
    Boolean mIsFirstSignalSkipped = false;
    /**
     * Static, so every instance shares it; once a fix is reported, later fixes are ignored until a
     * reset or setIsInQueue(false).
     */
    static Boolean mIsQueque = false;
    private Handler mHandler;

    public interface LocationProviderListener {
        void onLocationStarted();
        void onLocationChanged(boolean isFirstRun, Location location);
    }

    /**
     * Receives FusedLocationService broadcasts; intents without extras or without a LOCATION are
     * ignored.
     */
    private BroadcastReceiver mBroadcastReceiverFused  = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Location loc = null;
            String milliseconds = null;
            if (intent.getExtras() != null ){
                loc = (Location) intent.getExtras().get("LOCATION");
                milliseconds = (String) intent.getExtras().getString("TIME");
            }

            StringBuilder builder = new StringBuilder();
            builder.append("onReceive(): ");
            builder.append(loc);

            if( loc != null ) {
                // Marks the first signal as handled so the fused fix is processed normally instead
                // of restarting the sources through onGpsEnabled.
                mIsFirstSignalSkipped = true;
                onLocationChanged(loc);
            }
        }
    };


    /**
     * Stays true until the first real report, so the listener learns which call is the first; a
     * null report leaves it unchanged.
     */
    private boolean mIsFirstRun = true;
    private boolean mIsOperationPending = false;
    private boolean mHasLocation = false;

    public GPSLocationListener(Context aContext, LocationProviderListener listener) {
        mContext = aContext;
        mListener = listener;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mListener.onLocationStarted();

        // Only when the device is offline and no provider is enabled is the last known location
        // used directly.
        if( !NetworkUtils.isOnline() && !NetworkUtils.hasLocationProviderEnabled() ) {

            final Location lastLocation = LocationUtils.getLastKnownLocation(mContext);

            StringBuilder builder = new StringBuilder();
            builder.append("isOnline(): ");
            builder.append(String.valueOf(NetworkUtils.isOnline()));
            builder.append("\n");
            builder.append("hasLocationProviderEnabled(): ");
            builder.append(String.valueOf(NetworkUtils.hasLocationProviderEnabled()));
            builder.append("\n");
            builder.append(String.valueOf(lastLocation));

            if ( lastLocation != null ) {
                // Setting the flag first lets this stored fix bypass onGpsEnabled; returning skips
                // execute(), so no fallback is armed.
                mIsFirstSignalSkipped = true;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        onLocationChanged(lastLocation);
                    }
                }, 1000L);
                return;
            }

            // Reports null with no fix available, then still falls through to execute().
            onLocationNotFound();
        }

        execute();
    }

    /**
     * Clears every gating flag and reports a null location, so a later fix is treated as a fresh
     * change.
     */
    final void onLocationNotFound() {
        mIsQueque = false;
        mIsChangeLoc = true;
        mIsFirstSignalSkipped = false;
        mIsOperationPending = false;
        mHasLocation = false;
        mListener.onLocationChanged(mIsFirstRun,  null);
    }

    @Override
    public void onLocationChanged(Location location) {
        if( location != null ) {

            StringBuilder builder = new StringBuilder();
            builder.append("onLocationChanged(): ");
            builder.append(location);

            // Every non-null fix is stored in Settings, even one that is not reported.
            Settings.setLastLatLng((float) location.getLatitude(),(float)  location.getLongitude() );

            if (Build.VERSION.SDK_INT > 10 && !mIsFirstSignalSkipped) {
                mIsFirstSignalSkipped = true;
                onGpsEnabled();
                return;
            }

            LocalizationModel localizationModel = ModelFacade.getLocalizationModel();
            // A stored latitude of 0 counts as no previous point, so no distance check is done.
            if(localizationModel != null && localizationModel.getLatitude() != 0) {
                double distance = MathHelper.calculateDistanceTo(
                        localizationModel.getLatitude(),
                        localizationModel.getLongitude(), 
                        location.getLatitude(), 
                        location.getLongitude()
                );

                // E.g. a fix 1500 away from the model's point allows a report again; one 800 away
                // does not.
                if (distance > 1000) {
                    mIsChangeLoc = true;
                }
            }

            if (!mIsQueque && mIsChangeLoc) {
                new StringBuilder().append(location);
                // Captures the first-run flag before clearing it, so only the first report passes
                // true.
                boolean isFirstRun = mIsFirstRun;
                if (mIsFirstRun) {
                    mIsFirstRun = false;
                }
                mIsChangeLoc = false;

                // A report cancels the pending 12000 ms fallback so it cannot report a second
                // location.
                if (mThread != null && mHandler != null) {
                    if (mThread.isInterrupted() == false) {
                        mHandler.removeCallbacksAndMessages(null);
                        mThread.interrupt();
                    }
                }

                mIsOperationPending = false;
                mIsQueque = true;
                mHasLocation = true;
                mListener.onLocationChanged(isFirstRun, location);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Prefers the fused service when Play services are available; otherwise it registers every
     * LocationManager provider.
     */
    public void onGpsEnabled() {
        if (mContext != null) {
            if (isAvailableFusedGooglePlayServices()) {
                mContext.startService(new Intent(mContext, FusedLocationService.class));
                BroadcastManager.registerReceiver(mBroadcastReceiverFused, new IntentFilter(FusedLocationService.LOCATION_RECEIVED));
            } else {
                runProviders();
            }
        }
    }

    public void onGpsDisabled() {
        if (mContext != null) {
            if (isAvailableFusedGooglePlayServices()) {
                mContext.stopService(new Intent(mContext, FusedLocationService.class));
                BroadcastManager.unregisterReceiver(mBroadcastReceiverFused);
            }
        }

        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns true and arms the fallback only when no operation is pending; a second call while
     * one is pending does nothing and returns false.
     */
    private boolean execute(){
        boolean isOperationAlreadyRunning = mIsOperationPending;

        StringBuilder builder = new StringBuilder();
        builder.append("execute() mIsOperationPending: ");
        builder.append(mIsOperationPending);

        if( !isOperationAlreadyRunning ) {
            mIsQueque = false;
            mIsChangeLoc = true;
            mIsFirstSignalSkipped = false;
            mIsOperationPending = true;

            // A Handler created without a Looper is bound to the calling thread's Looper, so the
            // fallback runs there.
            mHandler = new Handler();
            // Falls back to the last known location if no fix arrives in time
            mThread = new Thread() {
                public void run() {
                    // If a fix was already reported, the fallback does nothing; otherwise it uses
                    // the last known location or reports none.
                    if( !mIsQueque ) {
                        Location loc = LocationUtils.getLastKnownLocation(mContext);
                        if( loc != null ) {
                            if ( mThread.isInterrupted() == false ) {
                                mIsFirstSignalSkipped = true;
                                onLocationChanged(loc);
                            }
                        } else {
                            onLocationNotFound();
                        }
                    }
                }
            };
            mHandler.postDelayed(mThread, 12000L);
        }

        return !isOperationAlreadyRunning;
    }


 private void runProviders() {
        List<String> providers = mLocationManager.getAllProviders();
        int max = providers.size();
        // Each provider is requested separately with a minimum distance of 1000, so a provider
        // that throws does not stop the others from being registered.
        for (int i = 0; i < max; i++) {
            String provider = null;
            try {
                provider = providers.get(i);
                mLocationManager.requestLocationUpdates(provider, 0L, 1000.0F, this);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }

    private boolean isAvailableFusedGooglePlayServices() {
        // Any exception leaves this non-zero default, so the check fails and onGpsEnabled falls
        // back to runProviders.
        int resultCode = 8;
        try {
            resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        } catch (Exception e) {
        }

        // Zero is ConnectionResult.SUCCESS.
        return (resultCode == 0);
    }

    /**
     * Restarts the fused service and its receiver so that a new start command reconnects with a
     * fresh client.
     */
    public void forceRequestLocationGooglePlayServices() {
        if (isAvailableFusedGooglePlayServices()) {
            mContext.stopService(new Intent(mContext, FusedLocationService.class));
            BroadcastManager.unregisterReceiver(mBroadcastReceiverFused);

            mContext.startService(new Intent(mContext, FusedLocationService.class));
            BroadcastManager.registerReceiver(mBroadcastReceiverFused, new IntentFilter(FusedLocationService.LOCATION_RECEIVED));
        }
    }

    public static void setIsInQueue(boolean isInQueue ){
        mIsQueque = isInQueue;
    }

    @Override
    public void release() {
        
        if( mContext != null ) {
            mContext.stopService(new Intent(mContext, FusedLocationService.class));
        }

        if (mBroadcastReceiverFused != null) {
            BroadcastManager.unregisterReceiver(mBroadcastReceiverFused);
            // Nulling the receiver makes a second release() skip unregistering it.
            mBroadcastReceiverFused = null;
        }

        if (mLocationManager != null){
            mLocationManager.removeUpdates(this);
        }

        if (mThread != null && mHandler != null) {
            if (mThread.isInterrupted() == false) {
                mHandler.removeCallbacks(mThread);
                mThread.interrupt();
            }
        }
        // With no context left, onGpsEnabled and onGpsDisabled do nothing afterwards.
        mContext = null;
    }

    public boolean refresh(boolean forceRefresh) {
        boolean result = false;
        // A forced refresh clears the pending flag, so execute() is sure to run and re-arm the
        // fallback.
        if ( forceRefresh ) {
            mIsQueque = false;
            mIsChangeLoc = true;
            mIsFirstSignalSkipped = false;
            mIsOperationPending = false;
            forceRequestLocationGooglePlayServices();
        }
        // The listener is told a location run has started only when execute() actually began one.
        if ( execute() ) {
            mListener.onLocationStarted();
            result = true;
        }
        return result;
    }

    public boolean hasLocation() {
        return mHasLocation;
    }
}
