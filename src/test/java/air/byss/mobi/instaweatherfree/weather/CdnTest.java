/*
 * Checks the network start-up against the server: the skin sets JSON and hashtags stored in
 * Settings must match what the server serves, and the what's-new check answers through the
 * NetworkController listener. A listener set after launch appends each answer's flag and date as a
 * pair, so the last two entries are always the newest answer. Storing the served Last-Modified
 * header must make the next check answer false.
 */
package air.byss.mobi.instaweatherfree.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import mobi.cylerix.instaweather.controllers.NetworkController;
import mobi.cylerix.instaweather.net.HTTPGetConnection;
import mobi.cylerix.instaweather.settings.Settings;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A start downloads the skin sets JSON and the hashtags, stored as the CDN gives them, and checks for
 * what's new, whose answer nothing reads; the check is run again here: new until its Last-Modified is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CdnTest extends AppTestBase {

    @Test
    public void whatsNewSkinSetsAndHashtagsComeFromTheCdn() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        AppDriver.launch();
        // Holds answers as flag, date pairs in arrival order; the launch's own check may add a
        // pair before the explicit one.
        List<Object> whatsNew = new ArrayList<>();
        NetworkController.setListener(new NetworkController.NetworkListener() {
            public void onWeatherForLocationInBackground() {
            }

            public void onWeatherForLocationComplete(boolean isComplete) {
            }

            public void onGetWhatsNewComplete(boolean hasNewPush, String lastModifiedDate) {
                whatsNew.add(hasNewPush);
                whatsNew.add(lastModifiedDate);
            }
        });

        NetworkController.detectWhatsNewPush(Settings.getWhatNewPage());

        // Reads the Last-Modified header the server sends for the address HTTPGetConnection.route
        // gives the page, so the expected date is the served one.
        String lastModified = new URL(HTTPGetConnection.route(Settings.getWhatNewPage())).openConnection().getHeaderField("Last-Modified");
        String hashtags = StandIn.ask("http://cdn.example/hashtags/instaweather.json").getString("basic");
        assertTrue(AppDriver.settle(() -> whatsNew.size() >= 2 && Settings.getJSONSkins() != null && hashtags.equals(Settings.getHashtags()), 5000));
        assertEquals(List.of(true, lastModified), whatsNew.subList(whatsNew.size() - 2, whatsNew.size()));   // the start's check may answer too
        // Both sides go through JSONObject.toString, so only content is compared.
        assertEquals(StandIn.ask(Settings.getJSONSkinsURL()).toString(), new JSONObject(Settings.getJSONSkins()).toString());

        // The second answer's flag will sit at this index.
        int asked = whatsNew.size();
        Settings.setWhatsNewHeader(lastModified);
        NetworkController.detectWhatsNewPush(Settings.getWhatNewPage());
        assertTrue(AppDriver.settle(() -> whatsNew.size() == asked + 2, 5000));
        assertEquals(false, whatsNew.get(asked));
    }
}
