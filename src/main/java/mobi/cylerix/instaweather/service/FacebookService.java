package mobi.cylerix.instaweather.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mobi.cylerix.instaweather.activity.friends.FacebookRequestManager;
import mobi.cylerix.instaweather.data.facebook.FacebookPlacesVO;
import mobi.cylerix.instaweather.data.facebook.FacebookUserFriendsVO;
import mobi.cylerix.instaweather.data.facebook.FacebookUserVO;
import mobi.cylerix.instaweather.dialog.locate_dialog.LocationDialogProgressListener;
import mobi.cylerix.instaweather.fragments.BaseFragment;
import mobi.cylerix.instaweather.model.FacebookModel;
import mobi.cylerix.instaweather.model.FacebookWeatherModel;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.net.HTTPGetConnection;
import mobi.cylerix.instaweather.settings.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Graph access for the signed-in user: the profile and friends, loaded into
 * ModelFacade.getFacebookModel(), and the places near the current location for LocationDialog.
 * Nothing is requested while no one is signed in. Responses are not cached, as the URLs carry the
 * access token.
 */
public class FacebookService {

    private static final String GRAPH_URL = "https://graph.facebook.com/v2.5/";

    private static final String USER_FIELDS = "id,name,link,updated_time,location,picture";
    private static final String PLACE_FIELDS = "id,name,category,location";

    // Places search radius in meters
    private static final int PLACES_DISTANCE = 1000;

    private CallbackManager mCallbackManager;
    private LocationDialogProgressListener mLocationDialogProgressListener;

    private AsyncTask<Void, Void, Boolean> mUserTask;
    private AsyncTask<Void, Void, Boolean> mPlacesTask;

    /**
     * Position of the last places request.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * The fragment passes its activity results here through onActivityResult.
     */
    public FacebookService(BaseFragment fragment, Context context) {
        mCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * Puts the signed-in user's current weather first in the Facebook weather list, replacing the
     * one added before. Runs only once the user's profile is loaded.
     */
    public static void addCurrentFacebookWeather() {
        FacebookModel facebookModel = ModelFacade.getFacebookModel();

        if (!facebookModel.haveUserResults())
            return;

        WeatherModel weatherModel = ModelFacade.getWeatherModel();
        LocalizationModel localizationModel = ModelFacade.getLocalizationModel();

        FacebookWeatherModel facebookWeather = new FacebookWeatherModel();
        facebookWeather.setLocationName(facebookModel.getUser().getName());
        facebookWeather.setCity(localizationModel.getCity());
        facebookWeather.setCountry(localizationModel.getCountry());
        facebookWeather.setTemperature((int) weatherModel.getTemperature());
        facebookWeather.setTemperatureMax((int) weatherModel.getTemperatureMax());
        facebookWeather.setWeather(weatherModel.getWeather());
        facebookWeather.setWeatherIcon(weatherModel.getWeatherIcon());

        if (facebookModel.haveMinOneWeather()) {
            facebookModel.getFacebookWeather().set(0, facebookWeather);
        } else {
            facebookModel.addFacebookWeather(facebookWeather);
        }
    }

    /**
     * Loads the profile, the friends and the taggable friends of the signed-in user. Does nothing
     * while no one is signed in or while a load runs.
     */
    public void initializeFacebookIfLoggedIn() {
        if (!FacebookRequestManager.isUserLoggedIn() || mUserTask != null)
            return;

        final String accessToken = AccessToken.getCurrentAccessToken().getToken();

        mUserTask = new AsyncTask<Void, Void, Boolean>() {
            private FacebookUserVO mUser;
            private FacebookUserFriendsVO mFriends;
            private FacebookUserFriendsVO mTaggableFriends;

            @Override
            protected Boolean doInBackground(Void... params) {
                JSONObject user = requestGraph("me?fields=" + USER_FIELDS, accessToken);

                if (user == null)
                    return false;

                mUser = new FacebookUserVO(user);

                JSONObject friends = requestGraph("me/friends?fields=" + USER_FIELDS, accessToken);
                if (friends != null)
                    mFriends = new FacebookUserFriendsVO(friends.optJSONArray("data"));

                JSONObject taggableFriends = requestGraph("me/taggable_friends?fields=" + USER_FIELDS, accessToken);
                if (taggableFriends != null)
                    mTaggableFriends = new FacebookUserFriendsVO(taggableFriends.optJSONArray("data"));

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                mUserTask = null;

                if (!result)
                    return;

                FacebookModel facebookModel = ModelFacade.getFacebookModel();
                facebookModel.setUser(mUser);
                if (mFriends != null)
                    facebookModel.addUserFriends(mFriends.getFacebookUserFriends());
                if (mTaggableFriends != null)
                    facebookModel.addUserTaggableFriends(mTaggableFriends.getFacebookUserFriends());
            }
        };
        mUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void setLocationDialogProgressListener(LocationDialogProgressListener locationDialogProgressListener) {
        mLocationDialogProgressListener = locationDialogProgressListener;
    }

    /**
     * Searches the places around the current location. They replace the earlier places in the
     * Facebook model, and the progress listener hears of the start and the result. Without a
     * signed-in user the request fails at once.
     */
    public void executePlacesRequest() {
        if (mPlacesTask != null)
            mPlacesTask.cancel(true);

        mLatitude = ModelFacade.getLocalizationModel().getLatitude();
        mLongitude = ModelFacade.getLocalizationModel().getLongitude();

        final String accessToken = FacebookRequestManager.isUserLoggedIn() ? AccessToken.getCurrentAccessToken().getToken() : null;
        final String request = "search?type=place&center=" + mLatitude + "," + mLongitude
                + "&distance=" + PLACES_DISTANCE + "&limit=" + Constants.VENUES_LIMIT + "&fields=" + PLACE_FIELDS;

        mPlacesTask = new AsyncTask<Void, Void, Boolean>() {
            private FacebookPlacesVO mPlaces;

            @Override
            protected void onPreExecute() {
                if (mLocationDialogProgressListener != null)
                    mLocationDialogProgressListener.onPreLocationListener();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                if (accessToken == null || isCancelled())
                    return false;

                JSONObject places = requestGraph(request, accessToken);
                if (places == null)
                    return false;

                mPlaces = new FacebookPlacesVO(places.optJSONArray("data"));
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (mPlacesTask == this)
                    mPlacesTask = null;

                if (result) {
                    FacebookModel facebookModel = ModelFacade.getFacebookModel();
                    if (facebookModel.havePlacesResults())
                        facebookModel.getFacebookPlaces().clear();
                    facebookModel.addFacebookPlaces(mPlaces.getFacebookPlaces());
                    // No place nearby gives the model no list, which counts as a failure.
                    result = facebookModel.havePlacesResults();
                }

                if (mLocationDialogProgressListener != null)
                    mLocationDialogProgressListener.onPostLocationListener(result);
            }
        };
        mPlacesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Returns null on a connection error, an HTTP error, a body that is not JSON or a Graph error.
     */
    private static JSONObject requestGraph(String request, String accessToken) {
        try {
            String url = GRAPH_URL + request + (request.contains("?") ? "&" : "?")
                    + "access_token=" + URLEncoder.encode(accessToken, "UTF-8");

            HTTPGetConnection connection = new HTTPGetConnection(url, true);
            connection.execute();

            if (connection.isError() || connection.getResponse() == null)
                return null;

            JSONObject json = new JSONObject(connection.getResponse());
            return json.has("error") ? null : json;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
