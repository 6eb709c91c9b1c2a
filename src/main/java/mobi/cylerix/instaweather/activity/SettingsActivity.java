/*
 * A preference screen that shows each setting's value as its summary, writes every change into
 * Settings, and collects the changed key/value pairs into a RESULT_OK intent for the caller. Setup
 * runs in onPostCreate: it adds a toolbar, loads pref_general, then binds each preference. Binding
 * feeds the current stored value through the shared listener once, so Settings matches storage,
 * and then attaches that listener for later changes. The areSettingsUpdated flag stays false
 * during binding, which keeps those initial calls out of the result. Changing the default-fragment
 * preference instead closes this screen and restarts from SplashScreen.
 */
package mobi.cylerix.instaweather.activity;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.APIUtils;
import mobi.cylerix.instaweather.utils.CameraHelper;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class SettingsActivity extends PreferenceActivity {

    /**
     * Stays false until setupSimplePreferencesScreen has bound every preference. onSettingsUpdate
     * checks it before recording changes in the result.
     */
    private boolean areSettingsUpdated;
    /**
     * Gathers one extra per changed key. It is returned as the activity result.
     */
    private Intent mSettingsChangeIntent;

    public SettingsActivity() {
        super();

        areSettingsUpdated = false;
        mSettingsChangeIntent = new Intent();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbar();
        setupSimplePreferencesScreen();
    }

    private void setupSimplePreferencesScreen() {
        // ALWAYS_SIMPLE_PREFS is true, so isSimplePreferences is always true and this never
        // returns early.
        if (!isSimplePreferences(this))
            return;

        addPreferencesFromResource(R.xml.pref_general);

        // Besides the summary update, this preference gets the restart listener from
        // bindPreferenceSummaryToValue.
        bindPreferenceSummaryToValue(findPreference(getString(R.string.fragment_default_key)));
        setDeveloperModeVisible();
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_temperature_measurement_units_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_distance_measurement_units_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_photo_quality_key)));
        final Preference prefCameraFlash = findPreference(getString(R.string.pref_camera_flash_key));
        bindPreferenceSummaryToValue(prefCameraFlash);
        // The flash preference is bound first and disabled afterwards when the device has no
        // flash.
        setCameraFlashPreference(prefCameraFlash);
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_timestamp_key)));

        final Preference prefLogoOverlay = findPreference(getString(R.string.pref_logo_overlay_key));
        bindPreferenceSummaryToValue(prefLogoOverlay);
        // In the free version the logo overlay preference is shown but can't be changed.
        setLogoDisableIfFree(prefLogoOverlay);

        bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_english_only_key)));

        bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_save_shared_picture_key)));

        bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_weather_reminder_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_offline_mode_key)));

        bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_whats_new_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_promo_deals_key)));

        // Set only after all the binds, so the initial listener calls during setup update Settings
        // but add no extras and set no result.
        areSettingsUpdated = true;
    }

    private void setLogoDisableIfFree(Preference pref) {
        if (Settings.isVersionFree()) {
            pref.setEnabled(false);
            return;
        }
    }

    private static boolean isXLargeTablet(Context context) {
        // Masks the screen size bits and compares them with the xlarge size constant.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static boolean isSimplePreferences(Context context) {
        return ALWAYS_SIMPLE_PREFS
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                || !isXLargeTablet(context);
    }

    private void setIntentAction(String key, String value) {
        // Each call adds or overwrites the extra for this key and sets the same intent as the
        // result again. The result therefore holds the latest value of every key changed in the
        // session.
        mSettingsChangeIntent.putExtra(key, value);
        setResult(RESULT_OK, mSettingsChangeIntent);
    }


    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #sBindPreferenceSummaryToValueListener
     */
    private void bindPreferenceSummaryToValue(Preference preference) {
        // List preferences read their stored string, defaulting to "". Checkbox preferences read
        // their stored boolean, defaulting to true. Either value goes straight to the shared
        // listener before any change listener is attached.
        final String preferenceKey = preference.getKey();

        // Trigger the listener immediately with the preference's
        // current values.

        // Set list preferences.
        if (preference instanceof ListPreference) {
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getString(preferenceKey, ""));
        }

        if (preference instanceof CheckBoxPreference) {
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getBoolean(preferenceKey, true));
        }

        // Set the listener to watch for value changes.
        if (preferenceKey.equals(getString(R.string.fragment_default_key))) {
            // Finishes this screen and starts SplashScreen. Returning true lets the new value be
            // saved first.
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    SettingsActivity.this.finish();

                    final Intent intent = new Intent(SettingsActivity.this, SplashScreen.class);
                    startActivity(intent);

                    return true;
                }
            });
        } else { // General
            // All other preferences share one listener, which updates Settings, the summary and
            // the result.
            preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        }
    }

    /**
     * Applies a changed preference value to the settings and, once the screen
     * is set up, records it in the result intent.
     */
    final void onSettingsUpdate(Context context, String key, String value) {
        // Temperature units
        if (key.equals(context.getString(R.string.pref_temperature_measurement_units_key)))
            Settings.setTemperatureUnitsMetric(isEnabled(value));

        // Distance units
        if (key.equals(context.getString(R.string.pref_distance_measurement_units_key)))
            Settings.setDistanceUnitsMetric(isEnabled(value));

        // Photo quality
        if (key.equals(context.getString(R.string.pref_photo_quality_key)))
            Settings.setPhotoQuality(isEnabled(value));

        // Camera flash
        if (key.equals(context.getString(R.string.pref_camera_flash_key)))
            Settings.setCameraFlash(Integer.parseInt(value));

        // Overlay time stamp
        if (key.equals(context.getString(R.string.pref_timestamp_key)))
            Settings.setTimestampVisible(Boolean.parseBoolean(value));

        // Overlay logo
        if (key.equals(context.getString(R.string.pref_logo_overlay_key)))
            Settings.setHasOverlayLogo(Boolean.parseBoolean(value));

        // Every key is compared in turn with no early return, so an unknown key still reaches the
        // result step at the end. Temperature, distance and photo quality go through isEnabled.
        // Camera flash is stored as a parsed int.
        if (key.equals(context.getString(R.string.pref_english_only_key)))
            Settings.setOnlyEnglishName(Boolean.parseBoolean(value));

        // Boolean.parseBoolean gives true only for "true", ignoring case. A checkbox value arrives
        // here as "true" or "false".
        if (key.equals(context.getString(R.string.pref_save_shared_picture_key)))
            Settings.setCanSaveSharePhoto(Boolean.parseBoolean(value));
        // Weather reminder
        if (key.equals(context.getString(R.string.pref_weather_reminder_key)))
            Settings.setWeatherReminderEnabled(Boolean.parseBoolean(value));

        // Offline mode
        if (key.equals(context.getString(R.string.pref_offline_mode_key)))
            Settings.setOfflineModeEnabled(Boolean.parseBoolean(value));

        if (key.equals(context.getString(R.string.pref_whats_new_key)))
            Settings.setCanSubscribeWhatsNew(Boolean.parseBoolean(value));

        if (key.equals(context.getString(R.string.pref_promo_deals_key)))
            Settings.setCanSubscribeInstaWeather(Boolean.parseBoolean(value));

        // Changes made while setup is still binding are not added to the result.
        if (areSettingsUpdated)
            setIntentAction(key, value);
    }

    /**
     * Check boolean from string the pref value.
     *
     * @param value representing an integer
     *
     * @return true if the value is 1, false otherwise
     */
    private static boolean isEnabled(String value) {
        // "1" gives true, while "0" or "2" give false. Integer.parseInt throws
        // NumberFormatException for any non-integer, including the "" default, so values for these
        // keys must be stored as integers.
        return Integer.parseInt(value) == 1;
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // List values are already strings. A checkbox's Boolean becomes "true" or "false".
            final String strValue = value.toString();

            final String key = preference.getKey();

            // Settings is updated before the summary changes, and this happens for every
            // preference type.
            onSettingsUpdate(preference.getContext(), key, strValue);

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list (since they have separate labels/values).
                final ListPreference listPreference = (ListPreference) preference;
                // Maps the stored value to its position among the entry values. For example, value
                // "1" at index 1 shows entries[1]. A value that isn't found gives -1 and clears
                // the summary.
                final int prefIndex = listPreference.findIndexOfValue(strValue);

                preference.setSummary(prefIndex >= 0

                        ? listPreference.getEntries()[prefIndex]
                        : null);
            }

            // Returning true lets the preference save the new value.
            return true;
        }
    };

    /**
     * Keeps the single-pane screen on every device and API level.
     */
    private static final boolean ALWAYS_SIMPLE_PREFS = true;

    private void setCameraFlashPreference(Preference prefCameraFlash) {
        if (!CameraHelper.isCameraFlashAvailable(this)) {
            prefCameraFlash.setEnabled(false);
            // Without this flag the disabled preference's view would still look enabled.
            prefCameraFlash.setShouldDisableView(true); // Be able to disable Preference
        }
    }

    private void setDeveloperModeVisible() {
        final String headerKey = ResourcesUtils.getString(R.string.pref_screen_key);
        final String developerKey = ResourcesUtils.getString(R.string.pref_header_developer);

        final PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference(headerKey);
        final Preference preference = findPreference(developerKey);

        // Removes the developer entry from its parent screen, so it never appears.
        preferenceScreen.removePreference(preference);
    }

    private void setToolbar() {
        Toolbar toolbar = null;

        // On API 14 and up, the list view's third ancestor is taken as the root LinearLayout, and
        // the toolbar is inserted at index 0 above the list.
        if (APIUtils.hasAPI_14()) {
            final LinearLayout root = (LinearLayout) findViewById(android.R.id.list)
                    .getParent().getParent().getParent();
            toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar, root, false);
            root.addView(toolbar, 0);
        } else {
            // On older APIs, the content's first child is taken as the ListView. The root is
            // cleared, the list is padded by the toolbar's height, and the toolbar is added after
            // the list so it draws on top.
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
            ListView content = (ListView) root.getChildAt(0);
            root.removeAllViews();
            toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar, root, false);
            content.setPadding(0, toolbar.getHeight(), 0, 0);
            root.addView(content);
            root.addView(toolbar);
        }

        toolbar.setTitle(R.string.settings_title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation closes the screen, returning whatever result has been set so far.
                finish();
            }
        });
    }
}
