/*
 * Fetches current weather for one friend on a background thread started by the constructor. It
 * geocodes the friend entry's location name to coordinates and requests conditions plus a ten-day
 * forecast for them through NetworkService. The temperature, icon and today's high are written
 * into the selected list entry and the friendVs model, and the city goes only to friendVs. It then
 * posts a skin text reload to the fragment's UI thread. release() interrupts the thread, and the
 * thread checks that flag only just before posting the reload.
 */
package mobi.cylerix.instaweather.service;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.util.List;

import mobi.cylerix.instaweather.data.wunderground.CurrentObservationVO;
import mobi.cylerix.instaweather.data.wunderground.ForecastVO;
import mobi.cylerix.instaweather.data.wunderground.SimpleForecastDayVO;
import mobi.cylerix.instaweather.data.wunderground.SimpleForecastVO;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.data.wunderground.WundergroundWeatherVO;
import mobi.cylerix.instaweather.fragments.MainFragment;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.model.FacebookFriendsModel;
import mobi.cylerix.instaweather.model.WeatherFacebookModel;

import org.json.JSONObject;

public class WeatherFriendVs implements IReleaseable {
    /**
     * Kept so release can interrupt it, and read from inside the thread for the interrupt check.
     */
    Thread mThread;

    /**
     * which must be a valid index into weatherFacebookModels, because the lookup runs before the
     * try and its exception is not caught there.
     */
    public WeatherFriendVs(final MainFragment fragment, final FacebookFriendsModel friendVs, final List<WeatherFacebookModel> weatherFacebookModels, final int which, String hacklandFriendVs) {
        mThread = new Thread() {
            @Override
            public void run() {
                WeatherFacebookModel weatherFacebookModel = weatherFacebookModels.get(which);
                try {
                    // Asks for at most one match. With no match, get(0) throws and the catch below
                    // logs it and drops the whole update.
                    Address address = new Geocoder(fragment.getActivity()).getFromLocationName(
                            weatherFacebookModel.getLocationName(), 1).get(0);
                    // Builds the request from the geocoded latitude and longitude, language "EN"
                    // and the conditions and forecast10day features. A null result skips every
                    // update.
                    JSONObject jsonObject = NetworkService.getJSONFromURL(WundergroundURLRequest.getURLRequest(
                            address.getLatitude(), address.getLongitude(),
                            "EN",
                            new String[] {
                                    "conditions",
                                    "forecast10day" }), -1, -1,
                            "api.wunderground.com/api/conditions/forecast10day/", false, false, true, -1, -1);
                    if (jsonObject != null) {
                        WundergroundWeatherVO weatherData = new WundergroundWeatherVO(jsonObject, -1);
                        if (!weatherData.hasErrors()) {
                            CurrentObservationVO currentObservation = weatherData.getCurrentObservation();
                            if (currentObservation != null) {
                                // The int casts truncate toward zero, so 21.7 becomes 21 and -3.6
                                // becomes -3.
                                weatherFacebookModel.setTemperature((int) currentObservation.getTempC(),
                                        (int) currentObservation.getTempF());
                                weatherFacebookModel.setWeatherIcon(currentObservation.getIcon());
                                // The city name comes from the geocoded address, not from the
                                // weather response.
                                friendVs.setCity(address.getLocality());
                                friendVs.setTemperature((int) currentObservation.getTempC(), (int) currentObservation.getTempF());
                                friendVs.setWeatherIcon(currentObservation.getIcon());
                                ForecastVO forecast = weatherData.getForecast();
                                if (forecast != null) {
                                    if (forecast.getSimpleForecast() != null) {
                                        SimpleForecastVO simpleForecast = forecast.getSimpleForecast();
                                        if (simpleForecast.hasForecast()) {
                                            // The first forecast day gives today's high. The raw
                                            // list element needs a cast.
                                            SimpleForecastDayVO simpleForecastDays = (SimpleForecastDayVO) simpleForecast.getForecast().get(0);
                                            weatherFacebookModel.setTemperatureMax(simpleForecastDays.getHighC(), simpleForecastDays.getHighF());
                                            friendVs.setTemperatureMax(simpleForecastDays.getHighC(), simpleForecastDays.getHighF());
                                        }
                                    }
                                }
                                // If release runs after this check, the reload still gets posted.
                                if (!mThread.isInterrupted() && fragment != null) {
                                    // The activity is null once the fragment is detached, and then
                                    // no reload is posted.
                                    Activity activity = fragment.getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs on the main thread, where the skin's views
                                                // may be changed.
                                                fragment.mSkinsManager.reloadSkinText();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a geocoding error, no match, a network error or a parse
                    // error, ends up here. Fields already set before the failure keep their new
                    // values.
                    Log.w("WeatherFriendVs", "Friend weather update failed", e);
                }
            }
        };
        mThread.start();
    }

    /**
     * Interrupting only sets the thread's flag. Calling release again skips a second interrupt.
     */
    @Override
    public void release() {
        if (mThread != null) {
            if (!mThread.isInterrupted()) {
                mThread.interrupt();
            }
        }
    }

}
