/*
 * Builds the settings list shown in the app's sliding side menu and turns taps on its rows into
 * stored preference changes. initializeWith must hand it the host MainFragment before the view is
 * created; onViewCreated then reads each value from Settings to draw the switch and checkbox
 * images and hides rows the device can't use. Every tap goes through the single onClick switch.
 * Each case flips a Settings value, redraws its icon and then notifies the rest of the app: the
 * skins manager, broadcast events, sensor registration or Parse push channels. Several options act
 * only when AccessPro.isFreeVersion returns false.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.parse.ParsePush;

import mobi.cylerix.instaweather.activity.ActivityWhatNew;
import mobi.cylerix.instaweather.data.google.GoogleURLRequest;
import mobi.cylerix.instaweather.events.EnvironmentSensorChangedEvent;
import mobi.cylerix.instaweather.events.RefreshModelEvent;
import mobi.cylerix.instaweather.fragments.MainFragment;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.managers.EnvironmentSensorManager;
import mobi.cylerix.instaweather.other.AccessPro;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsManager;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.Logs;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

/**
 * One listener instance serves every row and button; onClick tells them apart only by view id, so
 * a new row needs both a setOnClickListener call in onViewCreated and a case in onClick.
 */
public class SettingsListFragment extends Fragment implements View.OnClickListener {
	// BUTTONS
	private LinearLayout mBtnSubscribeWhatsNew, mBtnOverlayLogo,
			mBtnMarkerTime, mBtnOnlyEnglishName, mBtnSaveSharePhoto,
			mBtnWeatherReminder, mBtnOfflineMode, mBtnTemperatureEnvironmentSensor,
			mBtnPressureEnvironmentSensor, mBtnHumidityEnvironmentSensor,
			mLinearLayoutFLash, mShowWeatherMan, mBtnSubscribeInstaweather;

	/**
	 * Two-position switch images rather than checkboxes; for temperature and distance the left
	 * image means metric, while for photo resolution the right image means HD is on.
	 */
	private ImageView mBtnSwitchTemperature, mBtnSwitchUnits,
			mBtnSwitchHDPhoto;

	// CHECKBOX
	private ImageView mIconOverlaylogo, mIconMarkerTime, mIconOnlyEnglishName,
			mIconSaveSharePhoto, mIconWeatherReminder, mIconOfflineMode,
			mIconTemperatureEnvironmentSensor, mIconPressureEnvironmentSensor,
			mIconHumidityEnvironmentSensor, mIconSubscribeWhatsNew,
			mIconSubscribeInstaweather;

	/**
	 * Label of the flash row, rewritten by setNameFlash whenever the flash mode may have changed.
	 */
	private TextView mTextFlash;

	/**
	 * Drawable ids for the checked and unchecked icons, assigned in initializeWith together with
	 * mFragment, so onViewCreated, which binds only when mFragment is set, normally sees them
	 * filled.
	 */
	private int mOnResId;
	private int mOffResId;

	/**
	 * Host fragment that supplies the activity, the camera preview and the skins manager; while it
	 * is null, onViewCreated binds nothing.
	 */
	public MainFragment mFragment;

	/**
	 * Weather man list, created in initializeWith and swapped into the menu frame by the
	 * showWeatherMan row.
	 */
	public WeatherManListFragment mWeatherManListFragment;

	// //////////////////////////////////////////////////////////////////////////
	public SettingsListFragment() {
		// A retained fragment keeps this instance, and with it mFragment and the child list,
		// across configuration changes instead of being rebuilt empty.
		setRetainInstance(true);
	}

	/**
	 * Must run before the view is created; calling it again replaces the host and builds a fresh
	 * weather man list.
	 */
	public void initializeWith(final MainFragment fragment) {
		mFragment = fragment;
		
		mOnResId = R.drawable.checkbox_on;
		mOffResId = R.drawable.checkbox_off;
		
		mWeatherManListFragment = new WeatherManListFragment();
		mWeatherManListFragment.initializeWith(mFragment);
	}

