/*
 * Fetches geocode autocomplete predictions from the Google Places API for a search string on a
 * background AsyncTask and loads the JSON into the shared model through ModelFacade. An optional
 * progress listener, set before execute(), hears when the lookup begins and whether it succeeded.
 * release() cancels the task.
 */
package mobi.cylerix.instaweather.service;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mobi.cylerix.instaweather.dialog.google_dialog.GoogleDialogProgressListener;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.settings.Settings;

import org.json.JSONObject;

public class GoogleVenuesService extends AsyncTask<Void, Void, Boolean> implements IReleaseable {
    private String mSearchItem;
    private GoogleDialogProgressListener mGoogleDialogProgressListener;

    public GoogleVenuesService(String searchItem){
        // The text is URL-encoded once here so it can be placed directly in the input parameter.
        try {
            mSearchItem = URLEncoder.encode(searchItem, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // The response language follows Settings when the task runs, not when it is built.
        JSONObject json = NetworkService.getJSONFromURL("https://maps.googleapis.com/maps/api/place/autocomplete/json?types=geocode&sensor=true&input="+mSearchItem+"&language="+ Settings.getLanguage() +"&key=YOUR_GOOGLE_API_KEY", true, "maps.googleapis.com/maps/api/place/autocomplete", true, -1);

        // A null response counts as failure, and the model is left unchanged.
        if ( json == null ){
            return false;
        } else {
            return ModelFacade.initializeGoogleVenuesModel(json);
        }
    }


    public void setGoogleDialogProgressListener( GoogleDialogProgressListener googleDialogProgressListener) {
        this.mGoogleDialogProgressListener = googleDialogProgressListener;
    }

    @Override
    protected void onPreExecute() {
        if(mGoogleDialogProgressListener != null) mGoogleDialogProgressListener.onPreLocationListener();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A success is turned into false if the task has been cancelled meanwhile.
        if(result) result = !this.isCancelled();
        if ( mGoogleDialogProgressListener != null) mGoogleDialogProgressListener.onPostLocationListener(result);
    }

    @Override
    public void release() {
        // Cancels with interruption, only when not already cancelled.
        if(!this.isCancelled()) this.cancel(true);
    }
}
