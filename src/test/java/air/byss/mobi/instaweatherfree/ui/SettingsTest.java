/*
 * Opens the settings screen from drawer row 1 in a pro build that reports a camera flash, then
 * walks a table of changes. Each row holds a preference key resource, a new value and a check on
 * Settings that holds once that value applies. Each value goes through the preference's change
 * listener as the platform would, is stored only if the listener accepts it, and must appear under
 * its key in the screen's result intent. Re-initialising Settings from the application afterwards
 * checks that every value was saved and reads back.
 */
package air.byss.mobi.instaweatherfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.util.function.BooleanSupplier;

import mobi.cylerix.instaweather.settings.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every preference of the settings screen reaches Settings and is read back at the next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    @Test
    public void everyPreferenceReachesSettingsAndComesBack() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        // Declared before launch, as the flash row below is asserted enabled like every other row.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        AppDriver.setPro();                                     // the logo preference opens for pro only
        Activity main = AppDriver.launch();
        PreferenceActivity screen = (PreferenceActivity) AppDriver.start(UiTests.drawerRow(main, 1));

        // List rows carry String values and checkbox rows Boolean values; the cast further down
        // depends on that pairing.
        Object[][] changes = {
                {R.string.pref_temperature_measurement_units_key, "0", (BooleanSupplier) () -> !Settings.isTemperatureUnitsMetric()},
                {R.string.pref_distance_measurement_units_key, "0", (BooleanSupplier) () -> !Settings.isDistanceUnitsMetric()},
                {R.string.pref_photo_quality_key, "1", (BooleanSupplier) Settings::isHdPhoto},
                {R.string.pref_camera_flash_key, "2", (BooleanSupplier) () -> Settings.getCameraFlash() == 2},
                {R.string.pref_timestamp_key, true, (BooleanSupplier) Settings::isTimestampVisible},
                {R.string.pref_logo_overlay_key, false, (BooleanSupplier) () -> !Settings.hasOverlayLogo()},
                {R.string.pref_save_shared_picture_key, true, (BooleanSupplier) Settings::canSaveSharePhoto},
                {R.string.pref_english_only_key, true, (BooleanSupplier) Settings::isOnlyEnglishName},
                {R.string.pref_offline_mode_key, false, (BooleanSupplier) () -> !Settings.isOfflineModeEnabled()},
                {R.string.pref_weather_reminder_key, false, (BooleanSupplier) () -> !Settings.isWeatherReminderEnabled()},
                {R.string.pref_whats_new_key, false, (BooleanSupplier) () -> !Settings.canSubscribeWhatsNew()},
                {R.string.pref_promo_deals_key, false, (BooleanSupplier) () -> !Settings.canSubscribeInstaWeather()},
        };
        for (Object[] change : changes) {
            String key = main.getString((Integer) change[0]);
            Preference preference = screen.findPreference(key);
            // The key serves as the assertion message so a failure names the preference.
            assertTrue(key, preference.isEnabled());
            // what the list dialog and the checkbox do with the user's choice
            if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, change[1])) {
                // A rejected change is not stored, as on the platform, so the check below would
                // then fail for that key.
                if (preference instanceof ListPreference)
                    ((ListPreference) preference).setValue((String) change[1]);
                else
                    ((CheckBoxPreference) preference).setChecked((Boolean) change[1]);
            }
            assertTrue(key, ((BooleanSupplier) change[2]).getAsBoolean());
            // toString gives the text the extra must hold for either kind of value, for example
            // Boolean true becomes "true".
            assertEquals(key, change[1].toString(), shadowOf(screen).getResultIntent().getStringExtra(key));
        }

        // A fresh read of the saved values, so each check must now hold from storage alone.
        Settings.initializeWithContext(RuntimeEnvironment.getApplication());   // the next start reads them back
        for (Object[] change : changes)
            assertTrue(main.getString((Integer) change[0]), ((BooleanSupplier) change[2]).getAsBoolean());
    }
}
