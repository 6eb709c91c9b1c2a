/*
 * Checks the live path for one fixed position: after launch, the skin must show the city from the
 * server's reverse geocode, and the weather model must hold the served Wunderground temperature
 * and elevation. Every expected value is fetched from StandIn with the same request the app
 * builds, so nothing is fixed in the test.
 */
package air.byss.mobi.instaweatherfree.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import mobi.cylerix.instaweather.data.google.GoogleURLRequest;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Location, reverse geocode, elevation and Wunderground end in the skin on the camera screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveWeatherTest extends AppTestBase {

    @Test
    public void skinShowsThePlaceAndTemperatureTheServerGivesForTheLocation() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(48.8566, 2.3522);

        Activity activity = AppDriver.launch();

        JSONObject geocode = StandIn.ask(GoogleURLRequest.getGoogleMapsGeocode(48.8566, 2.3522, "en"));
        // The city is the long name of the first address component in the first result.
        String city = geocode.getJSONArray("results").getJSONObject(0).getJSONArray("address_components").getJSONObject(0).getString("long_name");
        assertTrue(AppDriver.settle(() -> StandIn.skinTexts(activity).contains(city), 5000));
        JSONObject weather = StandIn.ask(WundergroundURLRequest.getURLRequest(48.8566, 2.3522, "EN", new String[] {"conditions"}));
        WeatherModel model = ModelFacade.getWeatherModel();
        // A tolerance of 0.5 allows for rounding between the served value and the parsed one.
        assertEquals(weather.getJSONObject("current_observation").getDouble("temp_c"), model.getWundergroundWeather().getCurrentObservation().getTempC(), 0.5);
        // The skin shows the temperature cut to int, so 21.7 is looked for as "21°C".
        assertTrue(StandIn.skinTexts(activity).contains((int) model.getTemperature() + "°C"));
        JSONObject elevation = StandIn.ask(GoogleURLRequest.getGoogleMapsElevation(48.8566, 2.3522, "en"));
        assertEquals((int) elevation.getJSONArray("results").getJSONObject(0).getDouble("elevation"), ModelFacade.getLocalizationModel().getElevation());
    }
}
