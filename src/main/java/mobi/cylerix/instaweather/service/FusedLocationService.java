/*
 * Android service that connects to Google Play services' fused location provider and rebroadcasts
 * each fix inside the app through LocalBroadcastManager. Every start command tears down any
 * existing client and builds a fresh one, and that client's onConnected callback subscribes to
 * low-power updates. Each fix goes out as a LOCATION_RECEIVED intent carrying the Location and the
 * time elapsed since that start. mIsServiceAlive is set in onCreate and cleared in onDestroy, and
 * it keeps a connection that completes late from subscribing after the service is gone.
 */
package mobi.cylerix.instaweather.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class FusedLocationService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Lock object used only by onLocationChanged.
     */
    private final Object locking = new Object();
    private boolean mIsServiceAlive = false;
    private final String TAG =  "FUSED";
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    public static final String LOCATION_RECEIVED = "fused.location.received";
    /**
     * With a zero interval and a smallest displacement of 1010 (metres in the LocationRequest
     * API), updates are limited by distance moved rather than by elapsed time.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 0;
    public static final long SMALLEST_DISPLACEMENT = 1010;
    /**
     * Time of the latest start command; the broadcast subtracts it to report how long the fix
     * took.
     */
    private Long now;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mIsServiceAlive = true;
    }

    @Override
    public void onDestroy() {
        mGoogleApiClient.disconnect();
        mGoogleApiClient = null;
        mIsServiceAlive = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start resets the timer and drops the old client's subscription and connection
        // before a new client is built.
        now = System.currentTimeMillis();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        buildGoogleApiClient();
        // run until explicitly stopped.
        return START_STICKY;
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // The request has to exist before connect(), because onConnected passes it to
        // requestLocationUpdates.
        createLocationRequest();
        mGoogleApiClient.connect();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Subscribes only while the service is alive and the client is connected, because
        // onDestroy nulls the client and a connection can finish after that.
        if(mIsServiceAlive && mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects after a suspension; onConnected then subscribes again with the same request.
        mGoogleApiClient.connect();
    }

    private void sendLocationUsingBroadCast(Location location){
        Intent intent = new Intent(LOCATION_RECEIVED);
        intent.putExtra("LOCATION", location);
        // Elapsed time as text, e.g. a fix 350 ms after the start command gives "350 ms".
        intent.putExtra("TIME", Long.valueOf(System.currentTimeMillis() - now) + " ms");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Holds the lock so that concurrent location callbacks broadcast one at a time.
        synchronized (locking) {
            StringBuilder builder = new StringBuilder();
            builder.append("Location received successfully [");
            builder.append(location.getLatitude());
            builder.append(",");
            builder.append(location.getLongitude());
            builder.append("] in ");
            builder.append(System.currentTimeMillis() - now);
            builder.append(" ms");

            sendLocationUsingBroadCast(location);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        StringBuilder builder = new StringBuilder();
        builder.append("Connection failed: ConnectionResult.getErrorCode() = ");
        builder.append(connectionResult.getErrorCode());
    }

}
