/*
 * Lets the user pick the location text shown on the skin, either by typing it or by choosing from
 * a list of nearby places. Two tabs are added, a typed-text panel and a Foursquare place list,
 * while onTabChanged also handles a Facebook branch that needs a login first; every panel swap
 * goes through swapLayoutForTab. Place lists are fetched by a service and kept in the model
 * singletons, and a new fetch runs only when the position has moved more than 100 m. Each choice
 * ends in refreshSkinWithText, which stores the text as the city and broadcasts a ReloadSkinEvent,
 * and then the dialog is dismissed.
 */
package mobi.cylerix.instaweather.dialog.locate_dialog;

import air.byss.mobi.instaweatherfree.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;

import mobi.cylerix.instaweather.activity.friends.FacebookRequestManager;
import mobi.cylerix.instaweather.data.facebook.FacebookPlaceVO;
import mobi.cylerix.instaweather.data.foursquare.FoursquarePlaceVO;
import mobi.cylerix.instaweather.events.ReloadSkinEvent;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.service.FacebookService;
import mobi.cylerix.instaweather.service.FoursquareService;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.AnimationsUtils;
import mobi.cylerix.instaweather.utils.LocationUtils;

public class LocationDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TabHost.OnTabChangeListener, TextView.OnEditorActionListener, IReleaseable {

	/**
	 * Tags of the tabs; each also serves as the tab label and as the switch key in onTabChanged
	 * and swapLayoutForTab.
	 */
	private static final String
			CUSTOM_TAB = "CUSTOM",
			FOURSQUARE_TAB = "FOURSQUARE",
			FACEBOOK_TAB = "FACEBOOK";

	/**
	 * Takes no arguments; the context and Facebook service are passed later through
	 * initializeWith.
	 */
	public static LocationDialog newInstance() {
		return new LocationDialog();
	}

	private RelativeLayout mCustomLayout;
	ProgressBar mLocateProgressBar;
	ListView mLocationsList;

	LoginButton mLoginButton;
	private TextView mLoginDescription;

	private LocationDialogAdapter mLocationDialogAdapter;
	private LocalizationModel mLocalizationModel;

	private TabHost mTabHost;
	private Button mSetTextButton;
	private EditText mEditText;

	/**
	 * Position copied from the model in onResume; the Foursquare branch measures the last
	 * service's position against it to decide whether to fetch again.
	 */
	private double mCurrentLatitude, mCurrentLongitude;

	private CallbackManager mCallbackManager;
	private Context mContext;
	/**
	 * A new instance is created for each Foursquare fetch and kept so its coordinates can be
	 * compared and it can be released.
	 */
	private FoursquareService mFoursquareService;
	/**
	 * Set only through initializeWith; executeFacebookService calls it without a null check.
	 */
	private FacebookService mFacebookService;


	//************** methods from DialogFragment class *********************//





	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Asks for the soft keyboard to be visible as soon as the dialog window shows, so the user
		// can type right away.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	/**
	 * Should be called before the dialog is shown; onCreateView and onResume fill in the context
	 * and model when it was not, but the Facebook service has no fallback.
	 */
	public void initializeWith(Context context, FacebookService facebookService) {
		mContext = context;
		mFacebookService = facebookService;
		mLocalizationModel = ModelFacade.getLocalizationModel();
	}