	/**
	 * Null-safe accessor; yields null while no host is set.
	 */
	private SlidingFragmentActivity getSlidingFragmentActivity() {
		return mFragment == null ? null : mFragment.getSlidingFragmentActivity();
	}

	/**
	 * Application context taken from the host's activity; null when there is no host or it is
	 * detached, and the callers in this class assume it is attached.
	 */
	private Context getAppContext() {
		final FragmentActivity activity = getFragmentActivity();
		return activity == null ? null: activity.getApplicationContext();
	}

	private FragmentActivity getFragmentActivity() {
		return mFragment == null ? null : mFragment.getActivity();
	}

	// //////////////////////////////////////////////////////////////////////////
	// LIFECYCLE
	// //////////////////////////////////////////////////////////////////////////

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout params are not resolved against the
		// container, and the view is not attached here.
		return inflater.inflate(R.layout.list_settings, null);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		// Without a host every binding below is skipped, leaving all view fields null and no
		// listener set.
		if (mFragment != null) {
			
			// INIT BUTTONS
			mBtnSwitchTemperature = (ImageView) view.findViewById(R.id.btnSwitchTemperature);
			mBtnSwitchTemperature.setOnClickListener(this);
			// Initial switch position mirrors the stored unit: metric gives the left image,
			// imperial the right.
			mBtnSwitchTemperature.setImageResource(Settings.isTemperatureUnitsMetric() ? R.drawable.switch_left_grey : R.drawable.switch_right_grey);
	
			mBtnSwitchUnits = (ImageView) view.findViewById(R.id.btnSwitchUnits);
			mBtnSwitchUnits.setOnClickListener(this);
			mBtnSwitchUnits.setImageResource(Settings.isDistanceUnitsMetric() ? R.drawable.switch_left_grey  : R.drawable.switch_right_grey);

			mBtnSwitchHDPhoto = (ImageView) view.findViewById(R.id.btnSwitchResolution);
			mBtnSwitchHDPhoto.setOnClickListener(this);
			// Reversed sense: HD on shows the right image.
			mBtnSwitchHDPhoto.setImageResource(Settings.isHdPhoto() ? R.drawable.switch_right_grey : R.drawable.switch_left_grey);
	
			mBtnOverlayLogo = (LinearLayout) view.findViewById(R.id.overlayLogo);
			mBtnOverlayLogo.setOnClickListener(this);
			mIconOverlaylogo = (ImageView) view.findViewById(R.id.iconOverlayLogo);
			// Checkbox rows work in pairs: the LinearLayout row takes the click while a separate
			// ImageView shows the state.
			mIconOverlaylogo.setImageResource(Settings.hasOverlayLogo() ? mOnResId : mOffResId);
	
			mBtnMarkerTime = (LinearLayout) view.findViewById(R.id.markerTime);
			mBtnMarkerTime.setOnClickListener(this);
			mIconMarkerTime = (ImageView) view.findViewById(R.id.iconMarkerTime);
			mIconMarkerTime.setImageResource(Settings.isTimestampVisible() ? mOnResId : mOffResId);
	
			mBtnOnlyEnglishName = (LinearLayout) view.findViewById(R.id.onlyEnglishName);
			mBtnOnlyEnglishName.setOnClickListener(this);
			mIconOnlyEnglishName = (ImageView) view.findViewById(R.id.iconOnlyEnglishName);
			mIconOnlyEnglishName.setImageResource(Settings.isOnlyEnglishName() ? mOnResId : mOffResId);
	
			mBtnSaveSharePhoto = (LinearLayout) view.findViewById(R.id.saveSharePhoto);
			mBtnSaveSharePhoto.setOnClickListener(this);
			mIconSaveSharePhoto = (ImageView) view.findViewById(R.id.iconSaveSharePhoto);
			mIconSaveSharePhoto.setImageResource(Settings.canSaveSharePhoto() ? mOnResId : mOffResId);
	
			mBtnWeatherReminder = (LinearLayout) view.findViewById(R.id.weatherReminder);
			mBtnWeatherReminder.setOnClickListener(this);
			mIconWeatherReminder = (ImageView) view.findViewById(R.id.iconWeatherReminder);
			mIconWeatherReminder.setImageResource(Settings.isWeatherReminderEnabled() ? mOnResId : mOffResId);
	
			mBtnOfflineMode = (LinearLayout) view.findViewById(R.id.offlineMode);
			mBtnOfflineMode.setOnClickListener(this);
			mIconOfflineMode = (ImageView) view.findViewById(R.id.iconOfflineMode);
			mIconOfflineMode.setImageResource(Settings.isOfflineModeEnabled() ? mOnResId : mOffResId);
	
			// Environment sensors
			final TextView headerEnvironmentSensors = (TextView) view.findViewById(R.id.headerEnvironmentSensors);
			mBtnTemperatureEnvironmentSensor = (LinearLayout) view.findViewById(R.id.temperatureEnvironmentSensor);
			mBtnTemperatureEnvironmentSensor.setOnClickListener(this);
			mIconTemperatureEnvironmentSensor = (ImageView) view.findViewById(R.id.iconTemperatureEnvironmentSensor);
			mIconTemperatureEnvironmentSensor.setImageResource(Settings.isEnvironmentTemperatureSensorEnabled() ? mOnResId : mOffResId);
	
			mBtnPressureEnvironmentSensor = (LinearLayout) view.findViewById(R.id.pressureEnvironmentSensor);
			mBtnPressureEnvironmentSensor.setOnClickListener(this);
			mIconPressureEnvironmentSensor = (ImageView) view.findViewById(R.id.iconPressureEnvironmentSensor);
			mIconPressureEnvironmentSensor.setImageResource(Settings.isEnvironmentPressureSensorEnabled() ? mOnResId : mOffResId);
	
			mBtnHumidityEnvironmentSensor = (LinearLayout) view.findViewById(R.id.humidityEnvironmentSensor);
			mBtnHumidityEnvironmentSensor.setOnClickListener(this);
			mIconHumidityEnvironmentSensor = (ImageView) view.findViewById(R.id.iconHumidityEnvironmentSensor);
			mIconHumidityEnvironmentSensor.setImageResource(Settings.isEnvironmentHumiditySensorEnabled() ? mOnResId : mOffResId);
			// With no sensor at all the whole section, header included, is hidden; otherwise the
			// header shows and each row appears only if its own sensor exists. Icons are still set
			// for hidden rows.
			if (!EnvironmentSensorManager.hasAnySensor()) {
				headerEnvironmentSensors.setVisibility(View.GONE);
				mBtnTemperatureEnvironmentSensor.setVisibility(View.GONE);
				mBtnPressureEnvironmentSensor.setVisibility(View.GONE);
				mBtnHumidityEnvironmentSensor.setVisibility(View.GONE);
			} else {
				headerEnvironmentSensors.setVisibility(View.VISIBLE);
				if (EnvironmentSensorManager.hasAmbientTemperatureSensor()) {
					mBtnTemperatureEnvironmentSensor.setVisibility(View.VISIBLE);
				} else {
					mBtnTemperatureEnvironmentSensor.setVisibility(View.GONE);
				}
				if (EnvironmentSensorManager.hasPressureSensor()) {
					mBtnPressureEnvironmentSensor.setVisibility(View.VISIBLE);
				} else {
					mBtnPressureEnvironmentSensor.setVisibility(View.GONE);
				}
				if (EnvironmentSensorManager.hasHumiditySensor()) {
					mBtnHumidityEnvironmentSensor.setVisibility(View.VISIBLE);
				} else {
					mBtnHumidityEnvironmentSensor.setVisibility(View.GONE);
				}
			}
	
			// Same id as the listener target bound two lines below, so the field, the clicked view
			// and the view setVisibilityCameraFlash toggles are one view.
			mLinearLayoutFLash = (LinearLayout) view.findViewById(R.id.modeFlash);
			mTextFlash = (TextView) view.findViewById(R.id.textModeFlash);
			view.findViewById(R.id.modeFlash).setOnClickListener(this);
	
			// The flash row appears only when the preview camera reports a non-null, non-empty
			// flash mode; null or "" hides it.
			if (mFragment.mPreviewCamera.getFlashMode() != null && !mFragment.mPreviewCamera.getFlashMode().equals("")) {
				setVisibilityCameraFlash(View.VISIBLE);
			} else {
				setVisibilityCameraFlash(View.GONE);
			}
			
			// No checkbox here; the row opens the weather man list instead of toggling a value.
			mShowWeatherMan = (LinearLayout) view.findViewById(R.id.showWeatherMan);
			mShowWeatherMan.setOnClickListener(this);
	
			mBtnSubscribeWhatsNew = (LinearLayout) view.findViewById(R.id.subscribeWhatsNew);
			mBtnSubscribeWhatsNew.setOnClickListener(this);
			mIconSubscribeWhatsNew = (ImageView) view.findViewById(R.id.iconSubscribeWhatsNew);
			// The icons reflect only the stored flags; push subscriptions are changed only when a
			// row is tapped.
			mIconSubscribeWhatsNew.setImageResource(Settings.canSubscribeWhatsNew() ? mOnResId : mOffResId);
	
			mBtnSubscribeInstaweather = (LinearLayout) view.findViewById(R.id.subscribeInstaweather);
			mBtnSubscribeInstaweather.setOnClickListener(this);
			mIconSubscribeInstaweather = (ImageView) view.findViewById(R.id.iconSubscribeInstaweather);
			mIconSubscribeInstaweather.setImageResource(Settings.canSubscribeInstaWeather() ? mOnResId : mOffResId);
	
			// ABOUT
			final TextView textVersion = (TextView) view.findViewById(R.id.textVersion);
			try {
				// Label is the localized "version" string plus the package's versionName looked up
				// from the app's own package; if the lookup throws NameNotFoundException the
				// layout's own text stays.
				textVersion.setText(ResourcesUtils.getString(R.string.version) + " " + getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {}
			
			// About buttons need no stored field because only their clicks matter.
			view.findViewById(R.id.btnLike).setOnClickListener(this);
			view.findViewById(R.id.btnShare).setOnClickListener(this);
			view.findViewById(R.id.btnRateApp).setOnClickListener(this);
			view.findViewById(R.id.btnContactUs).setOnClickListener(this);
			view.findViewById(R.id.btnWhatsNew).setOnClickListener(this);
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// //////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(final View v) {
		// Fetched once per tap; it may be null, so the cases that refresh skin text check it
		// first.
		final SkinsManager skinsManager = getSkinManager();
		switch (v.getId()) {
			case R.id.btnWhatsNew:
				AnalyticsUtils.sendStatistic("User Tap", "What's New!", "");
				startActivity(new Intent(getAppContext(), ActivityWhatNew.class));
				break;
			case R.id.btnSwitchTemperature:
				AnalyticsUtils.sendStatistic("User Tap", "Switch temperature", "");
				// Each toggle reads the current value, stores its negation and then redraws from
				// the stored value, so the image follows what Settings actually kept.
				Settings.setTemperatureUnitsMetric(!Settings.isTemperatureUnitsMetric());
				mBtnSwitchTemperature.setImageResource(Settings.isTemperatureUnitsMetric() ? R.drawable.switch_left_grey : R.drawable.switch_right_grey);

				if (skinsManager != null) {
					// Reloading the skin text makes the displayed values use the new unit.
					skinsManager.reloadSkinText();
				}
				break;
			case R.id.btnSwitchUnits:
				AnalyticsUtils.sendStatistic("User Tap", "Switch units", "");
				Settings.setDistanceUnitsMetric(!Settings.isDistanceUnitsMetric());
				mBtnSwitchUnits.setImageResource(Settings.isDistanceUnitsMetric() ? R.drawable.switch_left_grey : R.drawable.switch_right_grey);

				if (skinsManager != null) {
					skinsManager.reloadSkinText();
				}
				break;
			case R.id.showWeatherMan:
				AnalyticsUtils.sendStatistic("User Tap", "WeatherMan", "");
				// In gated cases the tap sends its analytics event first; when isFreeVersion
				// returns true, this class does nothing more with it.
				if (!AccessPro.isFreeVersion(mFragment)) {
					// Puts the weather man list in the menu frame with a left slide animation,
					// then keeps the sliding menu open to show it.
					getActivity().getSupportFragmentManager()
										.beginTransaction()
										.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_left_out)
										.replace(R.id.menu_frame, mWeatherManListFragment)
										.commit();
					getSlidingFragmentActivity().showMenu();
				}
				break;
			case R.id.btnSwitchResolution: // Photo HD
				AnalyticsUtils.sendStatistic("User Tap", "Switch resolution", "");
				// setPhotoQuality receives the negated HD flag, so true means HD.
				Settings.setPhotoQuality(!Settings.isHdPhoto());
				mBtnSwitchHDPhoto.setImageResource(Settings.isHdPhoto() ? R.drawable.switch_right_grey : R.drawable.switch_left_grey);
				break;
			case R.id.modeFlash:
				AnalyticsUtils.sendStatistic("User Tap", "Flash Camera", "");
				// changeFlash moves the camera to another flash mode, and the label is refreshed
				// afterwards so it shows the new mode.
				mFragment.mPreviewCamera.changeFlash();
				setNameFlash();
				break;
			case R.id.overlayLogo:
				AnalyticsUtils.sendStatistic("User Tap", "Logo overlay", "");
				if (!AccessPro.isFreeVersion(mFragment)) {
					Settings.setHasOverlayLogo(!Settings.hasOverlayLogo());
					mIconOverlaylogo.setImageResource(Settings.hasOverlayLogo() ? mOnResId : mOffResId);
				}
				break;
			case R.id.markerTime:
				AnalyticsUtils.sendStatistic("User Tap", "Timestamp", "");
				if (!AccessPro.isFreeVersion(mFragment)) {
					Settings.setTimestampVisible(!Settings.isTimestampVisible());
					mIconMarkerTime.setImageResource(Settings.isTimestampVisible() ? mOnResId : mOffResId);
					if (skinsManager != null) {
						// Redraws the skin's timestamp so the overlay follows the new visibility
						// at once.
						skinsManager.refreshTimestamp();
					}
				}
				break;
			case R.id.onlyEnglishName:
				AnalyticsUtils.sendStatistic("User Tap", "Only English Name", "");
				if (!AccessPro.isFreeVersion(mFragment)) {
					Settings.setOnlyEnglishName(!Settings.isOnlyEnglishName());
					mIconOnlyEnglishName.setImageResource(Settings.isOnlyEnglishName() ? mOnResId : mOffResId);
					// RefreshModelEvent(true) is broadcast only when Settings.checkLanguage
					// returns false; otherwise the toggle just stores the flag.
					if (!Settings.checkLanguage()) {
						BroadcastManager.sendBroadcast(new RefreshModelEvent(true));
					}
				}
				break;
			case R.id.saveSharePhoto:
				AnalyticsUtils.sendStatistic("User Tap", "Save Share Photo", "");
				if (!AccessPro.isFreeVersion(mFragment)) {
					Settings.setCanSaveSharePhoto(!Settings.canSaveSharePhoto());
					mIconSaveSharePhoto.setImageResource(Settings.canSaveSharePhoto() ? mOnResId : mOffResId);
				}
				break;
			case R.id.weatherReminder:
				// Computing the new value first lets the analytics label carry the resulting
				// state, e.g. "true" when the reminder is being switched on.
				final boolean weatherReminder = !Settings.isWeatherReminderEnabled();
				AnalyticsUtils.sendStatistic("User Tap", "Weather reminder", String.valueOf(weatherReminder));
				Settings.setWeatherReminderEnabled(weatherReminder);
				mIconWeatherReminder.setImageResource(weatherReminder ? mOnResId : mOffResId);
				break;
			case R.id.offlineMode:
				// Same pattern as the reminder: the new value feeds analytics, Settings and the
				// icon.
				final boolean offlineMode = !Settings.isOfflineModeEnabled();
				AnalyticsUtils.sendStatistic("User Tap", "Offline mode", String.valueOf(offlineMode));
				Settings.setOfflineModeEnabled(offlineMode);
				mIconOfflineMode.setImageResource(offlineMode ? mOnResId : mOffResId);
				break;
			case R.id.temperatureEnvironmentSensor:
				// Unlike the other gated rows, the sensor rows send analytics only inside the
				// gate, so free-version taps are not counted.
				if (!AccessPro.isFreeVersion(mFragment)) {
					final boolean environmentTemperatureSensor = !Settings.isEnvironmentTemperatureSensorEnabled();
					AnalyticsUtils.sendStatistic("User Tap", "Environment temperature sensor", String.valueOf(environmentTemperatureSensor));
					Settings.setEnvironmentTemperatureSensorEnabled(environmentTemperatureSensor);
					mIconTemperatureEnvironmentSensor.setImageResource(environmentTemperatureSensor ? mOnResId : mOffResId);
					// Registration follows the new setting, and the change event is broadcast only
					// afterwards so its receivers see the listener already in its new state.
					if (environmentTemperatureSensor) {
						EnvironmentSensorManager.registerTemperatureSensor();
					} else {
						EnvironmentSensorManager.unregisterTemperatureSensor();
					}
					BroadcastManager.sendBroadcast(new EnvironmentSensorChangedEvent());
				}
				break;
			case R.id.pressureEnvironmentSensor:
				if (!AccessPro.isFreeVersion(mFragment)) {
					final boolean environmentPressureSensor = !Settings.isEnvironmentPressureSensorEnabled();
					AnalyticsUtils.sendStatistic("User Tap", "Environment pressure sensor", String.valueOf(environmentPressureSensor));
					Settings.setEnvironmentPressureSensorEnabled(environmentPressureSensor);
					mIconPressureEnvironmentSensor.setImageResource(environmentPressureSensor ? mOnResId : mOffResId);
					// Same register-then-broadcast order as the temperature sensor.
					if (environmentPressureSensor) {
						EnvironmentSensorManager.registerPressureSensor();
					} else {
						EnvironmentSensorManager.unregisterPressureSensor();
					}
					BroadcastManager.sendBroadcast(new EnvironmentSensorChangedEvent());
				}
				break;
			case R.id.humidityEnvironmentSensor:
				if (!AccessPro.isFreeVersion(mFragment)) {
					final boolean environmentHumiditySensor = !Settings.isEnvironmentHumiditySensorEnabled();
					AnalyticsUtils.sendStatistic("User Tap", "Environment humidity sensor", String.valueOf(environmentHumiditySensor));
					Settings.setEnvironmentHumiditySensorEnabled(environmentHumiditySensor);
					mIconHumidityEnvironmentSensor.setImageResource(environmentHumiditySensor ? mOnResId : mOffResId);
					// Same register-then-broadcast order as the temperature sensor.
					if (environmentHumiditySensor) {
						EnvironmentSensorManager.registerHumiditySensor();
					} else {
						EnvironmentSensorManager.unregisterHumiditySensor();
					}
					BroadcastManager.sendBroadcast(new EnvironmentSensorChangedEvent());
				}
				break;
			case R.id.subscribeWhatsNew:
				// Here the setter runs first and analytics reads the stored flag back, giving
				// "True" or "False".
				Settings.setCanSubscribeWhatsNew(!Settings.canSubscribeWhatsNew());
				AnalyticsUtils.sendStatistic("User Tap", "Subscribe Whats New", Settings.canSubscribeWhatsNew() ? "True" : "False");
				mIconSubscribeWhatsNew.setImageResource(Settings.canSubscribeWhatsNew() ? mOnResId : mOffResId);

				if (Settings.canSubscribeWhatsNew()) {
					// Parse subscribes or unsubscribes the "What_New" channel in the background;
					// the tap does not wait for it.
					ParsePush.subscribeInBackground("What_New");
				}
				else {
					ParsePush.unsubscribeInBackground("What_New");
				}
				break;
			case R.id.subscribeInstaweather:
				Settings.setCanSubscribeInstaWeather(!Settings.canSubscribeInstaWeather());
				AnalyticsUtils.sendStatistic("User Tap", "Subscribe Instaweather", Settings.canSubscribeInstaWeather() ? "True" : "False");
				mIconSubscribeInstaweather.setImageResource(Settings.canSubscribeInstaWeather() ? mOnResId : mOffResId);

				// The channel depends on the edition: "Pro" when Settings.isVersionPro is true,
				// otherwise "Free". A toggle touches only the current edition's channel, so a pro
				// user switching off leaves "Free" as it was.
				if (Settings.isVersionPro()) {
					if (Settings.canSubscribeInstaWeather()) {
						ParsePush.subscribeInBackground("Pro");
					} else {
						ParsePush.unsubscribeInBackground("Pro");
					}
				} else {
					if (Settings.canSubscribeInstaWeather()) {
						ParsePush.subscribeInBackground("Free");
					} else {
						ParsePush.unsubscribeInBackground("Free");
					}
				}

				break;
			case R.id.btnLike:
				AnalyticsUtils.sendStatistic("User Tap", "Like it", "");
				Intent facebookIntent;
				try {
					// Used only as a presence check: getPackageInfo throws when the package is not
					// installed, and any exception selects the plain web address instead of the
					// app's own link format.
					getAppContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
					facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ExampleWeatherPage"));
				} catch (Exception e) {
					facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleWeatherPage"));
				}
					startActivity(facebookIntent);
				break;
			case R.id.btnShare:
				AnalyticsUtils.sendStatistic("User Tap", "Share app", "");
				// Plain text share: the made-with string, a space, the unlock URL string and a
				// trailing newline, with a separate subject extra.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.made_with_instaweather_app) + " " + getString(R.string.share_unlock_skin_url) + "\n");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.photo_made_by_instaweather));
				startActivity(sendIntent);
				break;
			case R.id.btnRateApp:
				AnalyticsUtils.sendStatistic("User Tap", "Rate app", "");
				final String app_package_name = getAppContext().getPackageName();
				final Intent rateItryIntent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK opens the store in its own task rather than on top of this app's back
				// stack.
				rateItryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The store link is built from this app's own package name appended after "id=".
				rateItryIntent.setData(Uri.parse("market://details?id=" + app_package_name));
				// Fall back to the web store page when no market app can handle the intent
				if (rateItryIntent.resolveActivity(getAppContext().getPackageManager()) == null) {
					rateItryIntent.setData(Uri.parse(GoogleURLRequest.getGooglePlayApplicationRequest(app_package_name)));
				}
				startActivity(rateItryIntent);
				break;
			case R.id.btnContactUs:
				// Any exception during the contact flow is swallowed, so the tap then just does
				// nothing.
				try {
					AnalyticsUtils.sendStatistic("User Tap", "Contact us", "");
					Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.contact_us_to), null));
					i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_us_subject));
					// Body text comes from Logs.getContactUsBody, built with the application
					// context.
					i.putExtra(Intent.EXTRA_TEXT, Logs.getContactUsBody(getAppContext()));
					startActivity(Intent.createChooser(i, getString(R.string.contact_us)));
				} catch (Exception e) {

				}
				break;

		}
	}

	// //////////////////////////////////////////////////////////////////////////
	public void setVisibilityCameraFlash(final int visibility) {
		// Public and callable before onViewCreated; until the flash row is bound the call is
		// ignored.
		if (mLinearLayoutFLash != null) {
			// View.findViewById returns the view itself when its id matches, so this toggles
			// mLinearLayoutFLash directly.
			mLinearLayoutFLash.findViewById(R.id.modeFlash).setVisibility(visibility);
			if (visibility == View.VISIBLE) {
				// The label is refreshed only when showing the row, since a hidden label needn't
				// be current.
				setNameFlash();
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	public void setNameFlash() {
		// Prints the raw mode string from the camera after a fixed English prefix, e.g. "Mode
		// flash: " plus the mode; it needs both mTextFlash and mFragment set.
		mTextFlash.setText("Mode flash: " + mFragment.mPreviewCamera.getFlashMode() );
	}

	// //////////////////////////////////////////////////////////////////////////
	private SkinsManager getSkinManager() {
		// Reads the host's public mSkinsManager field; null when there is no host, which onClick
		// checks before refreshing text.
		return mFragment != null ? mFragment.mSkinsManager : null;
	}

}
