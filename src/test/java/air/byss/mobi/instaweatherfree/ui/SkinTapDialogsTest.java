/*
 * Taps labels on skins and checks what each opens. On OXYGEN_3, custom text is set through the
 * edit dialog, then temperature switches to Fahrenheit and wind to miles per hour, checked on the
 * labels, in Settings and in the saved preferences. In a pro build on FRIENDS_1, a tap on the
 * avatar of a signed-out user shows a sign-in prompt with no friend list, which ends in a
 * cancellation toast. Both start through startOn, which picks the skin before launch and waits for
 * weather.
 */
package air.byss.mobi.instaweatherfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.cylerix.instaweather.intents.SetSkinIntent;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsManager;
import mobi.cylerix.instaweather.utils.CustomAction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taps on a skin's labels: custom text, °C/°F and km/mi, Facebook friends. */
@RunWith(RobolectricTestRunner.class)
public class SkinTapDialogsTest extends AppTestBase {

    private Activity activity;

    @Test
    public void textAndUnitLabels() throws Exception {
        // Set 1, skin 3 must come up as OXYGEN_3 or startOn fails.
        View skin = startOn(1, 3, "OXYGEN_3");

        TextView custom = skin.findViewById(R.id.customText);
        UiTests.tap(custom);                                            // SET_TEXT
        // The condition never holds; the 300 ms let the dialog fragment commit before the tag
        // lookup.
        AppDriver.settle(() -> false, 300);
        DialogFragment editor = (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("EditTextDialog");
        ((EditText) editor.getView().findViewById(R.id.dialog_custom_edit_text)).setText("Sunny side");
        editor.getView().findViewById(R.id.dialog_set_custom_text_button).performClick();
        assertEquals("Sunny side", custom.getText().toString());

        TextView temperature = UiTests.text(skin, t -> t.endsWith("°C"));
        // The number without its unit, for example "12°C" gives 12.
        int celsius = Integer.parseInt(temperature.getText().toString().replace("°C", ""));
        UiTests.tap(temperature);                                       // SET_TEMP
        AppDriver.settle(() -> temperature.getText().toString().endsWith("°F"), 2000);
        // With a tolerance of 3, since both labels are whole numbers: 12 °C gives 53.6 and a label
        // of 53 passes.
        assertEquals(celsius * 9 / 5.0 + 32, Integer.parseInt(temperature.getText().toString().replace("°F", "")), 3);   // both truncated
        assertFalse(Settings.isTemperatureUnitsMetric());
        // The default true is what an unwritten key returns, so false proves the change was stored
        // in the InstaWeather preferences.
        assertFalse(prefs().getBoolean(activity.getString(R.string.pref_temperature_measurement_units_key), true));

        TextView wind = UiTests.text(skin, t -> t.endsWith(" km/h"));
        UiTests.tap(wind);                                              // SET_UNITS
        AppDriver.settle(() -> wind.getText().toString().endsWith(" mph"), 2000);
        assertFalse(Settings.isDistanceUnitsMetric());
        assertFalse(prefs().getBoolean(activity.getString(R.string.pref_distance_measurement_units_key), true));
    }

    @Test
    public void friendsOfASignedOutUserOfferTheSignIn() throws Exception {
        AppDriver.setPro();                                             // Friends is a pro set
        startOn(13, 1, "FRIENDS_1");
        // The avatar view is reached by its field name on the current skin.
        UiTests.tap(UiTests.field(UiTests.skins(activity).getActualSkin(), "mFacebookAvatarImage"));   // SET_FACEBOOK_MORE
        AppDriver.settle(() -> false, 300);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View window = dialog.getWindow().getDecorView();
        assertNotNull(UiTests.text(window, "Log in with Facebook to see your friends."));
        // A null list view means the dialog lists no items, so no friends are shown.
        assertNull(((AlertDialog) dialog).getListView());                      // no friends listed
        UiTests.text(window, "Log in with Facebook").performClick();
        AppDriver.settle(() -> false, 300);
        assertEquals("Login canceled", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app on a skin through the "set skin" deep link (1-based set and skin). */
    private View startOn(int set, int skin, String name) throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        // Registered before launch so the main screen applies it when it starts.
        CustomAction.setCustomAction(new SetSkinIntent(RuntimeEnvironment.getApplication(), Constants.ACTIVITY_MAIN, set, skin, ""));
        activity = AppDriver.launch();
        SkinsManager skins = UiTests.skins(activity);
        assertTrue(AppDriver.settle(() -> name.equals(skins.getActualSkinName()) && !skins.mIsMoveSkin, 5000));
        View foreground = activity.findViewById(R.id.layoutForeground);
        // Taps must land on a skin already showing weather, which a °C label marks.
        assertTrue(AppDriver.settle(() -> UiTests.text(foreground, t -> t.endsWith("°C")) != null, 5000));   // the weather is in
        return foreground;
    }

    private static android.content.SharedPreferences prefs() {
        // The preference file the checks above read, opened on the application so it holds what
        // the app stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("InstaWeather", Context.MODE_PRIVATE);
    }
}
