/*
 * Runs the main camera screen of the weather-photo app: it builds the layout, camera preview,
 * sliding drawers and skin overlay, and it drives weather and location loading through
 * NetworkController. onCreate wires the shared models from ModelFacade and registers one
 * NetworkController listener. That listener's callbacks feed data back into the models, the drawer
 * fragments and SkinsManager. onActivityCreated then lays out the views, creates the camera and
 * skin manager, and handles share intents that started the activity. A photo comes from the
 * camera, the gallery, the Android share menu or a widget, and it switches the bottom menu from
 * the take-picture controller to the share-picture controller. share() then either queues an
 * offline action or renders the skinned picture and opens the share chooser.
 */
package mobi.cylerix.instaweather.fragments;

import air.byss.mobi.instaweatherfree.R;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.cylerix.instaweather.activity.ActivityWhatNew;
import mobi.cylerix.instaweather.activity.SkinsActivity;
import mobi.cylerix.instaweather.camera.AnimatedSkinProcessing;
import mobi.cylerix.instaweather.camera.CameraPreview;
import mobi.cylerix.instaweather.camera.PhotoProcessing;
import mobi.cylerix.instaweather.controllers.NetworkController;
import mobi.cylerix.instaweather.data.wunderground.LocationVO;
import mobi.cylerix.instaweather.dialog.locate_dialog.LocationDialog;
import mobi.cylerix.instaweather.drawer.FriendAddListFragment;
import mobi.cylerix.instaweather.drawer.FriendListFragment;
import mobi.cylerix.instaweather.drawer.GoogleListFragment;
import mobi.cylerix.instaweather.drawer.SettingsListFragment;
import mobi.cylerix.instaweather.events.AddPhotoEvent;
import mobi.cylerix.instaweather.events.CameraFilterVisibilityEvent;
import mobi.cylerix.instaweather.events.CameraFlashVisibilityEvent;
import mobi.cylerix.instaweather.events.CropEnabledEvent;
import mobi.cylerix.instaweather.events.GoogleVenuesDetailsEvent;
import mobi.cylerix.instaweather.events.NetworkChangeEvent;
import mobi.cylerix.instaweather.events.OfflineModeEvent;
import mobi.cylerix.instaweather.events.RefreshModelEvent;
import mobi.cylerix.instaweather.gesture.PhotoGestureListener;
import mobi.cylerix.instaweather.interfaces.IMainMenuListener;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.managers.OfflineActionManager;
import mobi.cylerix.instaweather.menu.AbstractMainMenuController;
import mobi.cylerix.instaweather.menu.SharePictureMainMenuController;
import mobi.cylerix.instaweather.menu.TakePictureMainMenuController;
import mobi.cylerix.instaweather.model.FacebookFriendsContainer;
import mobi.cylerix.instaweather.model.FacebookVenuesModel;
import mobi.cylerix.instaweather.model.FoursquareModel;
import mobi.cylerix.instaweather.model.GoogleVenuesModel;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherFacebookModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.observers.OrientationObserver;
import mobi.cylerix.instaweather.other.RateMe;
import mobi.cylerix.instaweather.service.FacebookService;
import mobi.cylerix.instaweather.service.NetworkService;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.AnimationSkin;
import mobi.cylerix.instaweather.skin.PageIndicator;
import mobi.cylerix.instaweather.skin.SkinBaseAnimated;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsManager;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.tasks.DetectPictureSavedTask;
import mobi.cylerix.instaweather.tasks.GetWeatherForLocationTask;
import mobi.cylerix.instaweather.ui.UserInterfaceColors;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.AnimationsUtils;
import mobi.cylerix.instaweather.utils.BitmapUtils;
import mobi.cylerix.instaweather.utils.CameraHelper;
import mobi.cylerix.instaweather.utils.DialogUtils;
import mobi.cylerix.instaweather.utils.HashTagUtils;
import mobi.cylerix.instaweather.utils.NetworkUtils;
import mobi.cylerix.instaweather.utils.OfflineUtils;
import mobi.cylerix.instaweather.utils.OneTimeHintView;
import mobi.cylerix.instaweather.utils.ParseLanguage;
import mobi.cylerix.instaweather.utils.PhotoUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;
import mobi.cylerix.instaweather.utils.ScreenUtils;
import mobi.cylerix.instaweather.utils.ShareUtils;
import mobi.cylerix.instaweather.utils.StorageUtils;
import mobi.cylerix.instaweather.utils.UriUtils;
import mobi.cylerix.instaweather.view.OfflineWidget;
import mobi.cylerix.share_chooser.ShareChooserActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fragment that owns the main screen. It is its own click listener for the menu and more-skins
 * buttons, and release() tears down everything it created.
 */
public class MainFragment extends Fragment implements View.OnClickListener, IReleaseable {
	/**
	 * Value of viewShare's type parameter; only this value creates the share-picture menu.
	 */
	public static final int					SHARE_TYPE_PICTURE									= 0;
	/**
	 * Request codes for startActivityForResult. onActivityResult handles REQUEST_PICK_IMAGE and
	 * REQUEST_SELECT_SKIN_SET; share() uses REQUEST_SHARE_TO_UNLOCK as its default request code.
	 */
	public static final int					REQUEST_PICK_IMAGE									= 1;
	public static final int					REQUEST_SHARE_TO_UNLOCK								= 3;
	public static final int					REQUEST_SELECT_SKIN_SET								= 4;

	/**
	 * Host activity, cast in onActivityCreated; the sliding menu and showMenu/showContent calls go
	 * through it, so it is null before that callback.
	 */
	private SlidingFragmentActivity			mSlidingFragmentActivity;

	/**
	 * Drawer fragments are created once in onCreate. addFragment later places them into the menu
	 * frames, and release() removes them.
	 */
	public SettingsListFragment				mMenu;
	public FriendListFragment				mFriend;
	public FriendAddListFragment			mFriendAdd;
	public GoogleListFragment				mGoogleVenues;

	public RelativeLayout					mLayoutMain;
	public RelativeLayout					mLayoutForeground;
	public RelativeLayout					mActionBar;
	public PageIndicator					mIndicator;
	public FacebookService					mFacebookService;
	private FacebookFriendsContainer		mFacebookFriendsContainer;

	/**
	 * Shared model instances taken from ModelFacade in onCreate; the network callbacks write into
	 * them and the skins and drawers read from them.
	 */
	private WeatherModel					mWeatherModel;
	private LocalizationModel				mLocalizationModel;
	private FoursquareModel					mFoursquareModel;
	private GoogleVenuesModel				mGoogleVenuesModel;
	private FacebookVenuesModel				mFacebookVenuesModel;

	/**
	 * The current bottom-bar controller, either take-picture or share-picture. Each create* method
	 * releases the old one before replacing it, so at most one is alive.
	 */
	private AbstractMainMenuController		mMainMenuController;
	private LayoutInflater					mLayoutInflater;
	private ViewGroup						mRootView;
	private LinearLayout					mDownBar1;
	private LinearLayout					mDownBar2;

	public SkinsManager						mSkinsManager;
	public LocationDialog					mLocationDialog;
	UserInterfaceColors						mUserInterfaceColors;

	public CameraPreview					mPreviewCamera;
	/**
	 * Action bar height in pixels, computed by setLayoutSizeRatio and reduced by
	 * initLayoutFreeVersion once an ad loads; it is passed to CameraPreview and SkinsActivity.
	 */
	int										mActionBarHeight;
	private int								mHeightScreen;
	private int								mWidthScreen;
	ImageView								mBtnMenu;
	private ImageView						mBtnMore;
	private ImageView						mPadlock;

	/**
	 * File path of the photo being shown. Sharing and offline queuing read it, and it is set from
	 * the media store or from the gallery file.
	 */
	public String							mCurrentPhotoPath;
	private OrientationObserver				mObserverOrientation;
	private int								mWindowRotation;
	private ProgressDialog					mProgressDialog;
	private AnimatedSkinProcessing			mAnimatedSkinProcessing;
	/**
	 * True until the first successful weather load after the view is created. onDestroyView sets
	 * it back to true, so a recreated view repeats the first-start work.
	 */
	private boolean 						mIsFirstStart;
	private DetectPictureSavedTask			mDetectPictureSavedTask;
	public File								pictureFile2;

	/**
	 * False while a photo replaces the live preview; onResume and viewCamera use it to decide
	 * whether to resume the camera.
	 */
	boolean									mIsCameraOn						= true;
	boolean									mPhotoFromCamera				= false;
	public boolean							saveGallery						= false;
	/**
	 * While true, onBackPressed consumes the back key and does nothing.
	 */
	public boolean							mWait							= false;
	/**
	 * Remembers whether the offline widget was visible when crop mode hid it, so ending crop
	 * restores it only in that case.
	 */
	private boolean 						mIsOfflineWidget 				= false;
	boolean									mIsIgnoreFirstTimeRunningApp;
	/**
	 * Only the GPS dialog is kept here; releaseAlertDialog dismisses it before a new one is shown,
	 * on refresh and on going online.
	 */
	AlertDialog								mAlertDialog;

	/**
	 * Gallery file used when a pick-image result comes back without a data Uri.
	 */
	File									mPhotoGalleryFile;

	private OfflineWidget					mOfflineWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already true for any work that follows in this
		// method.
		mIsFirstStart = true;
		super.onCreate(savedInstanceState);
		mIsIgnoreFirstTimeRunningApp = false;

		// Screen size is read once and reused for layout, colors, skins and gestures.
		mWidthScreen = ScreenUtils.width();
		mHeightScreen = ScreenUtils.height();
		// UserInterfaceColors gets an opaque secondary color and a transparent primary color;
		// later calls switch the top and bottom bars between them.
		mUserInterfaceColors = new UserInterfaceColors(getActivity(), mWidthScreen, mHeightScreen);
		int secondaryColor = getResources().getColor(R.color.secondary_color);
		mUserInterfaceColors.setBackgroundOpaqueColor(secondaryColor);
		int primaryColorTransparent = getResources().getColor(R.color.primary_color_transparent);
		mUserInterfaceColors.setBackgroundTransparentColor(primaryColorTransparent);

