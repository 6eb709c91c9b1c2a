// Stand-in for com.google.android.gms.location.LocationServices (Play services location, not served).
// API is a real basement Api whose client never connects: connect() reports SERVICE_MISSING through the
// real GoogleApiClient, as on a device without Play services, so the program's LocationManager path runs.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public class LocationServices {

    /** The client behind API: Play services is missing, so every connect fails. */
    static final class MissingClient implements Api.zzb {
        private final Looper mLooper;

        MissingClient(Looper looper) {
            mLooper = looper != null ? looper : Looper.getMainLooper();
        }

        @Override
        public void zza(final GoogleApiClient.zza callback) { // connect
            new Handler(mLooper).post(new Runnable() {
                @Override
                public void run() {
                    callback.zza(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            });
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void zza(com.google.android.gms.common.internal.zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("LocationServices.API",
            new Api.zza<MissingClient, Api.ApiOptions.NoOptions>() {
                @Override
                public MissingClient zza(Context context, Looper looper, com.google.android.gms.common.internal.zzf settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new MissingClient(looper);
                }
            }, new Api.zzc<MissingClient>());

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                LocationListener listener) {
            if (client == null || !client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            // A client of API never connects, so no request is ever accepted.
            throw new IllegalStateException("Google Play services location is missing.");
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            // A client of API never connects, so there is never a request to remove.
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    };

    private LocationServices() {
    }
}
