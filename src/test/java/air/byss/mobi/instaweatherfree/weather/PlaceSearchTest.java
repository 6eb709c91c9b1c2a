/*
 * Drives the place search end to end. After the first weather load, it feeds back a skin-picker
 * result for SPRING_11, taps the skin text that starts with "Lazy", types "Paris" into the places
 * dialog and picks the first row. The expected temperature comes from asking the server for the
 * Paris coordinates directly. Each wait is an AppDriver.settle with a time limit, because the app
 * loads asynchronously.
 */
package air.byss.mobi.instaweatherfree.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.model.ModelFacade;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The SET_GOOGLE label of Spring_11 opens the place search; the chosen place gets its weather. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest extends AppTestBase {

    @Test
    public void searchingAndTappingAPlaceLoadsItsWeather() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        AppCompatActivity activity = (AppCompatActivity) AppDriver.launch();
        // The skin flow starts only once the first load has given valid weather, and the assert
        // fails if that takes longer than 5000 ms.
        assertTrue(AppDriver.settle(() -> ModelFacade.getWeatherModel().isValidWeatherData(), 5000));

        activity.findViewById(R.id.fab_skinsets).performClick();
        // Robolectric records the picker launch rather than running it, so the next line answers
        // it with RESULT_OK and the chosen set and skin.
        ShadowActivity.IntentForResult skins = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(skins.intent, Activity.RESULT_OK, new Intent().putExtra("skin_set", "Spring").putExtra("skin", "SPRING_11"));
        assertTrue(AppDriver.settle(() -> StandIn.skinTexts(activity).contains("Lazy"), 3000));
        tap(label(activity.findViewById(R.id.skin), "Lazy"));

        // The fragment's view exists only after its transaction has run, hence the wait before
        // reading it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GooglePlacesDialog");
        assertTrue(AppDriver.settle(() -> dialog.getView() != null, 2000));
        Toolbar toolbar = (Toolbar) dialog.getView().findViewById(R.id.dialog_toolbar);
        // The search action is expanded first. setQuery with false types the text without
        // submitting it, so the list must fill from the typed query alone.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("Paris", false);
        ListView list = (ListView) dialog.getView().findViewById(R.id.google_places_dialog_list);
        assertTrue(AppDriver.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 3000));
        // A null view with position 0 and id 0 picks the first result.
        list.performItemClick(null, 0, 0);

        JSONObject weather = StandIn.ask(WundergroundURLRequest.getURLRequest(48.8566, 2.3522, "EN", new String[] {"conditions"}));
        // The cast truncates temp_c, e.g. 12.7 becomes 12, and the one-degree check below still
        // accepts a model value of 12.7 or 13.
        int temperature = (int) weather.getJSONObject("current_observation").getDouble("temp_c");
        assertTrue(AppDriver.settle(() -> "Paris".equals(ModelFacade.getLocalizationModel().getGoogleCity()), 3000));
        assertTrue(AppDriver.settle(() -> Math.abs(ModelFacade.getWeatherModel().getTemperatureGoogle() - temperature) <= 1, 3000));
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text starts with
     * the prefix, or null if none does.
     */
    private static View label(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Sends a down and an up at (5, 5) in the view's own coordinates, 50 ms apart, then lets the
     * click's queued work run through a settle whose condition never holds.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.settle(() -> false, 300);
    }
}