		// These two receivers live from onCreate onward. Both are removed in onDestroy.
		// The event receiver is registered in onResume and removed in onPause instead.
		BroadcastManager.registerReceiver(mNetworkChangeBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.NetworkChangeEvent.EVENT_NETWORK_CHANGE"));
		BroadcastManager.registerReceiver(mTimerBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.TimerEvent.EVENT_TICK"));
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The display rotation at creation time is handed to CameraPreview in onActivityCreated.
		mWindowRotation = wm.getDefaultDisplay().getRotation();
		NetworkService networkService = new NetworkService(getActivity());
		// NetworkService may show dialogs asking to enable internet and GPS before any data is
		// requested.
		networkService.showDialogInternet();
		networkService.showDialogGps();
		ParseLanguage.init(getApplicationContext());

		// The skins model must be loaded before the skin manager is built in onActivityCreated.
		mWeatherModel = ModelFacade.getWeatherModel();
		mLocalizationModel = ModelFacade.getLocalizationModel();
		ModelFacade.loadSkinsModel();
		mFoursquareModel = ModelFacade.getFoursquareModel();
		mFacebookVenuesModel = ModelFacade.getFacebookVenuesModel();
		mGoogleVenuesModel = ModelFacade.getGoogleVenuesModel();

		mFacebookFriendsContainer = new FacebookFriendsContainer();
		// The friends container is shared with FacebookService and with the friend drawers, so
		// friend data written by the service shows up in both lists.
		mFacebookService = new FacebookService(this, savedInstanceState, mFacebookFriendsContainer);

		mMenu = new SettingsListFragment();
		mMenu.initializeWith(this);
		mFriend = new FriendListFragment();
		mFriend.initializeWith(this, mWidthScreen, mFacebookService, mFacebookFriendsContainer, mLocalizationModel, mWeatherModel);
		mFriendAdd = new FriendAddListFragment();
		mFriendAdd.initializeWith(this, mFacebookService, mFacebookFriendsContainer);
		mGoogleVenues = new GoogleListFragment();
		mGoogleVenues.initializeWith(this, mGoogleVenuesModel);

		// The single NetworkController listener. Callbacks that touch views are posted to the main
		// looper where shown; the others write straight into the models.
		NetworkController.setListener(new NetworkController.NetworkControllerListener() {
			@Override
			public void onFastLoadDataOnStart() {
				// Fast startup load shows the loading bar and disables buttons;
				// onWeatherForLocationCompleteImpl turns them back on.
				showLoadingMessage(getString(R.string.loading_data));
				buttonsOff();
			}

			@Override
			public void onGeocodeFromLocationForProvider(String locality, String country) {
				mLocalizationModel.setCurrentCity(locality);
				mLocalizationModel.setCurrentCountry(country);
			}

			// Stores the nearby venues. In history-weather mode it also opens the venue list as
			// the secondary (right) drawer, but only while attached to an activity.
			public void onGoogleVenuesNearby(String googleVenuesResponse) {
				mGoogleVenuesModel.setSearchGoogleVenuesResponse(googleVenuesResponse);

				if (GetWeatherForLocationTask.useHistoryWeather) {
					FragmentActivity fragmentActivity = getActivity();
					if (fragmentActivity != null) {
						addFragment(R.id.menu_frame_two, mGoogleVenues);
						getSlidingFragmentActivity().getSlidingMenu().showSecondaryMenu(true);
					}
				}
				mGoogleVenues.showProgressBar(false);
			}

			@Override
			public void onForecastFacebook(String json) {
				// Stores the forecast, seeds the user's own entry in the friends list if it is
				// empty, and refreshes the drawers and the location dialog that depend on it.
				mWeatherModel.setWeatherForecastResponse(json);
				addCurrentWeatherFacebook();
				mFriend.init();
				mFriendAdd.init();
				if (mLocationDialog != null) {
					mLocationDialog.init();
				}
			}

			@Override
			public void onFourquareVenues(String response) {
				mFoursquareModel.setFoursquareVenuesResponse(response);
			}

			@Override
			public void onFacebookVenuesNearby(String response) {
				mFacebookVenuesModel.setSearchFacebookVenuesResponse(response);
				mFriend.init();
				mFriendAdd.init();
			}

			@Override
			public void onGoogleGeoloc(String lat, String log) {
				// Coordinates arrive as strings; a malformed value throws NumberFormatException
				// here.
				mLocalizationModel.setLatitude(Double.parseDouble(lat));
				mLocalizationModel.setLongitude(Double.parseDouble(log));
			}

			@Override
			public void onWeatherForLocationInBackground() {
				// Posted to the main looper so the Impl method can touch views regardless of the
				// thread that raised the callback.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onWeatherForLocationInBackgroundImpl();
					}
				});
			}

			// Only the success flag reaches the Impl; the raw response and error message are not
			// used here.
			public void onWeatherForLocationComplete(final boolean success, final String weatherResponse, final String messageError) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onWeatherForLocationCompleteImpl(success);
					}
				});
			}

			@Override
			public void onWeatherForLocationInitializationComplete() {
				FragmentActivity fragmentActivity = getActivity();
				if(fragmentActivity != null) {
					// The settings drawer is added only after weather initialization finishes and
					// while an activity is attached.
					addFragment(R.id.menu_frame, mMenu);
				}
			}

			@Override
			public void onRotateFixed(float rotationFixed) {
				mWeatherModel.setRotationFixed(rotationFixed);
			}

			@Override
			public void onNewModel(boolean success) {
				if (success) {
					// A successful new model is swapped in and the skin is redrawn from it; a
					// failed one leaves the current model shown.
					mWeatherModel.swipeWeatherModels();
					mSkinsManager.reloadSkin();
				}
			}

			@Override
			public void onGoogleVenuesDetails(String venuesDetailsResponse) {
				mGoogleVenuesModel.setSearchGoogleVenuesDetailsResponse(venuesDetailsResponse);

				// Copies the venue coordinates into the localization model before requesting
				// weather, so the weather request uses the chosen place.
				double latitude = mGoogleVenuesModel.getLatitude();
				double longitude = mGoogleVenuesModel.getLongitude();
				ModelFacade.getLocalizationModel().setLatitude(latitude);
				ModelFacade.getLocalizationModel().setLongitude(longitude);
				NetworkController.getWeatherForLocation();
			}
		});
		// Startup requests: fast data load, skin JSON download, what's-new check and hashtag
		// download.
		NetworkController.initFastLoadDataOnStart();
		NetworkController.downloadNewJSONSkins(Settings.getJSONSkinsURL());
		NetworkController.detectWhatsNewPush(Settings.getWhatNewPage());
		HashTagUtils.downloadHashtags();
	}

	/**
	 * Adapter that forwards bottom-bar menu events to the fragment's handlers of the same name.
	 */
	private IMainMenuListener mMainMenuListener = new IMainMenuListener() {
		@Override
		public void onOfflineMode(boolean first, boolean hasOfflineWeather) {
			MainFragment.this.onOfflineMode(first, hasOfflineWeather);
		}

		@Override
		public void onRefreshModel(boolean lastLocation) {
			MainFragment.this.onRefreshModel(lastLocation);
		}

		@Override
		public void onAddPhoto(boolean useExifData) {
			MainFragment.this.onAddPhoto(useExifData);
		}
	};

	public SlidingFragmentActivity getSlidingFragmentActivity() {
		return mSlidingFragmentActivity;
	}

	/**
	 * Reads the connected flag (default false) from the network-change broadcast.
	 */
	private BroadcastReceiver mNetworkChangeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isConnected = intent.getBooleanExtra(NetworkChangeEvent.REFERENCE, false);
			onNetworkChange(isConnected);
		}
	};

	/**
	 * Timer tick broadcast; each tick refreshes skin time text and retries loading when the
	 * weather data is invalid.
	 */
	private BroadcastReceiver mTimerBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onTimerTickEvent();
		}
	};

	/**
	 * On each tick, while online with invalid weather, it asks for weather when a location is
	 * known and otherwise asks for a location first, which leads to weather.
	 */
	final void onTimerTickEvent() {
		if (mSkinsManager != null) {
			mSkinsManager.refreshTimestamp();
			mSkinsManager.reloadSkinText();
		}
		if (NetworkUtils.isOnline() && !ModelFacade.getWeatherModel().isValidWeatherData()) {
			if (NetworkController.hasLocation()) {
				NetworkController.getWeatherForLocation();
			} else {
				NetworkController.getLocation();
			}
		}
	}

	/**
	 * Receiver active only between onResume and onPause. It dispatches by action string, and
	 * boolean extras default to false when missing.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("mobi.cylerix.instaweather.events.CameraFilterVisibilityEvent.EVENT_VISIBLE".equals(action)) {
				boolean visible = intent.getBooleanExtra(CameraFilterVisibilityEvent.REFERENCE, false);
				setCameraFilterVisibility(visible ? View.VISIBLE : View.GONE);
			} else if ("mobi.cylerix.instaweather.events.CameraFlashVisibilityEvent.EVENT_VISIBLE".equals(action)) {
				boolean visible = intent.getBooleanExtra(CameraFlashVisibilityEvent.REFERENCE, false);
				setCameraFlashVisibility(visible ? View.VISIBLE : View.GONE);
			} else if ("mobi.cylerix.instaweather.events.OfflineModeEvent.EVENT_OFFLINE_MODE".equals(action)) {
				boolean first = intent.getBooleanExtra(OfflineModeEvent.REFERENCE, false);
				boolean hasOfflineWeather = intent.getBooleanExtra(OfflineModeEvent.REFERENCE2, false);
				onOfflineMode(first, hasOfflineWeather);
			} else if ("mobi.cylerix.instaweather.events.RefreshModelEvent.EVENT_REFRESH".equals(action)) {
				onRefreshModel(intent.getBooleanExtra(RefreshModelEvent.REFERENCE, false));
			} else if ("mobi.cylerix.instaweather.events.GoogleVenuesDetailsEvent.EVENT_DETAILS".equals(action)) {
				onGetGoogleVenuesDetails(intent.getStringExtra(GoogleVenuesDetailsEvent.REFERENCE));
			} else if ("mobi.cylerix.instaweather.events.AddPhotoEvent.EVENT_ADD".equals(action)) {
				onAddPhoto(intent.getBooleanExtra(AddPhotoEvent.REFERENCE, false));
			} else if ("mobi.cylerix.instaweather.events.EnvironmentSensorChangedEvent.EVENT_CHANGED".equals(action)) {
				onEnvironmentSensorChanged();
			} else if ("mobi.cylerix.instaweather.events.HistoryCreditUsedEvent.EVENT_USED".equals(action)) {
				onHistoryCreditUsed();
			} else if ("mobi.cylerix.instaweather.events.HistoryCreditsEmptyEvent.EVENT_EMPTY".equals(action)) {
				onHistoryCreditsEmpty();
			} else if ("mobi.cylerix.instaweather.events.HistoryCreditsBoughtEvent.EVENT_BOUGHT".equals(action)) {
				onHistoryCreditsBoughtEvent();
			} else if ("mobi.cylerix.instaweather.events.CropEnabledEvent.EVENT_CROP".equals(action)) {
				onCropEnabledEvent(intent.getBooleanExtra(CropEnabledEvent.REFERENCE, false));
			} else if ("mobi.cylerix.instaweather.events.UnlockFacebookEvent.UNLOCK_SKIN".equals(action)) {
				onUnlockSkinEvent();
			}
		}
	};

	/**
	 * Marks the current skin as enabled, saves the unlock under "name_skin_" plus the skin name,
	 * and redraws the padlock. It assumes the skin manager and an actual skin exist.
	 */
	final void onUnlockSkinEvent() {
		SkinsBase skinSelect = mSkinsManager.getActualSkin();
		skinSelect.mBlockSkin = shareState.ENABLED;
		Settings.unlockSkin("name_skin_" + skinSelect.getSkinName());
		mSkinsManager.refreshPadLock();
	}

	/**
	 * Crop mode hides the bar contents and the offline widget and switches background colors;
	 * leaving crop reverses both. The bottom bar is relaid out in either case.
	 */
	final void onCropEnabledEvent(final boolean isEnabled) {
		if (isEnabled) {
			mUserInterfaceColors.setBackgroundColorForCropEnabled();
			hideViewForCrop();
			mIsOfflineWidget = mOfflineWidget != null && mOfflineWidget.getVisibility() == View.VISIBLE;
			if(mIsOfflineWidget) {
				mOfflineWidget.setVisibility(View.INVISIBLE);
			}
		} else {
			mUserInterfaceColors.setBackgroundColorForCropDisabled();
			showViewForCrop();
			if (mIsOfflineWidget && mOfflineWidget != null) {
				mOfflineWidget.setVisibility(View.VISIBLE);
			}
		}
		mDownBar1.requestLayout();
	}

	/**
	 * After buying history credits, an import that was blocked for lack of credits (picture first,
	 * then video) is re-run and the pending flag cleared; queued offline actions run for the pro
	 * version in offline mode.
	 */
	final void onHistoryCreditsBoughtEvent() {
		DialogUtils.showToast(getApplicationContext(), getString(R.string.history_credits_bought));
		if (Settings.hasNoCreditsDuringImportPicture()) {
			onImportFromGallery(true);
			Settings.setNoCreditsDuringImport();
		} else if (Settings.hasNoCreditsDuringImportVideo()) {
			onImportFromGallery(false);
			Settings.setNoCreditsDuringImport();
		}
		if (Settings.isVersionPro() && Settings.isOfflineModeEnabled()) {
			OfflineActionManager.execute(getApplicationContext());
		}
	}

	final void onHistoryCreditsEmpty() {
		DialogUtils.showToast(getApplicationContext(), getString(R.string.history_credits_empty));
	}

	final void onHistoryCreditUsed() {
		DialogUtils.showToast(getApplicationContext(), getString(R.string.history_credit_used));
	}

	final void onEnvironmentSensorChanged() {
		if (mSkinsManager != null) {
			mSkinsManager.reloadSkinText();
		}
	}

	/**
	 * The history-mode dialog shows only when history weather is in use and offline weather
	 * exists. Then the first offline event shows the widget and records whether offline weather
	 * exists, while any other event restores online colors and hides the widget. Bar colors are
	 * reapplied at the end in both cases.
	 */
	final void onOfflineMode(final boolean first, final boolean hasOfflineWeather) {
		if (GetWeatherForLocationTask.useHistoryWeather && hasOfflineWeather) {
			showAlertDialog(ResourcesUtils.getString(R.string.history_mode_no_data_title),
					ResourcesUtils.getString(R.string.history_mode_no_data_message),
					ResourcesUtils.getString(R.string.history_mode_no_data_accept), null, 500, true);
			hideLoadingMessage();
			mSkinsManager.reloadSkinText();
		}

		if (first) {
			showOfflineWidget(hasOfflineWeather);
			AnalyticsUtils.sendScreenStatistic("View Camera Offline");
			if (hasOfflineWeather) {
				AnalyticsUtils.sendStatistic("Offline", "has_offline_weather", "yellow");
			} else {
				AnalyticsUtils.sendStatistic("Offline", "no_offline_weather", "red");
				showAlertDialog(ResourcesUtils.getString(R.string.offline_mode_no_data_title), ResourcesUtils.getString(R.string.offline_mode_no_data_message),
						ResourcesUtils.getString(R.string.offline_mode_no_data_accept), null, 500, true);
			}
		} else {
			mUserInterfaceColors.setOnlineBackgroundColor();
			releaseAlertDialog();
			hideOfflineWidget();
		}

		if (mUserInterfaceColors.isTopBackgroudColorOpaque()) {
			mUserInterfaceColors.setColorOpaqueTopBarBackground();
		} else {
			mUserInterfaceColors.setColorTransparentTopBarBackground();
		}
		if (mUserInterfaceColors.isBottomBackgroundColorOpaque()) {
			mUserInterfaceColors.setColorOpaqueBottomBarBackground();
		}
	}

	/**
	 * Online with EXIF use on goes straight to picture import. Otherwise, for the pro version in
	 * offline mode with no connection and no stored weather, it only shows a dialog; every other
	 * case does nothing.
	 */
	final void onAddPhoto(final boolean useExifData) {
		if (NetworkUtils.isOnline() && useExifData) {
			onImportFromGallery(true);
		} else if (Settings.isVersionPro() && Settings.isOfflineModeEnabled()) {
			if (!NetworkUtils.isOnline() && !ModelFacade.getWeatherModel().hasOfflineWeather()) {
				AnalyticsUtils.sendStatistic("Offline", "no_offline_weather_add_photo", "");
				showAlertDialog(ResourcesUtils.getString(R.string.add_photo_offline_mode_title), ResourcesUtils.getString(R.string.add_photo_offline_mode_message),
						ResourcesUtils.getString(R.string.add_photo_offline_mode_accept), null, 500, true);
			}
		}
	}

	/**
	 * Imports the weather context of the last gallery picture or video. Position comes from EXIF
	 * (pictures only) or the media store, and time from the EXIF date. With a position it requests
	 * geocode and weather for that place and time; without one it shows a no-EXIF message. It runs
	 * only on API 10 and above.
	 */
	private void onImportFromGallery(final boolean picture) {
		if (Build.VERSION.SDK_INT >= 10) {
			Uri uri;
			if (picture) {
				uri = StorageUtils.getStoredPhotoGalleryUri();
			} else {
				uri = StorageUtils.getStoredVideoGalleryUri();
			}

			if (uri != null) {
				// The media store DATA column gives a file path; when it is absent the Uri string
				// is used, which ExifInterface may fail to open.
				String data = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Images.Media.DATA);

				if (data == null) {
					data = uri.toString();
				}

				if (data != null) {
					boolean hasLatLng = false;
					LatLng latLng = null;
					Date dateFromLocation = null;

					if (picture) {
						// The array starts at zeros, and getLatLong leaves it unchanged when the
						// file has no GPS tags, so a zero in either slot below counts as no EXIF
						// position.
						float[] latLongExif = new float[2];
						latLongExif[0] = 0;
						latLongExif[1] = 0;
						try {
							ExifInterface exifInterface = new ExifInterface(data);
							exifInterface.getLatLong(latLongExif);
							String date = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

							if (date != null) {
								// EXIF dates use colons in the date part, e.g. "2000:01:31
								// 14:05:00"; Locale.US keeps digit parsing independent of the
								// device locale.
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
								dateFromLocation = simpleDateFormat.parse(date);
							}
						} catch(Exception ex) {
							ex.printStackTrace();
						}

						if (latLongExif != null
							&& latLongExif.length == 2
							&& latLongExif[0] != 0
							&& latLongExif[1] != 0) {
							hasLatLng = true;
							latLng = new LatLng(latLongExif[0], latLongExif[1]);
						}
					}

					if (!hasLatLng) {
						// Fallback to the media store position columns; these also cover videos,
						// which skip the EXIF step.
						String strLatitude = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Images.Media.LATITUDE);
						String strLongitude = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Images.Media.LONGITUDE);

						if (strLatitude != null && strLongitude != null) {
							try {
								latLng = new LatLng(Double.parseDouble(strLatitude), Double.parseDouble(strLongitude));
							} catch(Exception ex) {
								ex.printStackTrace();
							}
						}
					}

					if (latLng != null) {
						boolean useHistoryWeather = false;
						String provider;
						Calendar calendar = Calendar.getInstance();
						long currentTimeStamp = calendar.getTime().getTime();
						// 3 × 3,600,000 ms = 10,800,000 ms. A photo dated five hours ago is older
						// than that, so history weather is used; one dated one hour ago, or with
						// no date, uses current weather.
						long threeHoursTimeStamp = 60 * 60 * 1000;
						threeHoursTimeStamp = threeHoursTimeStamp * 3;

						long tmpTimeStamp = dateFromLocation != null ? dateFromLocation.getTime() : currentTimeStamp;
						if (tmpTimeStamp < (currentTimeStamp - threeHoursTimeStamp)) {
							useHistoryWeather = true;
							provider = "WWO";
						} else {
							provider = "Wunderground";
						}

						// Static switch read by GetWeatherForLocationTask and by the venue
						// callback; onBackPressed sets it back to false.
						GetWeatherForLocationTask.useHistoryWeather = useHistoryWeather;
						Location locationFromMap = new Location("gps");
						locationFromMap.setLatitude(latLng.latitude);
						locationFromMap.setLongitude(latLng.longitude);

						// Caches the pre-import location only once: after the first import the
						// flag is true, so a second import keeps the original cache for
						// onBackPressed to restore.
						if (!Settings.isLocationOrWeatherChangedDuringImport() && ModelFacade.getLocalizationModel().hasResults()) {
							ModelFacade.cacheLocalizationModel();
						}
						ModelFacade.getLocalizationModel().setLatitude(latLng.latitude);
						ModelFacade.getLocalizationModel().setLongitude(latLng.longitude);

						// Turns GPS updates off so the imported position is not overwritten by the
						// device location.
						NetworkController.setIsGPSEnabled(false);

						if (dateFromLocation != null) {
							calendar.setTime(dateFromLocation);
						}

						int year = calendar.get(Calendar.YEAR);
						// Calendar.MONTH is zero-based, so March gives 2 and the request receives
						// 3.
						int month = calendar.get(Calendar.MONTH) + 1;
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						int hour = calendar.get(Calendar.HOUR_OF_DAY);
						// Without a skin manager the date is parked in ModelFacade, and
						// initSkinManager picks it up and clears it.
						if (mSkinsManager != null) {
							mSkinsManager.setTodayDate(calendar.getTime());
						} else {
							ModelFacade.setTodayDate(calendar.getTime());
						}

						NetworkController.getGeocodeFromLocation(locationFromMap, year, month, day, hour);
						Settings.setLocationOrWeatherChangedDuringImport(true);
						// The reload dereferences mSkinsManager even though the branch above
						// allowed it to be null.
						mSkinsManager.reloadSkin();

						if (picture) {
							AnalyticsUtils.sendStatistic("History", "gallery_import_picture_use_history", provider);
						} else {
							AnalyticsUtils.sendStatistic("History", "gallery_import_video_use_history", provider);
						}
					} else {
						// With no position for the file, the device location is requested if none
						// is known yet, so weather still loads.
						if (!NetworkController.hasLocation()) {
							NetworkController.getLocation();
						}

						FragmentActivity fragmentActivity = getActivity();
						if (fragmentActivity != null) {
							AlertDialog.Builder builder;
							// The themed builder constructor exists only above API 10, so older
							// devices use the default theme.
							if(Build.VERSION.SDK_INT <= 10) {
								builder = new AlertDialog.Builder(fragmentActivity);
							} else {
								builder = new AlertDialog.Builder(fragmentActivity, R.style.CustomDialogThemeRate);
							}
							builder.setMessage(R.string.no_exif_message)
									.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

										}
									})
									.show();
						}
					}
				}
			}
		}
	}

	/**
	 * True when whenTimeHours lies in the range from currentTimeHours minus resultHours up to
	 * currentTimeHours, inclusive. For example, current 10 and result 3 accept 7 through 10.
	 */
	private boolean isHoursPast(int currentTimeHours, int whenTimeHours, int resultHours) {
		return (whenTimeHours <= currentTimeHours) && (whenTimeHours >= (currentTimeHours - resultHours));
	}

	/**
	 * Shows a simple dialog after delay milliseconds on the handler's looper; getActivity() is
	 * read when the runnable runs, not when it is posted.
	 */
	private void showAlertDialog(final String title, final String message, final String positiveText, final DialogInterface.OnClickListener listener, final long delay, final boolean cancelable) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DialogUtils.showDialog(getActivity(), title, message, positiveText, listener, cancelable);
			}
		}, delay);
	}

	/**
	 * Two-button variant that keeps its dialog in mAlertDialog; any earlier one is dismissed
	 * first, so a single GPS dialog stays open.
	 */
	final void showGpsAlertDialog(final String title, final String message, final String positiveText, final DialogInterface.OnClickListener positiveListener, final String negativeText, final DialogInterface.OnClickListener negativeListener, final long delay, final boolean cancelable) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				releaseAlertDialog();
				mAlertDialog = DialogUtils.createDialog(getActivity(), title, message, positiveText, positiveListener, negativeText, negativeListener, cancelable);
				mAlertDialog.show();
			}
		}, delay);
	}

	final void releaseAlertDialog() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}
	}

	/**
	 * Stores the venue reference in the localization model so a later refresh with the last
	 * location can request weather for the same place.
	 */
	final void onGetGoogleVenuesDetails(final String reference) {
		ModelFacade.getLocalizationModel().setGoogleReference(reference);
		NetworkController.getWeatherForPlace(reference);
	}

	/**
	 * Offline, it only shows a toast. Online with lastLocation, it re-geocodes the stored
	 * coordinates through a passive-provider Location and re-requests place weather when a
	 * reference is stored. Otherwise it asks for a new device location.
	 */
	final void onRefreshModel(final boolean lastLocation) {
		if (!NetworkUtils.isOnline()) {
			Toast.makeText(getApplicationContext(), getString(R.string.check_your_internet_connection), Toast.LENGTH_LONG).show();
		} else {
			releaseAlertDialog();
			if (lastLocation) {
				LocalizationModel localizationModel = ModelFacade.getLocalizationModel();

				Location location = new Location(LocationManager.PASSIVE_PROVIDER);
				location.setLatitude(localizationModel.getLatitude());
				location.setLongitude(localizationModel.getLongitude());

				NetworkController.getGeocodeFromLocation(location);
				if (localizationModel.hasGoogleReference()) {
					NetworkController.getWeatherForPlace(localizationModel.getGoogleReference());
				}
			} else {
				NetworkController.getLocation();
			}
		}
	}

	/**
	 * Looks up the widget in the layout and shows it once. With offline weather, the label is the
	 * observation time as "HH:mm MON d, yyyy" followed by the upper-cased city and/or country when
	 * present. The refresh button requests a location only when no offline weather exists.
	 */
	final void showOfflineWidget(final boolean hasOfflineWeather) {
		mOfflineWidget = (OfflineWidget) findViewById(R.id.offlineWidget);
		mOfflineWidget.setViewListener(new OfflineWidget.ViewListener() {
			@Override
			public void onRefreshPicked() {
				if (!hasOfflineWeather) {
					NetworkController.getLocation();
				}
			}
		});

		if (mOfflineWidget != null) {
			String weatherTime = null;
			if (hasOfflineWeather) {
				Calendar weatherObservationTime = ModelFacade.getWeatherModel().getWundergroundWeather().getCurrentObservationTime();
				String year = String.valueOf(weatherObservationTime.get(Calendar.YEAR));
				String month = weatherObservationTime.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase();
				String day = String.valueOf(weatherObservationTime.get(Calendar.DAY_OF_MONTH));
				// Hours and minutes are zero-padded, e.g. 9 and 5 become "09:05"; the month is the
				// short display name in the default locale, upper-cased.
				String hour = String.format("%02d", weatherObservationTime.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", weatherObservationTime.get(Calendar.MINUTE));
				weatherTime = hour + " " + month + " " + day + ", " + year;

				LocationVO location = ModelFacade.getWeatherModel().getWundergroundWeather().getLocation();
				if (location != null) {
					if (location.hasCity() && location.hasCountryName()) {
						weatherTime += " " + location.getCity().toUpperCase() + " " + location.getCountryName().toUpperCase();
					} else if (location.hasCity()) {
						weatherTime += " " + location.getCity().toUpperCase();
					} else if (location.hasCountryName()) {
						weatherTime += " " + location.getCountryName().toUpperCase();
					}
				}
			}
			// isShowed() guards against restarting the show animation on repeated offline events.
			if (!mOfflineWidget.isShowed()) {
				mOfflineWidget.show(hasOfflineWeather, weatherTime);
			}
		}
	}

	private void hideOfflineWidget() {
		if (mOfflineWidget != null) {
			mOfflineWidget.hide();
		}
	}

	/**
	 * On reconnect, it refreshes with a new location when no weather was created (-1), no offline
	 * weather is stored, or the weather is older than one hour. For example, weather created 90
	 * minutes ago is 5,400,000 ms old, which is above 3,600,000, so it refreshes. Pro offline mode
	 * also runs the queued offline actions.
	 */
	final void onNetworkChange(final boolean connected) {
		if (connected) {
			long createdAt = ModelFacade.getWeatherModel().getCreatedAt();
			if (createdAt == -1
				|| !ModelFacade.getWeatherModel().hasOfflineWeather()
				|| ((System.currentTimeMillis() - createdAt) > 3600000)) { // 60 minutes
				onRefreshModel(false);
			}
			if (Settings.isVersionPro() && Settings.isOfflineModeEnabled()) {
				Context context = getApplicationContext();
				if (context != null) {
					OfflineActionManager.execute(context);
				}
			}
		}
	}

	/**
	 * Animators for the two images that scroll across the loading bar. They stay non-null while
	 * the loop runs, and hideLoadingMessage clears them.
	 */
	private ViewPropertyAnimator mLoadingAnimator;
	private ViewPropertyAnimator mLoadingAnimator2;

	/**
	 * Slides the loading bar in from above and sets its text. measure(0, 0) gives the
	 * unconstrained height, so the bar starts exactly one height above its place. The scrolling
	 * loop needs API 14 for View.getX and animate(), and it starts only when no animator exists
	 * yet.
	 */
	final void showLoadingMessage(final String message) {
		final View loadingDataContainerClipping = findViewById(R.id.loading_data_container_clipping);
		if (loadingDataContainerClipping != null) {
			loadingDataContainerClipping.measure(0, 0);
			int height = loadingDataContainerClipping.getMeasuredHeight();
			AnimationsUtils.animateMoveLayersY(loadingDataContainerClipping, 500, -height, 0);
			loadingDataContainerClipping.setVisibility(View.VISIBLE);
		}

		TextView textView = (TextView) loadingDataContainerClipping.findViewById(R.id.loading_data_text);
		if (textView != null) {
			textView.setText(message);
		}
		final View loaderView = loadingDataContainerClipping.findViewById(R.id.loading_data_image);
		final View loaderView2 = loadingDataContainerClipping.findViewById(R.id.loading_data_image2);
		if (Build.VERSION.SDK_INT >= 14) {
			if (mLoadingAnimatorStartX == -1) {
				mLoadingAnimatorStartX = loaderView.getX();
			}
			if (mLoadingAnimator == null) {
				mLoadingAnimator = loaderView.animate();
				mLoadingAnimator2 = loaderView2.animate();

				// Linear interpolation and equal 600 ms durations keep the two images moving at
				// the same speed, so the gap between them stays fixed.
				mLoadingAnimator.setInterpolator(new LinearInterpolator());
				mLoadingAnimator2.setInterpolator(new LinearInterpolator());

				mLoadingAnimator.setDuration(600);
				mLoadingAnimator2.setDuration(600);

				// Only the first animator carries the listener; its end restarts both images.
				mLoadingAnimator.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// restart the loop while the loading bar is still shown
						if (loadingDataContainerClipping.getVisibility() == View.VISIBLE) {
							animateLoading(loaderView, loaderView2);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {
						animateLoading(loaderView, loaderView2);
					}
				});
				animateLoading(loaderView, loaderView2);
			}
		}
	}

	/**
	 * -1 marks the start X as not yet recorded; showLoadingMessage stores the first image's X
	 * once.
	 */
	private float mLoadingAnimatorStartX = -1f;

	/**
	 * Places the first image at 0 and the second one and a half widths to its left, then moves
	 * both by that distance. For example, a 200 px wide image gives 300: the first runs from 0 to
	 * 300 and the second from -300 to 0.
	 */
	final void animateLoading(View loaderView, View loaderView2) {
		float width = loaderView2.getWidth() * 1.5f;
		loaderView.setX(0);
		loaderView2.setX(-width);
		mLoadingAnimator.x(width);
		mLoadingAnimator2.x(0);
	}

	/**
	 * Slides the bar back up by its measured height, or hides it at once when the helper returns
	 * false. The listener is removed before cancel, so the cancel does not restart the loop
	 * through onAnimationEnd.
	 */
	final void hideLoadingMessage() {
		View loadingDataContainerClipping = findViewById(R.id.loading_data_container_clipping);
		if (loadingDataContainerClipping != null) {
			if (!AnimationsUtils.animateMoveLayersY(loadingDataContainerClipping, 500, 0, -loadingDataContainerClipping.getMeasuredHeight())) {
				loadingDataContainerClipping.setVisibility(View.GONE);
			}
			final View loaderView = loadingDataContainerClipping.findViewById(R.id.loading_data_image);
			if (mLoadingAnimator != null) {
				mLoadingAnimator.setListener(null);
				mLoadingAnimator.cancel();
				mLoadingAnimator = null;
			}
			if (mLoadingAnimator2 != null) {
				mLoadingAnimator2.cancel();
				mLoadingAnimator2 = null;
			}
		}
	}

	/**
	 * On first start it seeds the user's own friends-list entry from the new weather before
	 * historyDataInfo runs.
	 */
	final void onWeatherForLocationInBackgroundImpl() {
		if (mIsFirstStart) {
			addCurrentWeatherFacebook();
		}

		historyDataInfo();
	}

	public void historyDataInfo() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Always re-enables the buttons. The first success initializes the weatherman, song title,
	 * skin, session check, offline actions and timer, and it hides the offline widget. Later
	 * successes only hide the loader and redraw the skin when the weatherman is disabled. Failure
	 * shows the offline widget without offline weather.
	 */
	final void onWeatherForLocationCompleteImpl(final boolean success) {
		buttonsOn();
		if (success) {
			if (mIsFirstStart) {
				mIsFirstStart = false;
				ModelFacade.initializeWeatherManWithWeather(ModelFacade.getWeatherModel());
				if (!Settings.isWeathermanDisabled()) {
					ModelFacade.getWeatherManModel().getEditor().load();
				}
				SkinsUtils.setSongTitle(ModelFacade.getWeatherModel().getWeatherIcon());
				mSkinsManager.reloadSkin();
				hideLoadingMessage();

				mFacebookService.checkCreateSessionOpen();

				if (Settings.isVersionPro() && Settings.isOfflineModeEnabled()) {
					OfflineActionManager.execute(getApplicationContext());
				}

				// The timer started here drives mTimerBroadcastReceiver ticks, so ticks begin only
				// after the first successful weather load.
				ModelFacade.getTimerModel().start();
				hideOfflineWidget();
			} else {
				hideLoadingMessage();
				if (mSkinsManager != null && Settings.isWeathermanDisabled()) {
					mSkinsManager.reloadSkin();
				}
			}
		} else {
			hideLoadingMessage();
			showOfflineWidget(false);
		}
	}

	/**
	 * A share intent counts only when its action is ACTION_SEND and it carries a non-null
	 * EXTRA_STREAM Uri.
	 */
	private boolean hasAndroidShareIntent(Intent intent) {
		boolean result = false;

		if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
			Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			result = uri != null;
		}

		return result;
	}

	/**
	 * Returns the EXTRA_STREAM Uri of an ACTION_SEND intent, or null for any other intent.
	 */
	private Uri getAndroidShareMenuUri(Intent intent) {
		Uri result = null;

		if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
			Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (uri != null) {
				result = uri;
			}
		}

		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		// The root view is kept because this class's findViewById searches it rather than
		// getView().
		mRootView = (ViewGroup) inflater.inflate(R.layout.main_fragment, container, false);

		return mRootView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Read before setRetainInstance(true) at the end of this method, so it is false on the
		// first call and true once the fragment has been retained across a recreation.
		boolean isRetained = getRetainInstance();
		mSlidingFragmentActivity = (SlidingFragmentActivity) getActivity();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			findViewById(R.id.textMagic).setVisibility(View.GONE);
		}

		// Without any camera the shutter button is played without sound effects.
		if (!isCameraAvailable()) {
			findViewById(R.id.btnTakePhoto).setSoundEffectsEnabled(false);
		}

		mBtnMenu = (ImageView) findViewById(R.id.btnMenu);
		mBtnMenu.setOnClickListener(this);
		mBtnMore = (ImageView) findViewById(R.id.btnMoreSkins);
		mBtnMore.setOnClickListener(this);

		mActionBar = (RelativeLayout) findViewById(R.id.actionBar);
		mDownBar1 = (LinearLayout) findViewById(R.id.downBar1);
		mDownBar2 = (LinearLayout) findViewById(R.id.downBar2);
		mLayoutForeground = (RelativeLayout) findViewById(R.id.layoutForeground);
		mIndicator = (PageIndicator) findViewById(R.id.indicator);
		mLayoutMain = (RelativeLayout) findViewById(R.id.layoutMain);

		// Layout sizes must be set before CameraPreview is built, because the preview receives
		// mActionBarHeight.
		setLayoutSizeRatio();

		// Left drawer is the settings menu and right drawer is the secondary frame. TOUCHMODE_NONE
		// above means the content cannot be swiped to open them, so they open only through code
		// such as the menu button.
		mSlidingFragmentActivity.setBehindContentView(R.layout.menu_frame);
		SlidingMenu menu = mSlidingFragmentActivity.getSlidingMenu();
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setBehindScrollScale(0.0f);
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setSecondaryMenu(R.layout.menu_frame_two);
		menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);

		// A retained fragment keeps its old preview across recreation; it is released before a new
		// one is attached to the new layout.
		if (mPreviewCamera != null) {
			mPreviewCamera.release();
		}

		mPreviewCamera = new CameraPreview(this, getApplicationContext(), mActionBarHeight);
		mPreviewCamera.setWindowRotation(mWindowRotation);
		mObserverOrientation = new OrientationObserver(getApplicationContext());
		mObserverOrientation.initOrientation(getActivity());

		FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
		preview.addView(mPreviewCamera);

		// A fresh fragment checks the rate prompt and starts in camera mode; a retained one
		// rebuilds whichever menu type it had.
		if (!isRetained) {
			new RateMe().checkRate(mSlidingFragmentActivity);
			createTakePictureMenuController();
		} else {
			createMenuControllerAfterDeviceChange();
		}

		mPadlock = (ImageView) findViewById(R.id.padlock);
		// The padlock acts on the current skin's lock state: a social-unlock skin opens the
		// settings drawer at its login, and a store-only skin opens a store listing. Other states
		// do nothing.
		mPadlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SkinsBase skinSelect = mSkinsManager.getActualSkin();
				if (skinSelect.mBlockSkin == shareState.UNLOCK_FACEBOOK) {
					addFragment(R.id.menu_frame, mMenu);
					mSlidingFragmentActivity.showMenu();
					mMenu.showFacebookLogin();
				} else if (skinSelect.mBlockSkin == shareState.ONLY_INSTAPLACE) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mobi.cylerix.weathershotpro"));
					startActivity(intent);
				}
			}
		});

		if (!mPreviewCamera.isSwitchCameraAvailable()) {
			findViewById(R.id.btnCameraSwitch).setVisibility(View.INVISIBLE);
		}

		Intent intent = getActivity().getIntent();
		boolean hasWidgetShareIntent = hasWidgetShareIntent(intent);
		boolean hasAndroidShareIntent = hasAndroidShareIntent(intent);

		// initSkinManager runs only on first start, so a retained fragment whose view was not
		// destroyed keeps its existing skin manager.
		if (mIsFirstStart) {
			if (!hasAndroidShareIntent) {
				// Don't refresh if it wasn't started from the Android Share Picture Menu
				NetworkController.getLocation();
			}
			initSkinManager();
		}

		// An Android share takes priority over a widget share when the intent matches both.
		if (hasAndroidShareIntent) {
			Uri uri = getAndroidShareMenuUri(intent);
			handleAndroidShare(uri);
		} else if (hasWidgetShareIntent) {
			handleWidgetShare(intent);
		}

        // One-time hint pointing at the more-skins button, three quarters of the screen wide,
        // shown above API 10.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			new OneTimeHintView(getApplicationContext()).withKey("button_more")
                    .withText("TRY MORE SKINS  ")
                    .loadUndo(mBtnMore)
                    .setWidth((int) (mWidthScreen * 0.75f))
                    .setContainter((RelativeLayout) findViewById(R.id.actionBar))
                    .show();
        }
		// From here on the fragment survives configuration changes, which sets getRetainInstance()
		// for the next onActivityCreated.
		setRetainInstance(true);
	}

	/**
	 * Loads the widget's picture and copies the widget's localization and weather models, skin set
	 * and skin into the app. It then replays the background and complete weather steps as a
	 * success, so no network load is needed. On a decode failure it falls back to a location
	 * request.
	 */
	private void handleWidgetShare(Intent intent) {
		AnalyticsUtils.sendStatistic("User Tap", "WidgetShare", "");

		LocalizationModel localizationModel = intent.getParcelableExtra("widget_localization");
		WeatherModel weatherModel = intent.getParcelableExtra("widget_weather");
		Uri uri = intent.getParcelableExtra("widget_picture_uri");
		String skinSetId = intent.getStringExtra("widget_skin_set_id");
		String skinId = intent.getStringExtra("widget_skin_id");
		String type = intent.getStringExtra("widget_type");

		// Same one-time cache as the gallery import, so back press can restore the location from
		// before the widget share.
		if (!Settings.isLocationOrWeatherChangedDuringImport() && ModelFacade.getLocalizationModel().hasResults()) {
			ModelFacade.cacheLocalizationModel();
		}

		Bitmap bitmap = BitmapUtils.getBitmapFromUri(getActivity().getContentResolver(), uri, BitmapUtils.getMaxBitmapSize());
		if (bitmap == null) {
			DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.generic_error_message));
			NetworkController.getLocation();
		} else {
			int imageRotation = PhotoUtils.rotationForImage(getApplicationContext(), uri);
			Matrix matrix = new Matrix();
			// The bitmap is rotated by the image's stored rotation, e.g. 90 for a portrait shot
			// saved sideways, so it is shown upright.
			if (imageRotation != 0) {
				matrix.preRotate(imageRotation);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			if (bitmap == null) {
				DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.generic_error_message));
			} else {
				StorageUtils.storePhotoGalleryUri(uri);
				mCurrentPhotoPath = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.MediaColumns.DATA);

				setPhotoFromGallery(bitmap, false);

				// Marks the picture as already saved, so runPhotoProcessingAndShare skips the
				// save-detection task.
				CameraPreview.IS_PICTURE_SAVE_COMPLETE = true;
				CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = false;
				NetworkController.setIsGPSEnabled(false);
				Settings.setLocationOrWeatherChangedDuringImport(true);
				ModelFacade.getLocalizationModel().initializeWithModel(localizationModel);
				ModelFacade.getWeatherModel().initializeWithModel(weatherModel);

				// The skin set is saved before the skin manager switches to it, and the complete
				// step then runs as a first start if it has not run yet.
				Settings.setLastSkinSet(skinSetId);
				onWeatherForLocationInBackgroundImpl();
				if (mSkinsManager != null) {
					mSkinsManager.setSkinSetAndSkin(skinSetId, skinId);
				}
				onWeatherForLocationCompleteImpl(true);

				AnalyticsUtils.sendStatistic(getApplicationContext(), "widget", "click_share_from", type);
			}
		}
	}

	/**
	 * A null Uri is ignored; otherwise the Uri is stored as the gallery photo and loaded like a
	 * picked image.
	 */
	private void handleAndroidShare(Uri uri) {
		if (uri != null) {
			AnalyticsUtils.sendStatistic("User Tap", "Import picture using AndroidShareMenu", "");
			StorageUtils.storePhotoGalleryUri(uri);
			handleRequestPickImage(uri);
		}
	}

	/**
	 * Mirrors onResume: pauses network, camera, social service, skins and orientation, and drops
	 * the event receiver so events are not handled while paused.
	 */
	@Override
	public void onPause() {
		super.onPause();

		NetworkController.onPause();
		mPreviewCamera.onPause();
		mFacebookService.onPause();
		mSkinsManager.onPause();
		mObserverOrientation.disable();
		unregisterBroadcastReceivers();
	}

	@Override
	public void onResume() {
		// The flag is cleared on every resume, before the superclass call.
		mIsIgnoreFirstTimeRunningApp = false;
		super.onResume();

		NetworkController.onResume();
		// The delayed update runs 500 ms after resume, on the main looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				NetworkController.onDelayUpdateFacebook();
			}
		}, 500);
		mFacebookService.onResume();

		mSkinsManager.onResume();
		// The camera resumes only in camera mode; with a photo shown only the screen statistic is
		// sent.
		if (mIsCameraOn) {
			mPreviewCamera.onResume();
			AnalyticsUtils.sendScreenStatistic("View Camera");
		} else {
			AnalyticsUtils.sendScreenStatistic("View Photo");
		}

		if (mObserverOrientation.canDetectOrientation()) {
			mObserverOrientation.enable();
		}
		registerBroadcastReceivers();
	}

	/**
	 * Returns true when the back key was consumed. In gallery mode the first press changes the
	 * gesture mode and a later press leaves the photo. Leaving the photo restores GPS, clears
	 * history mode and, if an import changed location or weather, restores the cached location and
	 * reloads weather. Outside gallery mode it returns false.
	 */
	public boolean onBackPressed() {
		boolean result = true;

		if (mWait == false) {
			saveGallery = false;
			if (mPreviewCamera.isGallery) {
				if (!mPreviewCamera.mIsGestureSkin) {
					mPreviewCamera.changeGesture();
				} else {
					GetWeatherForLocationTask.useHistoryWeather = false;

					mPreviewCamera.isGallery = false;
					mPreviewCamera.removePhoto();

					NetworkController.setIsGPSEnabled(true);
					NetworkController.forceRefresh();
					if (Settings.isLocationOrWeatherChangedDuringImport()) {
						Settings.setLocationOrWeatherChangedDuringImport(false);
						if (mSkinsManager != null) {
							mSkinsManager.setTodayDate(null);
						}
						if (ModelFacade.hasCachedLocalizationModel()) {
							ModelFacade.restoreCachedLocalizationModel();
							if (mSkinsManager != null) {
								mSkinsManager.reloadSkin();
								mSkinsManager.refreshIndicator();
							}
							NetworkController.getWeatherForLocation();
						}
						// A fresh location is requested after any import change, even when a
						// cached model was restored above.
						NetworkController.getLocation();
					}
					viewCamera();
					buttonsOn();
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		mFacebookService.onSaveInstanceState(outState);
		// Stores a retained marker alongside the social service's state.
		outState.putInt("Retained", 1);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// A new view means the next onActivityCreated must redo the first-start location request
		// and skin manager setup.
		mIsFirstStart = true;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the two receivers registered in onCreate; the event receiver was removed in
		// onPause.
		BroadcastManager.unregisterReceiver(mNetworkChangeBroadcastReceiver);
		BroadcastManager.unregisterReceiver(mTimerBroadcastReceiver);
		mFacebookService.onDestroy();
		mSkinsManager.onDestroy();
		AnimationSkin.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The social service sees every result first, including request codes not handled below.
		mFacebookService.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_SELECT_SKIN_SET:
				if (resultCode == Activity.RESULT_OK) {
					// The skin set name is saved before loading; the skin name stays empty when
					// the result has no "skin" extra.
					String skinSetName = data.getStringExtra("skin_set");
					Settings.setLastSkinSet(skinSetName);
					String skinName = "";
					if (data.hasExtra("skin")) {
						skinName = data.getStringExtra("skin");
					}
					mSkinsManager.loadNewSkinSets(skinSetName, skinName);
				}
				break;

			case REQUEST_PICK_IMAGE:
				if (resultCode == Activity.RESULT_OK) {
					// Some pickers return no Uri; then the previously known gallery file is used
					// if it exists.
					final Uri uri = data.getData();
					if (uri == null) {
						if (mPhotoGalleryFile != null && mPhotoGalleryFile.exists()) {
							setPhotoFromGallery();
						}
					} else {
						String mimeType = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Images.Media.MIME_TYPE);

						// A missing MIME type becomes "", so the item is treated as an image; only
						// types containing "video" are rejected.
						if (mimeType == null) {
							mimeType = "";
						}
						boolean isVideo = mimeType.contains("video");

						if (isVideo) {
							Toast.makeText(getApplicationContext(), getString(R.string.image_format_not_supported), Toast.LENGTH_SHORT).show();
						} else {
							handleRequestPickImage(uri);
						}
					}
				}
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/**
	 * Decodes the Uri at the maximum bitmap size, rotates it upright, stores it as the gallery
	 * photo and shows it with saving on, then marks the picture as saved.
	 */
	private void handleRequestPickImage(Uri uri) {
		Bitmap bitmap = BitmapUtils.getBitmapFromUri(getActivity().getContentResolver(), uri, BitmapUtils.getMaxBitmapSize());
		if (bitmap == null) {
			DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.generic_error_message));
		} else {
			int imageRotation = PhotoUtils.rotationForImage(getApplicationContext(), uri);
			Matrix matrix = new Matrix();
			if (imageRotation != 0) {
				matrix.preRotate(imageRotation);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			if (bitmap == null) {
				DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.generic_error_message));
			} else {
				StorageUtils.storePhotoGalleryUri(uri);
				mCurrentPhotoPath = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.MediaColumns.DATA);

				setPhotoFromGallery(bitmap, true);

				CameraPreview.IS_PICTURE_SAVE_COMPLETE = true;
				CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnMenu:
				// A non-null String tag marks a pending what's-new page: the first tap saves the
				// header, clears the tag, restores the normal icon and opens that page. Later taps
				// open the settings drawer.
				String whatsNewHeader = (String) mBtnMenu.getTag();
				if (whatsNewHeader != null) {
					Settings.setWhatsNewHeader(whatsNewHeader);
					mBtnMenu.setTag(null);
					mBtnMenu.setImageResource(R.drawable.button_menu);
					AnalyticsUtils.sendStatistic("User Tap", "What's New!", "");
					Intent intent = new Intent(getApplicationContext(), ActivityWhatNew.class);
					startActivity(intent);
				} else {
					AnalyticsUtils.sendStatistic("User Tap", "Show fragment Menu", "");
					closeDrawerListenerEmpty();
					addFragment(R.id.menu_frame, mMenu);
					mSlidingFragmentActivity.showMenu();
				}
			break;

			case R.id.btnMoreSkins:
				AnalyticsUtils.sendStatistic("User Tap", "Show fragment More skins", "");
				showActivityMoreSkins();
				break;

			default:
				break;
		}
	}

	/**
	 * Opens the skin picker with the bar height and current skin set; the choice returns through
	 * REQUEST_SELECT_SKIN_SET in onActivityResult.
	 */
	public void showActivityMoreSkins() {
		Intent intent = new Intent(getApplicationContext(), SkinsActivity.class);
		intent.putExtra("actionbar_height", mActionBarHeight);
		intent.putExtra("selected_skinset", mSkinsManager.getActualSkinSetName());
		startActivityForResult(intent, REQUEST_SELECT_SKIN_SET);
		getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
	}

	/**
	 * Looks views up in the inflated root, so it works before getView() is attached to the
	 * fragment.
	 */
	public View findViewById(int id) {
		View result;

		if (mRootView == null) {
			getView().findViewById(id);
		}
		result = mRootView.findViewById(id);

		return result;
	}

	/**
	 * Null when the fragment is detached; callers such as share() check for that.
	 */
	final Context getApplicationContext() {
		FragmentActivity fragmentActivity = getActivity();
		return fragmentActivity == null ? null : fragmentActivity.getApplicationContext();
	}

	private void hideViewForCrop() {
		setVisibilityView(View.INVISIBLE);
	}

	private void showViewForCrop() {
		setVisibilityView(View.VISIBLE);
	}

	/**
	 * Toggles the contents of the action bar, the bottom bar and the page indicator, not the bars
	 * themselves. With a camera, all bottom buttons follow except the switch button, which stays
	 * invisible when there is no second camera. Without a camera only the gallery button changes.
	 */
	private void setVisibilityView(int visibility) {
		int childCount;

		childCount = mActionBar.getChildCount();
		for (int i = 0; i < childCount; i++) {
			mActionBar.getChildAt(i).setVisibility(visibility);
		}

		if (isCameraAvailable()) {
			childCount = mDownBar1.getChildCount();
			for (int i = 0; i < childCount; i++) {
				mDownBar1.getChildAt(i).setVisibility(visibility);
			}
			if (!mPreviewCamera.isSwitchCameraAvailable()) {
				View view = findViewById(R.id.btnCameraSwitch);
				if (view != null) {
					view.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			View view = mDownBar1.findViewById(R.id.btnGallery);
			if (view != null) {
				view.setVisibility(visibility);
			}
		}

		View view = mDownBar2.findViewById(R.id.indicator);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	private LatLng getLatLng() {
		LatLng result = new LatLng(mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude());
		return result;
	}

	/**
	 * Uses the stored gallery file when none is set, adds it to the system gallery, decodes it at
	 * full size in ARGB_8888 and shows it with saving on. It then switches to the share menu and
	 * leaves camera mode.
	 */
	private void setPhotoFromGallery() {

		if(mPhotoGalleryFile == null) {
			mPhotoGalleryFile = StorageUtils.getStoredPhotoGalleryFile();
		}

		PhotoUtils.addToGallery(getApplicationContext(), mPhotoGalleryFile);
		mCurrentPhotoPath = mPhotoGalleryFile.getAbsolutePath();

		AnalyticsUtils.sendStatistic("From_photo", "Gallery", "");

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap photoBitmap = BitmapFactory.decodeFile(mPhotoGalleryFile.getAbsolutePath(), bmOptions);

		mPreviewCamera.addPhoto(photoBitmap, true);

		this.viewShare(0);
		mIsCameraOn = false;
	}

	/**
	 * Shows an already decoded bitmap. savePhoto is true for picked images and false for widget
	 * shares.
	 */
	private void setPhotoFromGallery(Bitmap photoBitmap, boolean savePhoto) {
		AnalyticsUtils.sendStatistic("From_photo", "Gallery", "");

		mPreviewCamera.addPhoto(photoBitmap, savePhoto);

		this.viewShare(0);
		mIsCameraOn = false;
	}

	public void setVisibilityPadLock(boolean isVisible) {
		if (isVisible) {
			mPadlock.setVisibility(View.VISIBLE);
		} else {
			mPadlock.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the three locked states change the image; any other state keeps the current one.
	 */
	public void setImagePadlock(shareState state) {
		switch (state) {
			case DISABLED:
				mPadlock.setImageResource(R.drawable.skin_lock);
				break;
			case UNLOCK_FACEBOOK:
				mPadlock.setImageResource(R.drawable.skin_share_to_unlock);
				break;
			case ONLY_INSTAPLACE:
				mPadlock.setImageResource(R.drawable.skin_lock_instaplace);
				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilds the take-picture menu and resumes the preview only when leaving photo mode, so the
	 * camera is not resumed twice.
	 */
	public void viewCamera() {
		createTakePictureMenuController();
		if (mIsCameraOn == false) {
			mPreviewCamera.onResume();
		}
		mIsCameraOn = true;

		AnalyticsUtils.sendScreenStatistic("View Camera");
	}

	/**
	 * Hides the flash control in the drawer and switches to the share menu for SHARE_TYPE_PICTURE.
	 */
	public void viewShare(int type) {
		mMenu.setVisibilityCameraFlash(View.GONE);

		if (type == SHARE_TYPE_PICTURE) {
			createSharePictureMenuController();
		}

		if (mPhotoFromCamera) {
			AnalyticsUtils.sendScreenStatistic("View Photo");
		}
	}

	/**
	 * Default share path, using REQUEST_SHARE_TO_UNLOCK as the request code.
	 */
	final void share() {
		share(REQUEST_SHARE_TO_UNLOCK);
	}

	/**
	 * Ignored while a photo gesture is in progress or when detached. requestCode 1 goes to the
	 * store when the checked app is missing, and 2 also asks to save to the gallery. Sharing waits
	 * while online results are still loading, and history mode rejects skins without history
	 * support. Pro offline mode with no connection, no stored weather and a photo shown queues an
	 * offline action; every other case renders and shares.
	 */
	final void share(final int requestCode) {
		if (PhotoGestureListener.isTouch()) {
			return;
		}

		Context context = getApplicationContext();
		if (context == null) {
			return;
		}

		if (!ShareUtils.appInstalledOrNot(getActivity(), "com.facebook.orca") && requestCode == 1) {
			ShareUtils.goToGoolePlayMessenger(getActivity());
		} else {
			if (requestCode == 2) {
				saveGallery = true;
			}

			if (NetworkUtils.isOnline() && (!ModelFacade.getLocalizationModel().hasResults() || !ModelFacade.getWeatherModel().hasResults())) {
				DialogUtils.showToast(context, context.getString(R.string.wait_a_moment_im_checkin_weather_for_you));
			} else if (mSkinsManager != null && mSkinsManager.getActualSkin() != null) {
				boolean isAvailableOffline = mSkinsManager.getActualSkin().isAvailableInOfflineMode();

				if (ModelFacade.getWeatherModel().hasHistoryWeather() && !mSkinsManager.isSkinAvailableHistory()) {
					Toast.makeText(context, R.string.skin_not_available_in_history_mode, Toast.LENGTH_LONG).show();
				} else if (Settings.isVersionPro() && Settings.isOfflineModeEnabled() && !NetworkUtils.isOnline() && !ModelFacade.getWeatherModel().hasOfflineWeather() && isSharePictureMainMenu()) {
					if (!isAvailableOffline) {
						Toast.makeText(context, R.string.skin_not_available_in_offline_mode, Toast.LENGTH_LONG).show();
					} else {
						JSONArray matrixArray = null;
						JSONArray rectArray = null;
						float scale = 1.0f;

						if (mPreviewCamera != null) {
							Matrix matrix = mPreviewCamera.getCropMatrix();
							RectF rectF = mPreviewCamera.getCropRect();
							scale = mPreviewCamera.getCropScale();

							if (matrix != null && rectF != null) {
								// Matrix.getValues fills nine values in row-major order (scale X,
								// skew X, translate X, skew Y, scale Y, translate Y, then three
								// perspective values), stored in that order.
								float[] values = new float[9];
								matrix.getValues(values);

								try {
									matrixArray = new JSONArray();
									matrixArray.put(values[0]);
									matrixArray.put(values[1]);
									matrixArray.put(values[2]);
									matrixArray.put(values[3]);
									matrixArray.put(values[4]);
									matrixArray.put(values[5]);
									matrixArray.put(values[6]);
									matrixArray.put(values[7]);
									matrixArray.put(values[8]);

									// The crop rectangle is stored as left, top, right, bottom.
									rectArray = new JSONArray();
									rectArray.put(rectF.left);
									rectArray.put(rectF.top);
									rectArray.put(rectF.right);
									rectArray.put(rectF.bottom);
								} catch (JSONException ex) {
									ex.printStackTrace();
								}
							}
						}

						// Without a crop matrix and rectangle nothing is queued and no message is
						// shown.
						if (matrixArray != null && rectArray != null) {
							if (mCurrentPhotoPath != null) {
								AnalyticsUtils.sendStatistic("Offline", "no_offline_weather_share", "");
								OfflineUtils.addOfflinePictureAction(mCurrentPhotoPath, ModelFacade.getLocalizationModel().getLatitude(), ModelFacade.getLocalizationModel().getLongitude(), mSkinsManager.getSkinSet(), mSkinsManager.getSkin(), mSkinsManager.isSkinUp(), "", matrixArray.toString(), rectArray.toString(), scale);
								showAlertDialog(ResourcesUtils.getString(R.string.share_photo_offline_mode_title), ResourcesUtils.getString(R.string.share_photo_offline_mode_message),
									ResourcesUtils.getString(R.string.share_photo_offline_mode_accept), null, 500, true);
							} else {
								DialogUtils.showToast(getApplicationContext(), getString(R.string.generic_error_message));
							}
						}
					}
				} else {
					AnalyticsUtils.sendStatistic("User Tap", "Share", AnalyticsUtils.getShareSource());
					AnalyticsUtils.sendScreenStatistic("View Share");
					AnalyticsUtils.sendScreenStatistic("View Photo");

					runPhotoProcessingAndShare(requestCode);
				}
			} else {
				Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sets a close listener that removes itself the first time the menu closes.
	 */
	public void closeDrawerListenerEmpty() {

		SlidingMenu.OnClosedListener listener = new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				mSlidingFragmentActivity.getSlidingMenu().setOnClosedListener(null);
			}
		};
		mSlidingFragmentActivity.getSlidingMenu().setOnClosedListener(listener);
	}

	/**
	 * Any earlier detection task is released first, so a second tap does not share twice. If the
	 * picture file is not yet written, a task polls for it and shares only when it reports success
	 * without error.
	 */
	private void runPhotoProcessingAndShare(final int requestCode) {

		if (mDetectPictureSavedTask != null) {
			mDetectPictureSavedTask.release();
			mDetectPictureSavedTask = null;
		}

		if (CameraPreview.IS_PICTURE_SAVE_COMPLETE) {
			_runPhotoProcessingAndShare(requestCode);
		} else {
			mDetectPictureSavedTask = new DetectPictureSavedTask();
			mDetectPictureSavedTask.setOnTaskListenerListener(new MainFragment.CheckPictureSavedTaskListener() {
				@Override
				public void onHasResult(boolean hasError, boolean result) {
					if (!hasError && result) {
						_runPhotoProcessingAndShare(requestCode);
					}
				}
			});
			mDetectPictureSavedTask.runInParallel();
		}

	}

	/**
	 * Shows one progress dialog at a time; a second call while one is shown does nothing.
	 */
	final void showProgressDialog(final String title, final String message) {
		if (mProgressDialog == null) {
			mProgressDialog = DialogUtils.createProgressDialog(getActivity(), title, message, R.style.CustomDialogThemeRate);
			mProgressDialog.show();
		}
	}

	/**
	 * Dismissal errors, such as a window that is no longer attached, are caught and logged.
	 */
	final void hideProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Works only with the share menu active. A skin set whose saved name contains "Animated" goes
	 * through AnimatedSkinProcessing and must hold an animated skin. Other sets render through
	 * PhotoProcessing into pictureFile2. Both then open the share chooser if still attached.
	 */
	final void _runPhotoProcessingAndShare(final int requestCode) {
		if (isSharePictureMainMenu()) {
			SkinsBase skin = mSkinsManager.getActualSkin();
			if (Settings.getLastSkinSet().contains("Animated")) {
				if (mSkinsManager.getActualSkin() instanceof SkinBaseAnimated) {
					SkinBaseAnimated skinBaseAnimated = (SkinBaseAnimated) mSkinsManager.getActualSkin();
					mAnimatedSkinProcessing = new AnimatedSkinProcessing();
					mAnimatedSkinProcessing.setListenerAnimatedProcessing(new AnimatedSkinProcessing.ListenerAnimatedSkinProcessing() {
						@Override
						public void onProcessingComplete(File file) {
							if (getApplicationContext() != null) {
								buttonsOn();
								startActivityShare(getActivity(), file);
							}
						}
					});
					mAnimatedSkinProcessing.start(getActivity(), mPreviewCamera.mAttacher, skinBaseAnimated, mCurrentPhotoPath, requestCode, mPhotoFromCamera);
				} else {
					Toast.makeText(getApplicationContext(), R.string.generic_error_message, Toast.LENGTH_SHORT).show();
				}
				// For animated skins the buttons are turned back on right after processing starts,
				// not only in its completion callback.
				if (getApplicationContext() != null) {
					buttonsOn();
				}
			} else {
				pictureFile2 = PhotoUtils.getOutputMediaFile(2, getApplicationContext());
				new PhotoProcessing(getActivity(), mSkinsManager, mPreviewCamera.mAttacher, mLayoutForeground, mCurrentPhotoPath, pictureFile2, requestCode, mPhotoFromCamera, new PhotoProcessing.ListenerPreProcessingCompleteEvent() {
					@Override
					public void onPreProcessingComplete(PhotoProcessing photoProcessing) {
						if (getApplicationContext() != null) {
							buttonsOn();
							startActivityShare(getActivity(), pictureFile2);
							// Cleared after a rendered share, so a later share of the same view no
							// longer counts as a camera photo.
							mPhotoFromCamera = false;
						}
					}
				});
			}
		}
	}

	/**
	 * Callback from DetectPictureSavedTask; only hasError false with value true leads to sharing.
	 */
	interface CheckPictureSavedTaskListener {
		public void onHasResult(boolean hasError, boolean value);
	}

	final void startActivityShare(final Activity activity, final File file) {
		Intent intent = new Intent(activity, ShareChooserActivity.class);
		intent.putExtra("hashtag", HashTagUtils.generateHashtags(activity));
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("mPhotoFromCamera", mPhotoFromCamera);
		intent.putExtra("mSkinName", mSkinsManager.getActualSkin().getSkinName());
		activity.startActivity(intent);
	}

	/**
	 * Adds the user's own entry (city, rounded temperature and maximum, icon) only when the list
	 * is empty, so repeated calls do not duplicate it. For example, 21.6° is stored as 22.
	 */
	public void addCurrentWeatherFacebook() {
		if (mFacebookFriendsContainer.mWeatherFacebookModels.isEmpty()) {
			WeatherFacebookModel weatherFacebookModelMy = new WeatherFacebookModel();
			weatherFacebookModelMy.setCity(mLocalizationModel.getCurrentCity());
			weatherFacebookModelMy.setTemperature((int) Math.round(mWeatherModel.getTemperature()));
			weatherFacebookModelMy.setTemperatureMax((int) Math.round(mWeatherModel.getTemperatureMax()));
			weatherFacebookModelMy.setWeatherIcon(mWeatherModel.getWeatherIcon());
			mFacebookFriendsContainer.mWeatherFacebookModels.add(weatherFacebookModelMy);
		}
	}

	/**
	 * The dialog is built once and reused on later calls.
	 */
	public void showLocate() {
		if (mLocationDialog == null) {
			mLocationDialog = new LocationDialog();
			mLocationDialog.initializeWith(this, mFacebookService, mFacebookVenuesModel, mLocalizationModel, mFoursquareModel);
		}
		mLocationDialog.show(getFragmentManager(), "locateDialog");
	}

	/**
	 * Blocks the menu controller and both top buttons while data loads; buttonsOn reverses it.
	 */
	public void buttonsOff() {
		if (mMainMenuController != null) {
			mMainMenuController.setClickable(false);
		}
		mBtnMenu.setEnabled(false);
		mBtnMore.setEnabled(false);
	}

	public void buttonsOn() {
		if (mMainMenuController != null) {
			mMainMenuController.setClickable(true);
		}
		mBtnMenu.setEnabled(true);
		mBtnMore.setEnabled(true);
	}

	final void setCameraFilterVisibility(int visibility) {
	}

	final void setCameraFlashVisibility(int visibility) {
		mMenu.setVisibilityCameraFlash(visibility);
	}

	/**
	 * Negative indexes or a missing skin manager do nothing. A non-empty customText replaces the
	 * reloaded skin's text, and the timestamp is refreshed last.
	 */
	public void setSkin(int skinSetIndex, int skinIndex, String customText) {
		if (mSkinsManager != null && skinSetIndex >= 0 && skinIndex >= 0) {
			if (mSlidingFragmentActivity != null) {
				mSlidingFragmentActivity.showContent();
			}

			mSkinsManager.setSkinSetAndSkin(skinSetIndex, skinIndex);
			SkinsBase skinBase = mSkinsManager.reloadSkin();
			if (skinBase != null) {
				if (customText != null && !customText.equals("")) {
					skinBase.setCustomText(customText);
					mSkinsManager.reloadSkinText();
				}
			}
			mSkinsManager.refreshTimestamp();
		}
	}

	/**
	 * Builds the skin manager with any import date parked in ModelFacade and clears that date so
	 * it applies once. The indicator is initialized with the manager before the skins are set up,
	 * and the foreground then gets the photo gesture listener.
	 */
	private void initSkinManager() {
		Date date = ModelFacade.getTodayDate();
		mSkinsManager = new SkinsManager(this, ResourcesUtils.getResources(), mLayoutForeground, mWeatherModel, mLocalizationModel, mWidthScreen, mHeightScreen, mIndicator, mFacebookFriendsContainer, date);
		if (date != null) {
		 	ModelFacade.setTodayDate(null);
		}
		mIndicator.init(mSkinsManager, mWidthScreen);
		mSkinsManager.initTouchSkins();
		mSkinsManager.initSkin();
		mLayoutForeground.setOnTouchListener(new PhotoGestureListener(this, mWidthScreen));
		mIndicator.invalidate();
		buttonsOn();
		mSkinsManager.moveStart();
	}

	/**
	 * Makes the skin foreground a square of screen width and splits the remaining height 31%, 25%
	 * and 44% between the action bar and the two bottom bars, each rounded up. For example,
	 * 1080x1920 leaves 840, giving 261, 210 and 370. The ad loads only when Settings.APK_VERSION
	 * is 2; otherwise it is hidden.
	 */
	private void setLayoutSizeRatio() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutForeground.getLayoutParams();
		params.width = mWidthScreen;
		params.height = mWidthScreen;
		mLayoutForeground.setLayoutParams(params);

		double availableHeight = mHeightScreen - mWidthScreen;
		mActionBarHeight = (int) Math.ceil(availableHeight * 0.31);

		RelativeLayout.LayoutParams params_actionBar = (RelativeLayout.LayoutParams) mActionBar.getLayoutParams();
		params_actionBar.height = mActionBarHeight;
		mActionBar.setLayoutParams(params_actionBar);

		RelativeLayout.LayoutParams params_downBar_middle = (RelativeLayout.LayoutParams) mDownBar2.getLayoutParams();
		params_downBar_middle.height = (int) Math.ceil(availableHeight * 0.25);
		mDownBar2.setLayoutParams(params_downBar_middle);

		RelativeLayout.LayoutParams params_downBar2 = (RelativeLayout.LayoutParams) mDownBar1.getLayoutParams();
		params_downBar2.height = (int) Math.ceil(availableHeight * 0.44);
		params_downBar2.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mDownBar1.setLayoutParams(params_downBar2);

		final AdView adView = (AdView) findViewById(R.id.adView);
		if (Settings.APK_VERSION == 2) {
			AdRequest adRequest = new AdRequest.Builder().build();
			if (adRequest != null) {
				adView.loadAd(adRequest);
				// Once the ad is loaded its height is known, and the bars are shrunk to make room
				// for it.
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						int downshift = ((RelativeLayout.LayoutParams) adView.getLayoutParams()).height;
						initLayoutFreeVersion(downshift);
					}
				});
			}
		} else {
			adView.setVisibility(View.GONE);
		}

	}

	/**
	 * Takes 15%, 55% and 30% of the ad height from the three bars. The products are divided as
	 * integers before Math.ceil, so a 100 px ad removes 15, 55 and 30, while 50 px removes 7, 27
	 * and 15.
	 */
	void initLayoutFreeVersion(int downshift) {

		double availableHeight = mHeightScreen - mWidthScreen;
		mActionBarHeight = (int) Math.ceil(availableHeight * 0.31) - (int) Math.ceil(downshift * 15 / 100);

		RelativeLayout.LayoutParams params_actionBar = (RelativeLayout.LayoutParams) mActionBar.getLayoutParams();
		params_actionBar.height = mActionBarHeight;
		mActionBar.setLayoutParams(params_actionBar);

		RelativeLayout.LayoutParams params_downBar_middle = (RelativeLayout.LayoutParams) mDownBar2.getLayoutParams();
		params_downBar_middle.height = (int) Math.ceil(availableHeight * 0.25) - (int) Math.ceil(downshift * 55 / 100);
		mDownBar2.setLayoutParams(params_downBar_middle);

		RelativeLayout.LayoutParams params_downBar2 = (RelativeLayout.LayoutParams) mDownBar1.getLayoutParams();
		params_downBar2.height = (int) Math.ceil(availableHeight * 0.44) - (int) Math.ceil(downshift * 30 / 100);
		params_downBar2.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mDownBar1.setLayoutParams(params_downBar2);
	}

	/**
	 * One receiver is registered under thirteen separate filters; the single unregister call below
	 * removes it.
	 */
	private void registerBroadcastReceivers() {
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.SurfaceChangedEvent.EVENT_SURFACE_CHANGED"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.CameraFilterVisibilityEvent.EVENT_VISIBLE"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.CameraFlashVisibilityEvent.EVENT_VISIBLE"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.OfflineModeEvent.EVENT_OFFLINE_MODE"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.RefreshModelEvent.EVENT_REFRESH"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.GoogleVenuesDetailsEvent.EVENT_DETAILS"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.AddPhotoEvent.EVENT_ADD"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.EnvironmentSensorChangedEvent.EVENT_CHANGED"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.HistoryCreditUsedEvent.EVENT_USED"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.HistoryCreditsEmptyEvent.EVENT_EMPTY"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.HistoryCreditsBoughtEvent.EVENT_BOUGHT"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.CropEnabledEvent.EVENT_CROP"));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.UnlockFacebookEvent.UNLOCK_SKIN"));
	}

	private void unregisterBroadcastReceivers() {
		BroadcastManager.unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * The bottom bar that menu controllers inflate their layouts into.
	 */
	private ViewGroup getMainMenuContainer() {
		return (ViewGroup) findViewById(R.id.downBar1);
	}

	/**
	 * Rebuilds the same kind of menu after recreation, defaulting to take-picture when none
	 * exists.
	 */
	private void createMenuControllerAfterDeviceChange() {
		if (mMainMenuController == null || mMainMenuController instanceof TakePictureMainMenuController) {
			createTakePictureMenuController();
		} else if (mMainMenuController instanceof SharePictureMainMenuController) {
			createSharePictureMenuController();
		}
	}

	/**
	 * The no-camera layout is used without any camera; otherwise the shutter, switch and gallery
	 * buttons are handed to the orientation observer.
	 */
	private void createTakePictureMenuController() {
		if (mMainMenuController != null) {
			mMainMenuController.release();
			mMainMenuController = null;
		}
		if (!isCameraAvailable()) {
			mMainMenuController = new TakePictureMainMenuController(getApplicationContext(), getMainMenuContainer(), R.layout.main_menu_no_camera, mMainMenuListener);
		} else {
			mMainMenuController = new TakePictureMainMenuController(getApplicationContext(), getMainMenuContainer(), R.layout.main_menu_take_picture, mMainMenuListener);
			View[] views = new View[3];
			views[0] = findViewById(R.id.btnTakePhoto);
			views[1] = findViewById(R.id.btnCameraSwitch);
			views[2] = findViewById(R.id.btnGallery);
			mObserverOrientation.initView(views);
		}
	}

	private void createSharePictureMenuController() {
		if (mMainMenuController != null) {
			mMainMenuController.release();
			mMainMenuController = null;
		}
		mMainMenuController = new SharePictureMainMenuController(getApplicationContext(), getMainMenuContainer(), R.layout.main_menu_share_picture, mMainMenuListener);
	}

	/**
	 * False when no controller exists.
	 */
	private boolean isSharePictureMainMenu() {
		boolean result = false;

		if (mMainMenuController != null) {
			result = mMainMenuController instanceof SharePictureMainMenuController;
		}

		return result;
	}

	/**
	 * Stops receivers and dialogs, removes added drawer fragments in one transaction while an
	 * activity exists, and then releases the camera, network and helper objects this fragment
	 * created.
	 */
	@Override
	public void release() {
		FragmentActivity fragmentActivity = getActivity();

		unregisterBroadcastReceivers();
		releaseAlertDialog();

		if (fragmentActivity != null) {
			FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			if (mMenu != null && mMenu.isAdded()) {
				fragmentTransaction.remove(mMenu);
			}
			if (mFriend != null && mFriend.isAdded()) {
				fragmentTransaction.remove(mFriend);
			}
			if (mGoogleVenues != null && mGoogleVenues.isAdded()) {
				fragmentTransaction.remove(mGoogleVenues);
			}
			if (mFriendAdd != null && mFriendAdd.isAdded()) {
				fragmentTransaction.remove(mFriendAdd);
			}

			fragmentTransaction.commit();
		}

		if (mPreviewCamera != null) {
			mPreviewCamera.release();
		}
		NetworkController.release();
		if (mGoogleVenues != null) {
			mGoogleVenues.release();
		}
		if (mSkinsManager != null) {
			mSkinsManager.release();
		}
		if (mFacebookService != null) {
			mFacebookService.release();
		}
		if (mFriend != null) {
			mFriend.release();
		}
		if (mFriendAdd != null) {
			mFriendAdd.release();
		}
		if (mAnimatedSkinProcessing != null) {
			mAnimatedSkinProcessing.release();
		}
	}

	/**
	 * Ignored when detached, finishing or removing. Pending transactions run first so
	 * findFragmentById sees earlier commits. A different fragment already in the frame is
	 * replaced, and the same one is left as is. commitAllowingStateLoss lets this run after state
	 * is saved, and sliding is re-enabled.
	 */
	public void addFragment(int resId, Fragment fragment) {
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity == null) {
			return;
		}
		if (fragmentActivity.isFinishing()) {
			return;
		}

		if(!isDetached() && !isRemoving()) {
			FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
			fragmentManager.executePendingTransactions();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Fragment currentFragment = fragmentManager.findFragmentById(resId);

			if(currentFragment == null) {
				if (!fragment.isAdded()) {
					fragmentTransaction.add(resId, fragment);
				}
			} else if (currentFragment != fragment) {
				fragmentTransaction.remove(currentFragment);
				fragmentTransaction.add(resId, fragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
			mSlidingFragmentActivity.getSlidingMenu().setSlidingEnabled(true);
		}
	}

	/**
	 * Null when there is no skin manager or no current skin.
	 */
	final shareState getSkinShareState() {
		shareState result = null;

		if (mSkinsManager != null) {
			SkinsBase actualSkin = mSkinsManager.getActualSkin();
			if (actualSkin != null) {
				result = actualSkin.mBlockSkin;
			}
		}

		return result;
	}

	public void onNewIntentAndroidShare(Uri uri) {
		handleAndroidShare(uri);
	}

	public void onNewIntentWidgetShare(Intent intent) {
		handleWidgetShare(intent);
	}

	/**
	 * A widget share is an intent whose action is exactly "widget_share".
	 */
	public static boolean hasWidgetShareIntent(Intent intent) {
		return intent != null && intent.getAction() != null && intent.getAction().equals("widget_share");
	}

	/**
	 * True when either a back or a front camera is present.
	 */
	private boolean isCameraAvailable() {
		Context context = getApplicationContext();
		boolean cameraPresent = CameraHelper.isCameraPresent(context);
		boolean frontCameraPresent = CameraHelper.isFrontCameraPresent(context);
		return cameraPresent || frontCameraPresent;
	}

	public boolean isPhotoFromCamera() {
		return mPhotoFromCamera;
	}
}