	/**
	 * Obtained in onCreateView; the editor, click and tab handlers use it to hide or show the
	 * keyboard, so they depend on the view having been created.
	 */
	private InputMethodManager mInputMethodManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_location_layout, container, false);

		// Fallback for when initializeWith was not called.
		if (mContext == null) {
			mContext = view.getContext();
		}


		setToolbar(view);

		// tab host
		mTabHost = (TabHost) view.findViewById(R.id.locate_dialog_tab_host);
		// setup() is required before addTab on a TabHost that is looked up by id rather than
		// hosted by a TabActivity.
		mTabHost.setup();

		// Both tabs share this one empty view as content; the visible panels are the layouts that
		// swapLayoutForTab toggles.
		TextView emptyView = new TextView(mContext);
		mTabHost.addTab(getTabSpec(emptyView, CUSTOM_TAB));
		mTabHost.addTab(getTabSpec(emptyView, FOURSQUARE_TAB));
		// The tab is selected before the listener is attached, so no onTabChanged call runs during
		// setup.
		mTabHost.setCurrentTabByTag(CUSTOM_TAB);

		// listener for tab changed action
		mTabHost.setOnTabChangedListener(this);

		// progress
		mLocateProgressBar = (ProgressBar) view.findViewById(R.id.locate_dialog_list_progressbar);

		// list
		mLocationsList = (ListView) view.findViewById(R.id.locate_dialog_list);
		mLocationsList.setOnItemClickListener(this);

		// custom view
		mCustomLayout = (RelativeLayout) view.findViewById(R.id.locate_custom_content);
		mEditText = (EditText) mCustomLayout.findViewById(R.id.locate_custom_edit_text);
		mEditText.setOnEditorActionListener(this);
		// next 2 lines turns soft keyboard's action button from 'enter' to 'done'
		mEditText.setHorizontallyScrolling(false);
		mEditText.setMaxLines(3);
		mSetTextButton = (Button) mCustomLayout.findViewById(R.id.locate_set_custom_text_button);
		mSetTextButton.setOnClickListener(this);

		// Facebook
		mCallbackManager = CallbackManager.Factory.create();
		mLoginDescription = (TextView) view.findViewById(R.id.login_description);
		mLoginButton = (LoginButton) view.findViewById(R.id.login_button);
		mLoginButton.setReadPermissions(FacebookRequestManager.PERMISSION);
		// Binding the button to this fragment routes the login result to this fragment's
		// onActivityResult.
		mLoginButton.setFragment(this);

		mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);

		return view;
	}

	/**
	 * The tag and the label text are both the tab title; the content factory returns the shared
	 * empty view.
	 */
	private TabHost.TabSpec getTabSpec(View emptyView, String tabTitle) {
		// label view used as the tab indicator
		View titleView = createTabLabel(mTabHost.getContext(), tabTitle);

		TabHost.TabSpec spec = mTabHost.newTabSpec(tabTitle);
		spec.setIndicator(titleView);
		spec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return emptyView;
			}
		});

		return spec;
	}

	private View createTabLabel(Context context, String tabTitle) {
		// Inflated with no parent, so the layout parameters of the item's root are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tab_item, null);
		TextView textView = (TextView) view.findViewById(R.id.dialog_tab_title);
		textView.setText(tabTitle);

		return view;
	}

	/**
	 * Stops the current Foursquare service, if any; the Foursquare tab calls this before it starts
	 * a new fetch.
	 */
	@Override
	public void release() {
		if (mFoursquareService != null) {
			mFoursquareService.release();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mLocalizationModel == null) {
			mLocalizationModel = ModelFacade.getLocalizationModel();
		}

		// Cached for the 100 m distance check on the Foursquare tab.
		mCurrentLatitude = mLocalizationModel.getLatitude();
		mCurrentLongitude = mLocalizationModel.getLongitude();

		if (mEditText != null) {
			// Pre-fills the stored city with the cursor at its end; getCity must not return null,
			// because its length is read.
			String cityName = mLocalizationModel.getCity();
			mEditText.setText(cityName);
			mEditText.setSelection(cityName.length());
		}
	}


	//************* methods from OnEditorActionListener interface ********************//



	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true only when Done was pressed and the text is valid; otherwise it returns
		// false so the editor's default handling still runs. The keyboard is hidden on Done even
		// when the text is rejected.
		boolean handled = false;

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

			if (isTypedTextValid()) {
				refreshSkinWithText(v.getText().toString());
				dismiss();
				handled = true;
			}
		}

		return handled;
	}


	//************* methods from OnClickListener interface ********************//



	@Override
	public void onClick(View v) {
		// types value to skin
		if (v.getId() == R.id.locate_set_custom_text_button) {
			// The keyboard is hidden before validation, so it closes even when the text is
			// rejected and a toast is shown.
			mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

			if (isTypedTextValid()) {
				refreshSkinWithText(mEditText.getText().toString());
				dismiss();
			}
		}
	}

	/**
	 * Text is rejected when it is empty or when it both starts and ends with a space. For example,
	 * "", " " and " Paris " fail, while " Paris" and "Paris " pass. A toast is shown on failure.
	 */
	private boolean isTypedTextValid() {
		boolean valid = false;
		String text = mEditText.getText().toString();

		if (!text.isEmpty() && !(text.startsWith(" ") && text.endsWith(" "))) {
			valid = true;
		}
		else {
			Toast.makeText(mContext, "Typed text not valid", Toast.LENGTH_SHORT).show();
		}

		return valid;
	}


	//************* methods from OnItemClickListener interface ********************//



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// add data to model and refresh skin

		if (isFoursquareTab()) {
			// Any tab other than Foursquare is reported as Facebook.
			AnalyticsUtils.sendStatistic("User Tap", "Click_location", "Foursquare");
		}
		else {
			AnalyticsUtils.sendStatistic("User Tap", "Click_location", "Facebook");
		}

		// The adapter holds only FoursquarePlaceVO items, because addLocationItems converts
		// Facebook places into that type, so this cast works for both sources.
		FoursquarePlaceVO info = (FoursquarePlaceVO) parent.getItemAtPosition(position);
		refreshSkinWithText(info.getName());
		dismiss();
	}

	private void refreshSkinWithText(String gpsText) {
		mLocalizationModel.setCity(gpsText);
		// The event argument is passed as it stands; its meaning is defined by ReloadSkinEvent.
		BroadcastManager.sendBroadcast(new ReloadSkinEvent(1));
	}


	//************* methods from OnTabChangeListener interface ********************//



	@Override
	public void onTabChanged(String tabId) {
		// Read fresh from the model, while the Foursquare distance check uses the values cached in
		// onResume.
		double latitude = mLocalizationModel.getLatitude();
		double longitude = mLocalizationModel.getLongitude();

		switch (tabId) {
			case CUSTOM_TAB: {

				swapLayoutForTab(CUSTOM_TAB);

				// The keyboard is shown and the cursor moved to the end only when the field
				// actually gains focus.
				if (mEditText.requestFocus()) {
					mInputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);

					int textLength = mEditText.getText().toString().length();
					mEditText.setSelection(textLength);
				}
				break;
			}
			case FOURSQUARE_TAB: {
				// swap layouts and reload content every 100 meters
				swapLayoutForTab(FOURSQUARE_TAB);

				// Old items are cleared before the list is fetched again or refilled from the
				// cache.
				clearLocationList();

				// Stays true when there is no earlier service or when the distance call throws,
				// which forces a fresh fetch. Example: the last fetch was 150 m away, 150 > 100,
				// so it fetches again; at 40 m the cached Foursquare places are shown instead.
				boolean execute = true;

				if (mFoursquareService != null) {
					try {
						float distance = LocationUtils.distanceBetween(mFoursquareService.getLatitude(), mFoursquareService.getLongitude(), mCurrentLatitude, mCurrentLongitude);
						execute = distance > 100;
					}
					catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}

				if (execute) {
					release();
					// Passes an empty name, so the search depends only on the coordinates.
					executeFoursquareService(latitude, longitude, "");
				}
				else {
					addFoursquareItems();
				}

				AnalyticsUtils.sendStatistic("User Tap", "Switch_location", "Foursquare");
				break;
			}
			case FACEBOOK_TAB: {

				swapLayoutForTab(FACEBOOK_TAB);
				clearLocationList();

				// When logged in, places are fetched if the model has none, or if the position is
				// more than 100 m from the service's last one; otherwise the cached places are
				// shown. If results exist but the service is null, the list stays empty.
				if (FacebookRequestManager.isUserLoggedIn()) {

					// you can see list
					mLocationsList.setVisibility(View.VISIBLE);
					mLoginButton.setVisibility(View.GONE);
					// The description follows the login button's visibility in each case.
					mLoginDescription.setVisibility(mLoginButton.getVisibility());

					if (!ModelFacade.getFacebookModel().havePlacesResults()) {
						executeFacebookService();
					}
					else {
						if (mFacebookService != null) {
							boolean execute = LocationUtils.distanceBetween(latitude, longitude, mFacebookService.getLatitude(), mFacebookService.getLongitude()) > 100;

							if (execute) {
								executeFacebookService();
							}
							else {
								addFacebookItems();
							}
						}
					}
				}
				else {

					// please log in
					mLocationsList.setVisibility(View.INVISIBLE);
					mLoginButton.setVisibility(View.VISIBLE);
					mLoginDescription.setVisibility(mLoginButton.getVisibility());

					// On a successful login the list is shown and places are fetched straight
					// away; cancel and error only show a toast.
					mLoginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							Toast.makeText(getActivity(), "Login successful", Toast.LENGTH_SHORT).show();

							mLoginButton.setVisibility(View.GONE);
							mLocationsList.setVisibility(View.VISIBLE);
							executeFacebookService();
						}

						@Override
						public void onCancel() {
							Toast.makeText(getActivity(), "Login canceled", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(FacebookException exception) {
							Toast.makeText(getActivity(), "Login error:" + exception, Toast.LENGTH_SHORT).show();
						}
					});
				}

				AnalyticsUtils.sendStatistic("User Tap", "Switch_location", "Facebook");
				break;
			}
		}
	}

	/**
	 * Selects the tab and toggles the panels. In the Facebook case only the custom panel is
	 * hidden, and onTabChanged then sets the list and login visibility.
	 */
	private void swapLayoutForTab(String tabTag) {
		mTabHost.setCurrentTabByTag(tabTag);

		switch (tabTag) {
			case CUSTOM_TAB: {
				mCustomLayout.setVisibility(View.VISIBLE);
				mLocationsList.setVisibility(View.GONE);
				mLoginButton.setVisibility(View.GONE);
				mLoginDescription.setVisibility(mLoginButton.getVisibility());
				break;
			}
			case FOURSQUARE_TAB: {
				mLocationsList.setVisibility(View.VISIBLE);
				mCustomLayout.setVisibility(View.GONE);
				mLoginButton.setVisibility(View.GONE);
				mLoginDescription.setVisibility(mLoginButton.getVisibility());
				mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
				break;
			}
			case FACEBOOK_TAB: {
				mCustomLayout.setVisibility(View.GONE);
				mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the login button's registered callback fires.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public boolean isFoursquareTab() {
		// Decides how addLocationItems and the item-click analytics treat the list; any other tag
		// counts as not Foursquare.
		return mTabHost.getCurrentTabTag().equals(FOURSQUARE_TAB);
	}




	// places adapter

	public void addLocationItems(ArrayList list) {
		if (mContext != null) {
			mLocationDialogAdapter = new LocationDialogAdapter(mContext);

			String countryName = mLocalizationModel.getCountry();
			if (!countryName.isEmpty()) {
				mLocationDialogAdapter.add(new FoursquarePlaceVO(countryName, "", R.drawable.foursquare_default));
			}

			String provinceName = mLocalizationModel.getProvince();
			if (!provinceName.isEmpty() ) {
				mLocationDialogAdapter.add(new FoursquarePlaceVO(provinceName, "", R.drawable.foursquare_default));
			}

			String cityName = mLocalizationModel.getCurrentCity();
			if (!cityName.isEmpty()) {
				// city
				mLocationDialogAdapter.add(new FoursquarePlaceVO(cityName, "", R.drawable.foursquare_default));

				// city without province if exists
				int index = cityName.indexOf(",");

				if (index != -1) {
					mLocationDialogAdapter.add(new FoursquarePlaceVO(cityName.substring(0, index), "", R.drawable.foursquare_default));
				}
			}

			String streetName = mLocalizationModel.getStreet();
			if (!streetName.isEmpty()) {
				mLocationDialogAdapter.add(new FoursquarePlaceVO(streetName, "", R.drawable.foursquare_default));
			}

			if (list != null) {
				int length = list.size();

				// works for both Foursquare and Facebook list
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < length; i++) {
					String name;
					String categoryName;
					int icon, distance;

					// The element type is chosen by the current tab, so the list passed in must
					// match the tab that is showing.
					if (isFoursquareTab()) {
						FoursquarePlaceVO placeInfo = (FoursquarePlaceVO) list.get(i);
						name = placeInfo.getName();
						categoryName = placeInfo.getCategoryName();
						icon = placeInfo.getIcon();
						distance = placeInfo.getDistance();
					}
					else {
						FacebookPlaceVO placeInfo = (FacebookPlaceVO) list.get(i);
						name = placeInfo.getName();
						categoryName = placeInfo.getCategory();
						icon = placeInfo.getIcon();
						distance = placeInfo.getDistance();
					}

					// A place with no data stops the loop; the adapter is set with the items added
					// so far and the remaining places are skipped.
					if (getLocationDataResult(name, distance, categoryName, icon)) {
						// in case service didn't return any data
						mLocationsList.setAdapter(mLocationDialogAdapter);
						return;
					}

					builder.setLength(0);
					// For example, category "Cafe" and distance 42 give "Cafe, 42m".
					builder.append(categoryName).append(", ").append(distance).append("m");
					String description = builder.toString();

					FoursquarePlaceVO info = new FoursquarePlaceVO(name, description, icon);
					mLocationDialogAdapter.add(info);
				}
				mLocationsList.setAdapter(mLocationDialogAdapter);
			}
			else {
				mLocationsList.setAdapter(mLocationDialogAdapter);
			}
		}
	}

	/**
	 * True only for an entry with null name and category and zero distance and icon.
	 */
	private boolean getLocationDataResult(String name, int distance, String categoryName, int icon) {
		return name == null && distance == 0 && categoryName == null && icon == 0;
	}

	private void clearLocationList() {
		if (mLocationDialogAdapter != null) {
			mLocationDialogAdapter.clear();
		}
	}





	/**
	 * Each fetch gets a new service and listener. The progress bar is shown before the request;
	 * afterward, items are added only on success and only if the Foursquare tab is still current,
	 * and the crossfade runs either way.
	 */
	private void executeFoursquareService(double latitude, double longitude, String name) {
		mFoursquareService = new FoursquareService(latitude, longitude, name);
		mFoursquareService.setLocationDialogProgressListener(new LocationDialogProgressListener() {
			@Override
			public void onPreLocationListener() {
				mLocateProgressBar.setVisibility(View.VISIBLE);
				mLocateProgressBar.setAlpha(1.0f);
			}

			@Override
			public void onPostLocationListener(boolean success) {
				if (success && isFoursquareTab()) {
					addFoursquareItems();
				}

				// fade out/in progressbar/list animation
				AnimationsUtils.crossfadeAnimation(mLocateProgressBar, mLocationsList, AnimationsUtils.SHORT_ANIM_TIME, AnimationsUtils.LONG_ANIM_TIME);
			}
		});
		mFoursquareService.execute();
	}

	final void executeFacebookService() {
		// Replaces the listener on the shared service on each call; items are added only on
		// success while a non-Foursquare tab is current.
		mFacebookService.setLocationDialogProgressListener(new LocationDialogProgressListener() {
			@Override
			public void onPreLocationListener() {
				mLocateProgressBar.setVisibility(View.VISIBLE);
				mLocateProgressBar.setAlpha(1.0f);
			}

			@Override
			public void onPostLocationListener(boolean success) {
				if (success && !isFoursquareTab()) {
					addFacebookItems();
				}

				// fade out/in progressbar/list animation
				AnimationsUtils.crossfadeAnimation(mLocateProgressBar, mLocationsList, AnimationsUtils.SHORT_ANIM_TIME, AnimationsUtils.LONG_ANIM_TIME);
			}
		});
		mFacebookService.executePlacesRequest();
	}

	/**
	 * Reads the places cached in the Foursquare model rather than fetching.
	 */
	final void addFoursquareItems() {
		addLocationItems(ModelFacade.getFoursquareModel().getFoursquarePlaces());
	}

	/**
	 * Reads the places cached in the Facebook model rather than fetching.
	 */
	final void addFacebookItems() {
		addLocationItems(ModelFacade.getFacebookModel().getFacebookPlaces());
	}

	private void setToolbar(View view) {
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.dialog_toolbar);

		toolbar.setTitle(R.string.locations_title);
		toolbar.setNavigationIcon(R.drawable.abc_ic_clear_mtrl_alpha);
		// The close icon cancels the dialog and leaves the skin unchanged.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});
	}
}
