/*
 * Shows a full-screen place search. The toolbar SearchView feeds queries, each delayed by 400 ms,
 * into a GoogleVenuesService; its progress callbacks show a spinner, then fill the list from the
 * shared places model. Tapping a row broadcasts a GoogleVenuesDetailsEvent carrying the place's
 * reference and cancels the dialog, which collapses the search view. initializeWith must supply a
 * context before results arrive, or the list is never filled. Each new search releases the
 * previous service, and the host can call release through IReleaseable.
 */
package mobi.cylerix.instaweather.dialog.google_dialog;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import mobi.cylerix.instaweather.data.google.GooglePlaceVO;
import mobi.cylerix.instaweather.events.GoogleVenuesDetailsEvent;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.service.GoogleVenuesService;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.AnimationsUtils;

public class GooglePlacesDialog extends DialogFragment implements AdapterView.OnItemClickListener,
        IReleaseable {
    /**
     * Bound to the looper of the thread that creates the dialog; used only to delay and cancel
     * search runs.
     */
    final Handler mHandler = new Handler();
    private Context mContext;
    ListView mGooglePlacesList;
    ProgressBar mGooglePlacesProgressBar;
    private GoogleVenuesService mGoogleVenuesService;
    SearchView mSearchView;
    private MenuItem mToolbarMenuItem;

    public static GooglePlacesDialog newInstance() {
        return new GooglePlacesDialog();
    }

    /**
     * Context for the list adapter; without it addGooglePlaces leaves the list untouched.
     */
    public void initializeWith(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_google_places_layout, null);
        return dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar is set up first; the list and spinner fields assigned next must exist before
        // any search callback fires.
        setToolbar(view);

        mGooglePlacesList = (ListView) view.findViewById(R.id.google_places_dialog_list);
        mGooglePlacesList.setOnItemClickListener(this);

        mGooglePlacesProgressBar = (ProgressBar) view.findViewById(R.id.google_places_dialog_progressbar);

        super.onViewCreated(view, savedInstanceState);
    }

    final void executeGoogleService(final String query) {
        // Drops and releases the previous service before creating the next, so only the newest
        // query holds a service in this field.
        release();
        mGoogleVenuesService = new GoogleVenuesService(query);
        mGoogleVenuesService.setGoogleDialogProgressListener(new GoogleDialogProgressListener() {
            @Override
            public void onPreLocationListener() {
                // Both visibility and alpha are reset so the spinner appears fully each time a
                // search starts.
                mGooglePlacesProgressBar.setVisibility(View.VISIBLE);
                mGooglePlacesProgressBar.setAlpha(1f);
            }

            @Override
            public void onPostLocationListener(boolean isSuccess) {
                // On failure the list keeps its previous contents, but the crossfade between
                // spinner and list still runs.
                if (isSuccess) {
                    addGooglePlaces();
                }
                AnimationsUtils.crossfadeAnimation(mGooglePlacesProgressBar, mGooglePlacesList,
                        AnimationsUtils.SHORT_ANIM_TIME, AnimationsUtils.LONG_ANIM_TIME);
            }
        });
        mGoogleVenuesService.execute();
    }

    public void addGooglePlaces() {
        if (mContext != null) {
            // Each call builds a fresh adapter, so results replace rather than add to those from
            // earlier searches.
            GooglePlacesListAdapter adapter = new GooglePlacesListAdapter(mContext);
            ArrayList<GooglePlaceVO> googlePlacesList = ModelFacade.getGooglePlacesModel().getGooglePlaces();

            // With no list in the model, an empty adapter is set, which clears any earlier
            // results.
            if (googlePlacesList == null) {
                mGooglePlacesList.setAdapter(adapter);
            } else {
                int size = googlePlacesList.size();
                for (int i = 0; i < size; i++) {
                    adapter.add(googlePlacesList.get(i));
                }
                mGooglePlacesList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Collapses the search action view on every cancel, including the row tap and the
        // navigation icon, since both call cancel.
        mToolbarMenuItem.collapseActionView();
    }

    @Override
    public void release() {
        // Calling this again with no current service does nothing.
        if (mGoogleVenuesService != null) {
            mGoogleVenuesService.release();
            mGoogleVenuesService = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View source, int position, long id) {
        // Reads the item through the list, so the position maps onto whichever adapter is
        // currently shown.
        GooglePlaceVO venue = (GooglePlaceVO) mGooglePlacesList.getItemAtPosition(position);
        if (venue != null) {
            AnalyticsUtils.sendStatistic("User Tap", "Google location click", "");
            final String reference = venue.getReference();
            BroadcastManager.sendBroadcast(new GoogleVenuesDetailsEvent(reference));
            // Uses cancel rather than dismiss so that onCancel runs and the search view is
            // collapsed.
            getDialog().cancel();
        }
    }

    private void setToolbar(View parentView) {
        Toolbar toolbar = (Toolbar) parentView.findViewById(R.id.dialog_toolbar);
        toolbar.setTitle(R.string.google_places_title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_clear_mtrl_alpha);
        toolbar.inflateMenu(R.menu.dialog_search_view);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        setupSearchView(toolbar);
    }

    private void setupSearchView(Toolbar toolbar) {
        Menu menu = toolbar.getMenu();
        // Hides the menu's clear action; this dialog uses only search.
        menu.findItem(R.id.action_clear).setVisible(false);

        mToolbarMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(mToolbarMenuItem);
        // Starts with an empty, unfocused and collapsed search field each time the toolbar is set
        // up.
        mSearchView.setQuery("", false);
        mSearchView.clearFocus();
        mSearchView.onActionViewCollapsed();
        mSearchView.setIconified(true);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_search:
                        // The query listener is attached only once the search item is tapped;
                        // before that, no searches run.
                        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                executeGoogleServiceDelayed(query);
                                return true;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                boolean isQueryChanged = false;
                                // An empty query cancels any pending search and returns false,
                                // leaving the current list as it is.
                                if (newText.equals("")) {
                                    mHandler.removeMessages(0);
                                } else {
                                    executeGoogleServiceDelayed(newText);
                                    isQueryChanged = true;
                                }
                                return isQueryChanged;
                            }
                        });
                        break;
                }
                return false;
            }
        });
    }

    final void executeGoogleServiceDelayed(final String query) {
        // The statistic is sent on every call, including calls whose search is later cancelled.
        AnalyticsUtils.sendStatistic("User Tap", "Search location google", "");
        // Runnables posted through postDelayed are messages whose what is 0, so this cancels the
        // pending search. Only the last query typed within 400 ms (200 * 2) runs; typing "par"
        // quickly searches once, for "par".
        mHandler.removeMessages(0);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeGoogleService(query);
            }
        }, 200 * 2);
    }
}
