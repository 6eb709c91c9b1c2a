/*
 * Checks the path that the weather request builder produces: each feature as a segment in the
 * order given, then the language, then the place.
 */
package air.byss.mobi.instaweatherfree.data;

import static org.junit.Assert.assertEquals;

import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import air.byss.mobi.instaweatherfree.AppTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WundergroundURLRequestTest extends AppTestBase {

    @Test
    public void coordinatesRequestListsEachFeatureThenLanguageAndPlace() {
        String url = WundergroundURLRequest.getURLRequest(52.2, 21, "EN",
                new String[] {WundergroundURLRequest.CONDITIONS, WundergroundURLRequest.FORECAST});
        // Only the part from /conditions on is compared, so the host before it does not matter;
        // the integer 21 comes out as 21.0.
        assertEquals("/conditions/forecast/lang:EN/q/52.2,21.0.json", url.substring(url.indexOf("/conditions")));
    }
}
