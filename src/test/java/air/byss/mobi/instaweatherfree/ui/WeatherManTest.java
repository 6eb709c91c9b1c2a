/*
 * Drives the pro version through WeatherMan end to end: once the camera screen's skin shows a °C
 * reading, drawer row 2 opens WeatherMan, today's temperature, condition and custom logo are set,
 * and going back must redraw the same skin view with 32°C. The main activity stays open
 * throughout, and WeatherMan is opened from it three more times, each reading back what the
 * previous back press stored through Settings and ModelFacade. The later rounds check that the
 * logo switch stays on, an emptied field is stored as 0, a condition's display name returns, and a
 * Fahrenheit value is stored unchanged.
 */
package air.byss.mobi.instaweatherfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import androidx.test.platform.app.InstrumentationRegistry;

import mobi.cylerix.instaweather.activity.WeatherManActivity;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.settings.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pro version's WeatherMan overrides today's weather and picks a custom logo. */
@RunWith(RobolectricTestRunner.class)
public class WeatherManTest extends AppTestBase {

    @Test
    public void weatherManForecastShowsOnTheSkin() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        AppDriver.setPro();
        Activity main = AppDriver.launch();
        View skin = main.findViewById(R.id.layoutForeground);
        // Spaces are stripped before the match, so "21 °C" and "21°C" both count; waiting here
        // makes sure real weather is on the skin before any override is made.
        assertTrue(AppDriver.settle(() -> UiTests.text(skin, t -> t.replace(" ", "").endsWith("°C")) != null, 5000));

        // drawerRow only returns the intent the tap started, so the WeatherMan screen is launched
        // separately with AppDriver.start.
        Intent open = UiTests.drawerRow(main, 2);
        assertEquals(WeatherManActivity.class.getName(), open.getComponent().getClassName());
        Activity weatherMan = AppDriver.start(open);
        ((SwitchCompat) weatherMan.findViewById(R.id.toolbar_switch)).setChecked(true);
        EditText today = weatherMan.findViewById(R.id.todayEditText);
        today.setText("30");
        weatherMan.findViewById(R.id.todayTempIncr).performClick();
        weatherMan.findViewById(R.id.todayTempIncr).performClick();
        // Each press of the increment button adds one: 30, then 31, then 32.
        assertEquals("32", today.getText().toString());

        Button condition = weatherMan.findViewById(R.id.todayWeatherConditionsButton);
        condition.performClick();                                        // the icons dialog, from a worker thread
        // Any dialog is not enough; the wait also needs the dialog's list view, since the
        // condition list is what gets tapped.
        assertTrue(AppDriver.settle(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null, 3000));
        ListView icons = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        icons.performItemClick(icons.getChildAt(0), 0, 0);              // "Clear"
        assertEquals("Clear", condition.getText().toString());

        ((SwitchCompat) weatherMan.findViewById(R.id.btnCustomLogoSwitch)).setChecked(true);
        weatherMan.findViewById(R.id.setCustomLogoButton).performClick();
        // Tapping the logo button starts an activity for a result, which is read here to get the
        // intent the result must answer.
        Intent pick = shadowOf(weatherMan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri logo = Uri.parse("content://media/external/images/media/7");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(weatherMan);   // the gallery covers the screen
        shadowOf(weatherMan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(logo));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(weatherMan);
        assertEquals(logo.toString(), Settings.getWeathermanCustomLogoPath());
        // The pause and resume around the result must not reset the text field to a stored value.
        assertEquals("32", today.getText().toString());                   // what was typed is kept

        weatherMan.onBackPressed();
        assertTrue(weatherMan.isFinishing());
        // the result is not read (request 102); the timer's next tick (a minute) redraws the skin
        assertTrue(AppDriver.settle(() -> UiTests.text(skin, t -> t.replace(" ", "").equals("32°C")) != null, 20000));
        assertEquals("Clear", ModelFacade.getWeatherModel().getWeather());   // what the skins write

        Activity again = AppDriver.start(UiTests.drawerRow(main, 2));
        assertTrue(((SwitchCompat) again.findViewById(R.id.btnCustomLogoSwitch)).isChecked());   // opening keeps the logo on
        assertFalse(Settings.isWeathermanCustomLogoDisabled());
        EditText emptied = again.findViewById(R.id.todayEditText);
        emptied.setText("");
        again.onBackPressed();                                           // an empty field is saved as 0
        assertEquals("0", emptied.getText().toString());
        assertEquals(0, ModelFacade.getWeatherManModel().getTodayTemperature(), 0);

        Activity stormy = AppDriver.start(UiTests.drawerRow(main, 2));
        // The earlier icons dialog is still the latest one, so it is kept to make the wait below
        // require a newly shown dialog.
        Dialog clear = ShadowDialog.getLatestDialog();
        stormy.findViewById(R.id.todayWeatherConditionsButton).performClick();
        assertTrue(AppDriver.settle(() -> ShadowDialog.getLatestDialog() != clear
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null, 3000));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Row 18 need not be a laid-out child of the list, so its view is built from the adapter
        // directly.
        list.performItemClick(list.getAdapter().getView(18, null, list), 18, 18);   // "Storms", saved as "tstorms"
        stormy.onBackPressed();
        Activity readBack = AppDriver.start(UiTests.drawerRow(main, 2));
        // The button shows the display name, not the stored form.
        assertEquals("Storms", ((Button) readBack.findViewById(R.id.todayWeatherConditionsButton)).getText().toString());

        Settings.setTemperatureUnitsMetric(false);                       // °F: 74 is saved as 74, not 73
        ((EditText) readBack.findViewById(R.id.todayEditText)).setText("74");
        readBack.onBackPressed();
        // With metric units off, the model holds the typed Fahrenheit number as it is.
        assertEquals(74, ModelFacade.getWeatherManModel().getTodayTemperature(), 0);
    }
}
