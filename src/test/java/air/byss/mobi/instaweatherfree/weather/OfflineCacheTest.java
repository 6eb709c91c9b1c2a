/*
 * Checks that a second launch fills the models from what the first launch cached, with no location
 * fix and no reachable server. After the first launch shows Warsaw and valid weather, every
 * location provider is disabled, the hosts property is pointed at a port nothing listens on, and
 * both models are reset. The second launch must then hold the same city and temperature at once,
 * without any waiting.
 */
package air.byss.mobi.instaweatherfree.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import java.net.InetAddress;
import java.net.ServerSocket;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A start caches its answers; the next start fills the model from them before any fix or network. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest extends AppTestBase {

    @Test
    public void secondStartShowsTheCachedWeatherWithoutFixOrServer() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        Activity first = AppDriver.launch();
        assertTrue(AppDriver.settle(() -> ModelFacade.getWeatherModel().isValidWeatherData() && StandIn.skinTexts(first).contains("Warsaw"), 5000));
        double temperature = ModelFacade.getWeatherModel().getWundergroundWeather().getCurrentObservation().getTempC();

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders())
            shadowOf(lm).setProviderEnabled(provider, false);
        // Port 0 lets the system choose a free port, and the try block closes the socket, leaving
        // the port with no listener.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("instaweather.hosts", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed.getLocalPort());
        }
        // Both models are emptied so any city or temperature seen next can only come from the
        // cache.
        ModelFacade.getWeatherModel().clear();
        ModelFacade.getLocalizationModel().initializeWithModel(new LocalizationModel());

        Activity second = AppDriver.launch();

        // No settle: the cached values must already be in the model when launch returns.
        assertEquals("Warsaw", ModelFacade.getLocalizationModel().getCity());
        assertEquals(temperature, ModelFacade.getWeatherModel().getWundergroundWeather().getCurrentObservation().getTempC(), 0);
        // The skin texts are the failure message, so a failing run shows what the skin held.
        assertTrue(StandIn.skinTexts(second), StandIn.skinTexts(second).contains("Warsaw"));
    }
}
