/*
 * Checks two failure paths after AppDriver.launch. When weather requests go to a port with no
 * listener, the offline banner must show its no-data title. At 30, -40, the city in the model and
 * in the skin must be the one the server's geolookup reply gives.
 */
package air.byss.mobi.instaweatherfree.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.view.OfflineWidget;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Weather error paths: a server that does not answer, a place Google's geocode does not name (status not OK). */
@RunWith(RobolectricTestRunner.class)
public class WeatherErrorsTest extends AppTestBase {

    @Test
    public void serverThatDoesNotAnswerShowsTheNoDataBanner() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        // Binding port 0 picks a free loopback port, and once the try closes the socket nothing
        // listens there, so the instaweather.hosts property names a host with no server behind it.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("instaweather.hosts", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed.getLocalPort());
        }

        Activity activity = AppDriver.launch();

        OfflineWidget banner = (OfflineWidget) activity.findViewById(R.id.offlineWidget);
        assertTrue(AppDriver.settle(() -> banner.getVisibility() == View.VISIBLE, 5000));
        // Only the end of the first child's text must match the no-data title, so any text before
        // it still passes.
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().endsWith(activity.getString(R.string.offline_mode_no_data_title)));
    }

    @Test
    public void placeTheGeocodeCannotNameTakesWundergroundsName() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(30.0, -40.0);

        Activity activity = AppDriver.launch();

        // The expected city is read from the server's own geolookup reply rather than written into
        // the test.
        String city = StandIn.ask(WundergroundURLRequest.getURLRequest(30.0, -40.0, "EN", new String[] {"geolookup"}))
                .getJSONObject("location").getString("city");
        assertTrue(AppDriver.settle(() -> ModelFacade.getWeatherModel().isValidWeatherData()
                && city.equals(ModelFacade.getLocalizationModel().getCity()), 5000));
        assertTrue(AppDriver.settle(() -> StandIn.skinTexts(activity).contains(city), 2000));
    }
}
