/*
 * Exercises the location dialog. A tap on the city label or the locate button opens it. Custom
 * text is validated, then shown on the skin and stored in the localization model. A venue picked
 * on the Foursquare tab replaces the label and closes the dialog. A second test runs the venue
 * search directly with a query matching nothing and expects a successful finish with an empty
 * place list. RealTabHost and its Spec shadow are installed so tab switching behaves as on the
 * platform.
 */
package air.byss.mobi.instaweatherfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import mobi.cylerix.instaweather.data.foursquare.FoursquarePlaceVO;
import mobi.cylerix.instaweather.dialog.locate_dialog.LocationDialogProgressListener;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.service.FoursquareService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The location label from custom text or a Foursquare venue. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class LocationDialogTest extends AppTestBase {

    @Test
    public void labelTakesCustomTextOrANearbyVenue() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        Activity main = AppDriver.launch();
        View skin = main.findViewById(R.id.layoutForeground);
        // The city label exists only after weather for the fixed location has loaded, hence the
        // wait of up to 5 s.
        assertTrue(AppDriver.settle(() -> UiTests.text(skin, "Warsaw") != null, 5000));

        UiTests.tap(UiTests.text(skin, "Warsaw"));          // SET_CITY label
        DialogFragment dialog = dialog(main);
        EditText edit = dialog.getView().findViewById(R.id.locate_custom_edit_text);
        edit.setText("");
        dialog.getView().findViewById(R.id.locate_set_custom_text_button).performClick();
        assertEquals("Typed text not valid", ShadowToast.getTextOfLatestToast());
        // An empty entry is rejected with a toast and the dialog stays open, so the same dialog
        // and field are reused for the next entry.
        assertTrue(dialog.isAdded());

        edit.setText("Old Town");
        dialog.getView().findViewById(R.id.locate_set_custom_text_button).performClick();
        // The label changes only after the skin redraws, so the check polls instead of reading at
        // once.
        assertTrue(AppDriver.settle(() -> UiTests.text(skin, "Old Town") != null, 3000));
        assertEquals("Old Town", ModelFacade.getLocalizationModel().getCity());

        main.findViewById(R.id.btnLocate).performClick();
        dialog = dialog(main);
        TabHost tabs = dialog.getView().findViewById(R.id.locate_dialog_tab_host);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();   // FOURSQUARE
        ListView list = dialog.getView().findViewById(R.id.locate_dialog_list);
        // The adapter is set only when results arrive, and the first rows can be localities, so
        // both are waited for.
        assertTrue(AppDriver.settle(() -> list.getAdapter() != null && venue(list) >= 0, 5000));
        int position = venue(list);
        String name = ((FoursquarePlaceVO) list.getItemAtPosition(position)).getName();
        // The listener is called directly with the row's position as its id, as a tap on that row
        // would.
        list.getOnItemClickListener().onItemClick(list, null, position, position);
        assertTrue(AppDriver.settle(() -> UiTests.text(skin, name) != null, 3000));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void venueSearchThatMatchesNothingLeavesNoVenues() throws Exception {
        AppDriver.startServer();
        // done[0] marks that the search finished and done[1] keeps its success flag; an array lets
        // the anonymous listener write them.
        boolean[] done = new boolean[2];
        FoursquareService search = new FoursquareService(52.2297, 21.0122, "qqqzzzxxx");
        search.setLocationDialogProgressListener(new LocationDialogProgressListener() {
            @Override
            public void onPreLocationListener() {
            }

            @Override
            public void onPostLocationListener(boolean success) {
                done[0] = true;
                done[1] = success;
            }
        });
        // Runs asynchronously; the listener fires once the search completes, which the settle
        // below waits for.
        search.execute();
        assertTrue(AppDriver.settle(() -> done[0], 5000));
        assertTrue(done[1]);
        assertTrue(ModelFacade.getFoursquareModel().getFoursquarePlaces().isEmpty());
    }

    private static DialogFragment dialog(Activity main) {
        // The condition never holds, so this just lets 300 ms pass for the fragment transaction to
        // commit before the tag lookup.
        AppDriver.settle(() -> false, 300);
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("LocationDialog");
        // Fails the test when no dialog was shown under the LocationDialog tag.
        assertNotNull(dialog);
        return dialog;
    }

    /** The first row that is a venue (locality rows have no description). */
    private static int venue(ListView list) {
        // Rows with an empty category name are skipped; -1 when no venue is listed, which the wait
        // in the first test treats as not ready yet.
        for (int i = 0; i < list.getCount(); i++)
            if (!((FoursquarePlaceVO) list.getItemAtPosition(i)).getCategoryName().isEmpty())
                return i;
        return -1;
    }
}
