/*
 * Calls NetworkService.getJSONFromURL directly to check the weather response cache in four stages.
 * Online, each fetch writes a file named by the SHA-1 of its URL plus a row in OfflineFiles.db.
 * Offline, a lookup hits by exact URL or by a row within 5 km, and misses beyond that. Back online
 * with no server reachable, a fresh file is served without asking, while one aged past 15 minutes
 * leads to a null result. Finally, a row backdated by 12 days is purged by deleteUnused while the
 * recent one survives.
 */
package air.byss.mobi.instaweatherfree.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import org.json.JSONObject;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.service.NetworkService;
import mobi.cylerix.instaweather.utils.OfflineUtils;
import mobi.cylerix.instaweather.utils.SecurityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Weather responses are cached as file + row, found again by URL or by the nearest place, re-asked and cleaned up by age. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest extends AppTestBase {

    /**
     * Durations in milliseconds; DAY is 24 × 60 × 60 000 = 86 400 000.
     */
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    @Test
    public void responsesAreFoundByUrlOrNearnessAndAgeOut() throws Exception {
        AppDriver.startServer();
        String warsaw = weather(52.2297, 21.0122).toString();
        weather(50.0647, 19.9450); // Krakow
        // The expected paths come from the same URL builder the fetch uses, so changing the
        // request parameters moves both together.
        File warsawFile = cacheFile(52.2297, 21.0122), krakowFile = cacheFile(50.0647, 19.9450);
        assertTrue(warsawFile.exists() && krakowFile.exists());

        Host.setOnline(false);
        assertEquals(warsaw, weather(52.2297, 21.0122).toString()); // by its URL
        assertEquals(warsaw, weather(52.25, 21.04).toString()); // 2.9 km away: the nearest row within 5 km
        assertNull(weather(52.40, 21.0122)); // 19 km away: nothing

        Host.setOnline(true);
        // From here on every non-null result must come from the cache, since a real request cannot
        // succeed.
        System.setProperty("instaweather.hosts", "http://127.0.0.1:9"); // no server answers from here on
        assertEquals(warsaw, weather(52.2297, 21.0122).toString()); // within the 15-minute session: not asked again
        // Backdating the modification time by 20 minutes puts the file outside the 15-minute
        // window without waiting.
        assertTrue(warsawFile.setLastModified(System.currentTimeMillis() - 20 * MINUTE));
        assertNull(weather(52.2297, 21.0122)); // older: asked again

        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("OfflineFiles.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Only the row's created column is aged, not the file itself, so the purge below is driven
        // by this database timestamp.
        db.execSQL("UPDATE table_files SET created = ? WHERE path = ?",
                new Object[] {System.currentTimeMillis() - 12 * DAY, krakowFile.getAbsolutePath()});
        OfflineUtils.deleteUnused();
        // The test polls for up to 5 s, so the deletion need not be finished when deleteUnused
        // returns.
        assertTrue(AppDriver.settle(() -> !krakowFile.exists(), 5000)); // more than 11 days old
        assertTrue(AppDriver.settle(() -> count(db, krakowFile) == 0, 5000));
        assertTrue(warsawFile.exists());
        assertEquals(1, count(db, warsawFile));
        db.close();
    }

    /** As GetWeatherForLocationTask asks: cache search within 5000 m, default session. */
    private static JSONObject weather(double lat, double lon) {
        return NetworkService.getJSONFromURL(url(lat, lon), lat, lon, NetworkService.DATA_PROVIDER_WUNDERGROUND, true, true, true, 5000, -1);
    }

    private static String url(double lat, double lon) {
        // The language and the section list are part of the URL, so any change here gives a
        // different cache key and file name.
        return WundergroundURLRequest.getURLRequest(lat, lon, "EN",
                new String[] {"alerts", "forecast", "forecast10day", "conditions", "astronomy", "hourly", "geolookup"});
    }

    private static File cacheFile(double lat, double lon) {
        // Cache files sit under InstaWeather/Cache on external storage, named by the SHA-1 of the
        // full request URL.
        return new File(Environment.getExternalStorageDirectory(), "InstaWeather/Cache/" + SecurityUtils.SHA1(url(lat, lon)));
    }

    private static long count(SQLiteDatabase db, File file) {
        // Rows are matched by absolute path, the same form the UPDATE above uses.
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM table_files WHERE path = ?", new String[] {file.getAbsolutePath()});
    }
}
