/*
 * Runs a Foursquare venue search near a coordinate pair as an Android AsyncTask and loads the JSON
 * response into the shared model. The constructor fixes the coordinates, the request's v date and
 * the URL-encoded query. doInBackground builds the search URL from those fields, fetches it
 * through NetworkService and hands the JSON to ModelFacade. An optional progress listener, which
 * has to be set before execute() to receive the start callback, hears when the search starts and
 * whether it succeeded; release() cancels the task.
 */
package mobi.cylerix.instaweather.service;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.cylerix.instaweather.dialog.locate_dialog.LocationDialogProgressListener;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.model.ModelFacade;

import org.json.JSONObject;

public class FoursquareService extends AsyncTask<String, Void, Boolean> implements IReleaseable{

    private String mCoords;
    private String mQuery = "";
    private double mLatitude;
    private double mLongitude;
    private String mCurrentDateandTime = "20140805";
    private LocationDialogProgressListener mLocationDialogProgressListener;

    public FoursquareService(double latitude, double longitude, String query){
        mLatitude = latitude;
        mLongitude = longitude;
        // Joined as "lat,lng" for the ll parameter, e.g. 52.5 and 13.4 give "52.5,13.4".
        mCoords = Double.toString(mLatitude) + "," + Double.toString(mLongitude);
        // Today's date as yyyyMMdd, sent as the v parameter; it replaces the field's initial
        // value.
        mCurrentDateandTime = new SimpleDateFormat("yyyyMMdd").format(new Date());

        // If encoding fails, mQuery keeps its empty default, which doInBackground treats as having
        // no query.
        try {
            mQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public double getLatitude() {
        return mLatitude;
    }


    public double getLongitude() {
        return mLongitude;
    }


    public void setLocationDialogProgressListener(LocationDialogProgressListener locationDialogProgressListener) {
        this.mLocationDialogProgressListener = locationDialogProgressListener;
    }

    @Override
    protected void onPreExecute() {
        if ( mLocationDialogProgressListener != null) mLocationDialogProgressListener.onPreLocationListener();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... strings) {

        Boolean result = false;
        // A task cancelled before it runs skips the request entirely and returns false.
        if( !this.isCancelled() ) {
            StringBuilder builder = new StringBuilder("https://api.foursquare.com/v2/venues/search?intent=checkin");
                builder.append("&ll="+ mCoords +"");
                builder.append("&client_id="+ "YOUR_FOURSQUARE_CLIENT_ID" +"");
                builder.append("&client_secret="+ "YOUR_FOURSQUARE_CLIENT_SECRET" +"");
                builder.append("&v="+mCurrentDateandTime);
                builder.append("&radius=");
            // A non-empty query widens the search radius from 500 to 2000.
            if(!mQuery.isEmpty())
                builder.append( 2000 );
            else
                builder.append( 500 );
                builder.append("&limit=");
                builder.append( 30);
                builder.append("&query=");
                builder.append(mQuery);

            JSONObject json = NetworkService.getJSONFromURL( builder.toString(),  true, "api.foursquare.com/v2/venues/search?intent=checkin",  true, -1 );

            // A null response counts as failure, and the model is not touched.
            if (json == null)
                result = false;
            else
                result =  ModelFacade.initializeFoursquareModel(json);
        }

        return result;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        // A success is turned into false if the task has been cancelled meanwhile, so the listener
        // does not act on a dropped search.
        if(result) result = !this.isCancelled();
        if ( mLocationDialogProgressListener != null) mLocationDialogProgressListener.onPostLocationListener(result);
    }

    @Override
    public void release() {
        // Cancels with interruption, and only when the task is not already cancelled, so calling
        // release() twice is harmless.
        if( !this.isCancelled() ) 
     	   this.cancel(true);
    }

}
