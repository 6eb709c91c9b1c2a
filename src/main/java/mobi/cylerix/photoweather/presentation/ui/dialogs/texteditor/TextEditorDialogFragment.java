/*
 * Shows a full-screen editor whose temperature, weather icon, place, free text and emoji text
 * sections are each shown or hidden by boolean flags in the caller's data bundle, and seeded from
 * that same bundle. onCreate opens a Realm instance that backs the place and text history
 * repositories, and onDestroy closes it, so the repositories work only between those callbacks.
 * onActivityCreated fills and wires each enabled section. The toolbar's save action packs the
 * visible sections into a result bundle, dismisses, then records the typed place and text in the
 * history. Place suggestions merge stored user places with filtered view-model places and are
 * rebuilt when a place picker or dialog result arrives.
 */
package mobi.cylerix.photoweather.presentation.ui.dialogs.texteditor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

import io.realm.Realm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import mobi.cylerix.appdal.model.places.MyPlace;
import mobi.cylerix.appdal.model.places.MyPlaceLikelihood;
import mobi.cylerix.commonandroid.manager.MyLocationManager;
import mobi.cylerix.commonandroid.manager.MyLocationManagerProvider;
import mobi.cylerix.commonandroid.widget.NonFilteredAutoCompleteTextView;
import mobi.cylerix.commonjava.text.CaseFormat;
import mobi.cylerix.photoweather.R;
import mobi.cylerix.photoweather.application.WeatherShotApplication;
import mobi.cylerix.photoweather.data.repository.EmojiRepository;
import mobi.cylerix.photoweather.data.repository.EmojiRepositoryImpl;
import mobi.cylerix.photoweather.data.repository.WundergroundIconRepository;
import mobi.cylerix.photoweather.data.repository.user.UserPlaceRepository;
import mobi.cylerix.photoweather.data.repository.user.UserPlaceRepositoryImpl;
import mobi.cylerix.photoweather.data.repository.user.UserTextRepository;
import mobi.cylerix.photoweather.data.repository.user.UserTextRepositoryImpl;
import mobi.cylerix.photoweather.model.UiPlace;
import mobi.cylerix.photoweather.presentation.ui.adapters.MyPlacesAdapter;
import mobi.cylerix.photoweather.presentation.ui.adapters.SimpleDialogAdapter;
import mobi.cylerix.photoweather.presentation.ui.adapters.WeatherIconAdapter;
import mobi.cylerix.photoweather.presentation.ui.dialogs.DialogFragmentCallback;
import mobi.cylerix.photoweather.presentation.ui.dialogs.FullScreenDialogFragment;
import mobi.cylerix.photoweather.presentation.ui.dialogs.NumberPickerDialogFragment;
import mobi.cylerix.photoweather.presentation.ui.dialogs.SimpleDialogFragment;
import mobi.cylerix.photoweather.viewmodels.DataViewModel;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class TextEditorDialogFragment extends FullScreenDialogFragment
        implements EasyPermissions.PermissionCallbacks, DialogFragmentCallback {

    /**
     * Argument key under which newInstance stores the caller's bundle; onCreate reads it back into
     * data.
     */
    private static final String KEY_DATA = "data";

    /**
     * Request code matched in onActivityResult, together with RESULT_OK, to read a place picker
     * result.
     */
    public static final int RC_PLACE_PICKER = 45762;
    public static final String KEY_PLACE = "location";
    /**
     * Used three ways: as the default in the input bundle, as the saved-state key that survives
     * recreation, and as the result key written on save.
     */
    public static final String KEY_TEMPERATURE = "temperature";
    public static final int RC_PICK_TEMPERATURE_DIALOG = 8367;
    public static final String KEY_TEXT = "text";
    /**
     * Same string as the literal key read for the default condition in onActivityCreated, so a
     * result bundle can be fed back in as input.
     */
    public static final String KEY_WEATHER_ICON_FILE_NAME = "weather";
    public static final String KEY_EMOJI_TEXT = "emoji_text";

    private DataViewModel dataViewModel;

    private WeatherIconAdapter weatherAdapter;
    /**
     * Caller's bundle: holds the section flags read by hasComponent, the "iconSet" name and each
     * section's default value.
     */
    private Bundle data;

    protected MyLocationManager myLocationManager;
    MyPlacesAdapter myPlacesAdapter;

    private UserPlaceRepository userPlaceRepository;
    private UserTextRepository userTextRepository;
    /**
     * Opened in onCreate, shared by both repositories and closed in onDestroy; repository calls
     * after onDestroy would use a closed instance.
     */
    private Realm realm;
    private View temperatureComponent;
    private View weatherComponent;
    private View locationComponent;
    private View textComponent;
    private View emojiComponent;
    private AutoCompleteTextView locationAutoCompleteTextView;
    private Spinner weatherSpinner;
    private TextView temperatureTextView;
    private AutoCompleteTextView textAutoCompleteTextView;
    private AutoCompleteTextView emojiAutoCompleteTextView;
    private Toolbar toolbar;
    private ArrayAdapter<String> textAdapter;
    private ArrayAdapter<String> emojiTextAdapter;

    /**
     * Stores the request code under "request_code" next to the caller's bundle, so both are
     * restored with the fragment's arguments after recreation.
     */
    public static TextEditorDialogFragment newInstance(int requestCode, Bundle data) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();

        Bundle args = new Bundle();
        args.putInt("request_code", requestCode);
        args.putBundle(KEY_DATA, data);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments set by newInstance; a fragment created without them has no
        // bundle to read here.
        data = getArguments().getBundle(KEY_DATA);
        realm = Realm.getDefaultInstance();
        userPlaceRepository = new UserPlaceRepositoryImpl(realm);
        userTextRepository = new UserTextRepositoryImpl(realm);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps close from running on an instance that was never opened or is already
        // closed.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Applies the full-screen enter and exit animation to the window of the dialog built by
        // the superclass.
        dialog.getWindow().getAttributes().windowAnimations = R.style.FullScreenDialogAnimation;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog__text_editor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(air.byss.mobi.instaweatherfree.R.id.toolbar);

        // Views are only looked up here; they are filled in onActivityCreated, once the view model
        // and location manager are available.
        temperatureComponent = view.findViewById(R.id.component_temperature);
        weatherComponent = view.findViewById(R.id.component_weather);
        locationComponent = view.findViewById(R.id.component_location);
        textComponent = view.findViewById(R.id.component_text);
        emojiComponent = view.findViewById(R.id.component_emoji_text);

        locationAutoCompleteTextView = view.findViewById(R.id.auto_complete_text_view);
        weatherSpinner = view.findViewById(R.id.spinner);
        temperatureTextView = view.findViewById(R.id.temperature_label);
        // Tapping the temperature label opens the number picker through pickTemperature.
        temperatureTextView.setOnClickListener(textViewClickListener);

        textAutoCompleteTextView = view.findViewById(R.id.text);
        emojiAutoCompleteTextView = view.findViewById(R.id.emoji_text);

        view.findViewById(R.id.locate_yourself_button).setOnClickListener(v -> {
            // The tag lookup stops repeated taps from stacking a second chooser, and the
            // isStateSaved check avoids showing a fragment after state is saved, where the commit
            // would throw.
            if (getFragment(requireFragmentManager(), "locate_via") == null && !isStateSaved()) {
                SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(R.id.rc_locate_via_dialog);
                simpleDialogFragment.setTitle(getString(R.string.locate_via_title));

                // Two choices are offered, each pairing an icon with a label string; the chooser
                // reports back under R.id.rc_locate_via_dialog.
                SimpleDialogAdapter.ItemData[] items = {
                        new SimpleDialogAdapter.ItemData(R.drawable.ic_place_picker, getString(R.string.locate_via_place_picker)),
                        new SimpleDialogAdapter.ItemData(R.drawable.ic_facebook_box, getString(R.string.locate_via_facebook))};
                simpleDialogFragment.setItems(items);
                simpleDialogFragment.show(requireFragmentManager(), "locate_via");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataViewModel = ViewModelProviders.of(requireActivity()).get(DataViewModel.class);
        // The application context must implement MyLocationManagerProvider, or this cast throws.
        myLocationManager = ((MyLocationManagerProvider) requireContext().getApplicationContext()).getMyLocationManager();

        initializeToolbar();

        if (hasComponent("hasTemperature")) {
            // A value saved across recreation takes precedence over the input default, so the
            // user's pick survives rotation.
            if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TEMPERATURE)) {
                int centerValue = savedInstanceState.getInt(KEY_TEMPERATURE);
                temperatureTextView.setText(String.valueOf(centerValue));
            } else {
                // When the input bundle has no temperature, Integer.MAX_VALUE is shown; later
                // steps parse the label text back into an int.
                int defaultValue = data.getInt(KEY_TEMPERATURE, Integer.MAX_VALUE);
                temperatureTextView.setText(String.valueOf(defaultValue));
            }
        } else {
            temperatureComponent.setVisibility(View.GONE);
        }

        if (hasComponent("hasWeather")) {
            // Names the icon set whose conditions fill the spinner.
            String iconSet = data.getString("iconSet");
            weatherAdapter = new WeatherIconAdapter(getContext(), getItemModelList(iconSet));
            weatherSpinner.setAdapter(weatherAdapter);

            String defaultCondition = data.getString("weather");
            // getPosition can return null when the default condition is not in the adapter; the
            // spinner then keeps its initial selection.
            Integer position = weatherAdapter.getPosition(defaultCondition);
            if (position != null) {
                weatherSpinner.setSelection(position);
            }
        } else {
            weatherComponent.setVisibility(View.GONE);
        }

        if (hasComponent("hasLocation")) {
            myPlacesAdapter = new MyPlacesAdapter(requireContext());

            List<MyPlacesAdapter.ItemModel> itemModelList = prepareItemModelList();

            myPlacesAdapter.addAll(itemModelList);
            locationAutoCompleteTextView.setAdapter(myPlacesAdapter);

            // With a threshold of 1, suggestions are filtered as soon as one character is typed.
            locationAutoCompleteTextView.setThreshold(1);
            initializeAutoCompleteTextView(locationAutoCompleteTextView);

            String defaultPlace = data.getString(KEY_PLACE);
            locationAutoCompleteTextView.setText(defaultPlace);
        } else {
            locationComponent.setVisibility(View.GONE);
        }

        if (hasComponent("hasText")) {
            List<String> itemModelList = prepareUserTextList();
            String defaultText = data.getString(KEY_TEXT);
            // The default text is put at the head of the history list unless it is absent or
            // already there, so it stays selectable.
            if (defaultText != null && !itemModelList.contains(defaultText)) {
                itemModelList.add(0, defaultText);
            }

            // Plain strings are shown with the same row layout as the place suggestions.
            textAdapter = new ArrayAdapter<>(requireContext(), R.layout.item_my_place, itemModelList);
            textAutoCompleteTextView.setAdapter(textAdapter);

            initializeAutoCompleteTextView(textAutoCompleteTextView);
            textAutoCompleteTextView.setText(defaultText);
        } else {
            textComponent.setVisibility(View.GONE);
        }

        if (hasComponent("emoji_component")) {
            EmojiRepository emojiRepository = new EmojiRepositoryImpl(getContext());
            // The repository's emojis are copied into a new list, so the adapter gets its own
            // list, separate from the repository's.
            emojiTextAdapter = new ArrayAdapter<>(requireContext(), R.layout.item_text_view, new ArrayList<>(emojiRepository.getEmojiList()));

            initializeAutoCompleteTextView(emojiAutoCompleteTextView);
            // The emoji font is applied only to that widget subclass; if the font resource is
            // missing, the error is printed and the default typeface stays.
            if (emojiAutoCompleteTextView instanceof NonFilteredAutoCompleteTextView) {
                try {
                    emojiAutoCompleteTextView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.emojione_android));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            // The text is set before the adapter is attached, so the initial value does not start
            // a filter pass or open the drop-down.
            emojiAutoCompleteTextView.setText(data.getString(KEY_EMOJI_TEXT));
            emojiAutoCompleteTextView.setAdapter(emojiTextAdapter);
        } else {
            emojiComponent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private boolean hasComponent(String s) {
        // A flag missing from the bundle reads as false, which hides that section.
        return data.getBoolean(s);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the label as an int so onActivityCreated can restore it in preference to the input
        // default.
        outState.putInt(KEY_TEMPERATURE, Integer.parseInt(temperatureTextView.getText().toString()));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        System.out.println();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        System.out.println();
        // Only a permanent denial opens the settings prompt; returning from settings arrives in
        // onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_required)
                    .setRationale(R.string.place_picker_settings_dialog_rationale)
                    .setNegativeButton(android.R.string.cancel)
                    .setPositiveButton(R.string.settings)
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the app settings screen
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Location is turned on only if fine location was granted while the user was in
            // settings.
            if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                myLocationManager.tryTurnOn();
            }
        } else if (requestCode == RC_PLACE_PICKER && resultCode == Activity.RESULT_OK) {
            // The picked place is wrapped with a likelihood of 1.0, but only its name is stored in
            // the history and shown in the field.
            Place place = PlacePicker.getPlace(requireContext(), data);
            MyPlace myPlace = new MyPlace(place.getName().toString(), place.getAddress().toString());
            MyPlaceLikelihood placeLikelihood = new MyPlaceLikelihood(myPlace, 1.0F);

            userPlaceRepository.add(placeLikelihood.getMyPlace().getName());
            List<MyPlacesAdapter.ItemModel> itemModelList = prepareItemModelList();

            // Clearing before addAll replaces the list; without it, the previous suggestions would
            // appear twice.
            myPlacesAdapter.clear();
            myPlacesAdapter.addAll(itemModelList);

            locationAutoCompleteTextView.setText(placeLikelihood.getMyPlace().getName());
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // The selected item's stringResId string is stored as a user place, the suggestions are
        // rebuilt, and the string becomes the field's text.
        if (requestCode == R.id.rc_facebook_places_dialog && resultCode == DialogFragmentCallback.Companion.getRESULT_OK()) {
            SimpleDialogAdapter.ItemData itemData = (SimpleDialogAdapter.ItemData) data.getSerializable(SimpleDialogFragment.KEY_ITEM_DATA);
            String stringResId = itemData.stringResId;

            userPlaceRepository.add(stringResId);
            List<MyPlacesAdapter.ItemModel> itemModelList = prepareItemModelList();

            myPlacesAdapter.clear();
            myPlacesAdapter.addAll(itemModelList);

            locationAutoCompleteTextView.setText(stringResId);
        }
    }

    @Override
    public boolean isLightTheme() {
        return true;
    }

    /**
     * A field initializer, so it exists before onViewCreated attaches it to the label.
     */
    private View.OnClickListener textViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pickTemperature();
        }
    };

    /**
     * Shows the value as text; onSaveInstanceState, pickTemperature and the save action parse it
     * back with Integer.parseInt.
     */
    public void setTemperatureTextView(int centerValue) {
        temperatureTextView.setText(String.valueOf(centerValue));
    }

    private void initializeToolbar() {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);

        CaseFormat firstUpToLowerCamel = CaseFormat.FIRST_CHAR_UPPER_CASE;
        String title = firstUpToLowerCamel.format(getString(R.string.text_editor_toolbar_title));
        toolbar.setTitle(title);
        // Closing through the navigation icon dismisses without setting a result code or data.
        toolbar.setNavigationOnClickListener(view -> dismiss());
        toolbar.inflateMenu(R.menu.menu_text_editor);
        toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();

            // android.R.id.home is matched but takes no action, so the listener returns false and
            // the item is not consumed.
            if (id == android.R.id.home) {
            } else if (id == R.id.action_save) {
                setResultCode(DialogFragmentCallback.Companion.getRESULT_OK());

                Bundle bundle = new Bundle();

                // Sections hidden in onActivityCreated are GONE and leave their keys out, so the
                // caller gets keys only for the sections it enabled.
                if (temperatureComponent.getVisibility() == View.VISIBLE) {
                    bundle.putInt(KEY_TEMPERATURE, Integer.parseInt(temperatureTextView.getText().toString()));
                }

                if (weatherComponent.getVisibility() == View.VISIBLE) {
                    // The selected id is used as an adapter position to fetch the chosen model's
                    // condition.
                    bundle.putString(KEY_WEATHER_ICON_FILE_NAME, weatherAdapter.getItem((int) weatherSpinner.getSelectedItemId()).condition);
                }

                if (locationComponent.getVisibility() == View.VISIBLE) {
                    bundle.putString(KEY_PLACE, locationAutoCompleteTextView.getText().toString());
                }

                if (textComponent.getVisibility() == View.VISIBLE) {
                    bundle.putString(KEY_TEXT, textAutoCompleteTextView.getText().toString());
                }

                if (emojiComponent.getVisibility() == View.VISIBLE) {
                    bundle.putString(KEY_EMOJI_TEXT, emojiAutoCompleteTextView.getText().toString());
                }

                // The result code and data are both set before dismiss.
                setData(bundle);

                dismiss();

                String locationText;
                String text;

                try {
                    // Re-decodes the bytes of each text, in the platform's default charset, as
                    // UTF-8; if that throws UnsupportedOperationException, the raw text is used
                    // instead.
                    locationText = new String(locationAutoCompleteTextView.getText().toString().getBytes(), StandardCharsets.UTF_8);
                    text = new String(textAutoCompleteTextView.getText().toString().getBytes(), StandardCharsets.UTF_8);
                } catch (UnsupportedOperationException e) {
                    locationText = locationAutoCompleteTextView.getText().toString();
                    text = textAutoCompleteTextView.getText().toString();
                }

                // History is written after dismiss and regardless of section visibility; empty
                // strings are skipped so blank entries are not stored.
                try {
                    if (!locationText.isEmpty()) {
                        userPlaceRepository.add(locationText);
                    }

                    if (!text.isEmpty()) {
                        userTextRepository.add(text);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        });
    }

    private void initializeAutoCompleteTextView(final AutoCompleteTextView autoCompleteTextView) {
        // Gaining focus opens the suggestion list.
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    postShowDropDown((AutoCompleteTextView) view);
                }
            }
        });

        // A tap on an already focused field fires no focus change, so the touch listener reopens
        // the list; returning false lets the field still handle the touch, for example to place
        // the cursor.
        autoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.isFocused()) {
                    postShowDropDown((AutoCompleteTextView) v);
                }
                return false;
            }
        });
    }

    private void postShowDropDown(final AutoCompleteTextView autoCompleteTextView) {
        // Posting defers showDropDown until after the current event and layout pass; the window
        // token check skips it once the view has left its window.
        autoCompleteTextView.post(new Runnable() {
            @Override
            public void run() {
                if (autoCompleteTextView.getWindowToken() != null) {
                    autoCompleteTextView.showDropDown();
                }
            }
        });
    }

    private void pickTemperature() {
        NumberPickerDialogFragment numberPickerDialogFragment = NumberPickerDialogFragment.newInstance(RC_PICK_TEMPERATURE_DIALOG);
        // The picker's base comes from the input bundle (0 when absent, via getInt), and its
        // starting progress comes from the current label.
        numberPickerDialogFragment.setBaseValue(data.getInt(KEY_TEMPERATURE));
        numberPickerDialogFragment.setPlusMinus(8);
        numberPickerDialogFragment.setProgress(Integer.parseInt(temperatureTextView.getText().toString()));
        numberPickerDialogFragment.show(getFragmentManager(), "pick_temperature_dialog");
    }

    private List<WeatherIconAdapter.Model> getItemModelList(String setName) {
        // Icons are loaded only when the application is a WeatherShotApplication; otherwise the
        // spinner gets an empty list.
        if (requireContext().getApplicationContext() instanceof WeatherShotApplication) {
            WundergroundIconRepository wundergroundIconsRepository = ((WeatherShotApplication) requireContext().getApplicationContext()).getWundergroundIconsRepository();
            // The repository's map is copied into a HashMap, so the spinner order follows HashMap
            // iteration, not the repository's order.
            Map<String, String> weatherConditions = new HashMap<>(wundergroundIconsRepository.getMap(setName));

            Iterator<Map.Entry<String, String>> iterator = weatherConditions.entrySet().iterator();
            Set<String> weatherIconsNameMap = new HashSet<>();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
            }

            List<WeatherIconAdapter.Model> models = new ArrayList<>();

            // Only the map's values are used: each one becomes a model's condition, tagged with
            // the icon set name.
            for (String s : weatherConditions.values()) {
                WeatherIconAdapter.Model model = new WeatherIconAdapter.Model();
                model.setName = setName;
                model.condition = s;
                models.add(model);
            }

            return models;
        }
        return new ArrayList<>();
    }

    private List<MyPlacesAdapter.ItemModel> prepareItemModelList() {
        List<UiPlace> placesList = getPlaces();
        List<MyPlacesAdapter.ItemModel> itemModelList = new ArrayList<>();

        // Stored user places come first; view-model places are appended only if ItemModel.equals
        // finds no match already in the list.
        for (String s : userPlaceRepository.get()) {
            itemModelList.add(new MyPlacesAdapter.ItemModel(s));
        }

        if (!placesList.isEmpty()) {
            for (UiPlace place : placesList) {
                MyPlacesAdapter.ItemModel itemModel = new MyPlacesAdapter.ItemModel(place.getName());
                if (!itemModelList.contains(itemModel)) {
                    itemModelList.add(itemModel);
                }
            }
        }
        return itemModelList;
    }

    @NonNull
    public List<String> prepareUserTextList() {
        // Returns a copy, so inserting the default text at index 0 in onActivityCreated leaves the
        // repository's list unchanged.
        return new ArrayList<>(userTextRepository.get());
    }

    private <T extends Fragment> T getFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        // The class name is used as the tag; the result is null when nothing is found, the
        // fragment is of another type, or it is detached.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(fragment) && !fragment.isDetached()) {
            return fragmentClass.cast(fragment);
        }
        return null;
    }

    private Fragment getFragment(FragmentManager fragmentManager, String tag) {
        // Tag-based lookup used by the locate button to detect a chooser that is already shown; a
        // detached fragment counts as absent.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null && !fragment.isDetached()) {
            return fragment;
        }
        return null;
    }

    private List<UiPlace> getPlaces() {
        // Takes a one-time snapshot of the "default" places; a LiveData with no value yet returns
        // null, which is treated as an empty list.
        List<UiPlace> places = dataViewModel.getPlaces("default").getValue();
        if (places == null) {
            places = Collections.emptyList();
        }

        // Keeps only places of the six listed types; for example, a "locality" Paris and a
        // "countryName" France pass, while any other type is dropped.
        places = CollectionsKt.filter(places, place ->
                place.getType().equals("thoroughfare")
                        || place.getType().equals("locality")
                        || place.getType().equals("countryName")
                        || place.getType().equals("adminArea")
                        || place.getType().equals("subLocality")
                        || place.getType().equals("subAdminArea"));
        // distinctBy keeps the first place for each name; for example, [locality Paris, adminArea
        // Paris, countryName France] becomes [locality Paris, countryName France].
        places = CollectionsKt.distinctBy(places, UiPlace::getName);
        return places;
    }
}
