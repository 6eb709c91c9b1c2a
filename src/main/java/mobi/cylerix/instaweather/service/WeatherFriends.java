/*
 * Fetches current weather for one entry of a friends list on a background thread started by the
 * constructor. It geocodes the entry's location name, requests conditions plus a ten-day forecast
 * for those coordinates, and writes the temperature, icon, city and today's high into that entry.
 * It then asks the adapter to redraw on the activity's UI thread. release() interrupts the thread,
 * and the thread checks that flag only before posting the redraw.
 */
package mobi.cylerix.instaweather.service;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.widget.BaseAdapter;

import java.util.List;

import mobi.cylerix.instaweather.data.wunderground.CurrentObservationVO;
import mobi.cylerix.instaweather.data.wunderground.ForecastVO;
import mobi.cylerix.instaweather.data.wunderground.SimpleForecastDayVO;
import mobi.cylerix.instaweather.data.wunderground.SimpleForecastVO;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.data.wunderground.WundergroundWeatherVO;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.model.WeatherFacebookModel;

import org.json.JSONObject;

public class WeatherFriends implements IReleaseable {
    /**
     * Kept for release, and read inside the thread for the interrupt check.
     */
    Thread mThread;

    /**
     * which must be a valid index, because the lookup runs before the try and its exception is not
     * caught there.
     */
    public WeatherFriends(final Activity activity, final BaseAdapter adapter,
            final List<WeatherFacebookModel> weatherFacebookModels, final int which, String hacklandFriends) {
        mThread = new Thread() {
            @Override
            public void run() {
                WeatherFacebookModel weatherFacebookModel = weatherFacebookModels.get(which);
                try {
                    // Asks for at most one match. With no match, get(0) throws and the catch below
                    // drops the update and logs it.
                    Address address = new Geocoder(activity).getFromLocationName(
                            weatherFacebookModel.getLocationName(), 1).get(0);

                    // Coordinates come from the single geocoded match, and the feature list asks
                    // for current conditions and a ten-day forecast. A null response skips all
                    // updates.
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
                                // The int casts truncate toward zero, so 21.7 becomes 21.
                                weatherFacebookModel.setTemperature((int) currentObservation.getTempC(),
                                        (int) currentObservation.getTempF());
                                weatherFacebookModel.setWeatherIcon(currentObservation.getIcon());
                                // The city is the geocoded locality, stored on the list entry
                                // itself.
                                weatherFacebookModel.setCity(address.getLocality());
                                ForecastVO forecast = weatherData.getForecast();
                                if (forecast != null) {
                                    if (forecast.getSimpleForecast() != null) {
                                        SimpleForecastVO simpleForecast = forecast.getSimpleForecast();
                                        if (simpleForecast.hasForecast()) {
                                            // The first day of the simple forecast is taken as
                                            // today's high.
                                            SimpleForecastDayVO simpleForecastDays = (SimpleForecastDayVO) simpleForecast.getForecast().get(0);
                                            weatherFacebookModel.setTemperatureMax(simpleForecastDays.getHighC(),
                                                    simpleForecastDays.getHighF());
                                        }
                                    }
                                }
                                // The flag is checked once here, so a release after this point
                                // still lets the redraw run.
                                if (!mThread.isInterrupted() && activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // notifyDataSetChanged runs on the main thread so the
                                            // list rebinds with the updated entry.
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Fields set before the failure stay updated, and which identifies the entry
                    // in the log.
                    Log.w("WeatherFriends", "Weather update failed for friend entry " + which, e);
                }
            }
        };
        mThread.start();
    }

    @Override
    public void release() {
        if (mThread != null) {
            if (!mThread.isInterrupted()) {
                mThread.interrupt();
            }
        }
    }

}
