/*
 * Settings screen inside a sliding menu where the user overrides the weather by hand: temperatures
 * for today, its four day parts, tomorrow and the day after, plus a condition label for each.
 * initializeWith must run before the view is created, because it sets the host fragment, the
 * override model and the editor that setup, saving and skin reloads depend on. The fields are
 * filled from the saved override model, or from live weather when the model's today temperature is
 * -999. Edits flow back through setSelectedWeather and saveWeatherToSharedPref, which store
 * Celsius values and icon names derived from the labels. Closing the menu or pressing back applies
 * the edits and reloads the skin, and a daily check turns the override off from 06:00 on the day
 * after its stamp. A second switch enables a custom logo, which is picked from the gallery and
 * previewed scaled and rotated.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;

import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.data.wunderground.skins.MyDayVO;
import mobi.cylerix.instaweather.fragments.MainFragment;
import mobi.cylerix.instaweather.interfaces.IBackable;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherManModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsManager;
import mobi.cylerix.instaweather.utils.ResourcesUtils;
import mobi.cylerix.instaweather.utils.Utils;

/**
 * One instance is the click listener for every switch, button and +/- control, and onClick tells
 * them apart by view id, so those ids must stay distinct within the layout.
 */
public class WeatherManListFragment extends Fragment implements View.OnClickListener, IBackable {

	/**
	 * Static, so one rotated logo bitmap is kept across all instances. onActivityResult recycles
	 * the previous one before it creates the next.
	 */
	private static Bitmap rotateImage = null;

	/**
	 * The seven condition buttons hold labels from weatherNameTable as their text.
	 * DialogResultListener writes that text, and detectButtonWeatherCondition and
	 * saveWeatherToSharedPref read it back as the only record of the chosen condition.
	 */
	private Button mTodayWeatherConditionsButton;
	private Button mTomorrowWeatherConditionsButton;
	private Button mAfterTomorrowWeatherConditionsButton;
	private Button mTodayMorningWeatherConditionsButton;
	private Button mTodayAfternoonWeatherConditionsButton;
	private Button mTodayEveningWeatherConditionsButton;
	private Button mTodayNightWeatherConditionsButton;
	/**
	 * Temperature fields hold numbers in the unit chosen in Settings. The +/- buttons step them by
	 * one through Integer parsing, so a value such as '3.5' cannot be stepped.
	 */
	private EditText mTodayEditText;
	private EditText mTodayMaxEditText;
	private EditText mTodayMinEditText;	
	private EditText mTodayMorningEditText;
	private EditText mTodayAfternoonEditText;
	private EditText mTodayEveningEditText;
	private EditText mTodayNightEditText;
	private EditText mTomorrowMaxEditText;
	private EditText mTomorrowMinEditText;
	private EditText mAfterTomorrowMaxEditText;
	private EditText mAfterTomorrowMinEditText;
	/**
	 * Switch images use left grey for disabled and right grey for enabled, both for the override
	 * and for the custom logo.
	 */
	private ImageView mWeatherManSwitch;
	private ImageView mCustomLogoSwitch;
	private Button mCustomLogoButton;
	public ImageView mCustomLogoPreview;

	/**
	 * The override model is displayed here and set by setSelectedWeather, and its editor is used
	 * by saveWeatherToSharedPref. Both are set in initializeWith and are null before it.
	 */
	private WeatherManModel mWeatherManModel;
	private WeatherManModel.Editor mWeatherManModelEditor;

	/**
	 * Decrement/increment id pairs, one pair per temperature field. setViewId makes this fragment
	 * the listener for each id, and onClick maps each id back to its field, so a new field needs
	 * both its pair here and matching cases there.
	 */
	int[] mButtonsId = {
			R.id.todayTempDecr, R.id.todayTempIncr,
			R.id.todayMaxTempDecr, R.id.todayMaxTempIncr,
			R.id.todayMinTempDecr, R.id.todayMinTempIncr,
			R.id.todayMorningTempDecr, R.id.todayMorningTempIncr,
			R.id.todayAfternoonTempDecr, R.id.todayAfternoonTempIncr,
			R.id.todayEveningTempDecr, R.id.todayEveningTempIncr,
			R.id.todayNightTempDecr, R.id.todayNightTempIncr,
			R.id.tomorrowMaxTempDecr, R.id.tomorrowMaxTempIncr,
			R.id.tomorrowMinTempDecr, R.id.tomorrowMinTempIncr,
			R.id.afterTomorrowMaxTempDecr, R.id.afterTomorrowMaxTempIncr,
			R.id.afterTomorrowMinTempDecr, R.id.afterTomorrowMinTempIncr			
	};

	/**
	 * Labels offered as condition names. detectButtonWeatherCondition matches button text against
	 * them exactly. The copies ending in a space are night variants, which handleIconNameException
	 * turns into 'nt_' icon names, so that trailing space must not be trimmed.
	 */
	private String[] weatherNameTable = {
			"Clear",			"Partly Cloudy",		"Mostly Cloudy",		"Chance Sleet",		"Chance Flurries",		"Chance Storms",
			"Clear ",			"Partly Cloudy ",		"Mostly Cloudy ",		"Chance Sleet ",	"Chance Flurries ",		"Chance Storms ",		
			"Fog",				"Chance of Rain",		"Cloudy",				"Rain",				"Sleet",				"Snow",
			"Storms",			
	};

	/**
	 * Retaining the instance keeps mFragment, the model and the editor when the activity is
	 * re-created, since initializeWith is the only place that sets them.
	 */
	public WeatherManListFragment() {
		setRetainInstance(true);
	}

	/**
	 * Reads the MediaStore orientation column of the picked image, which onActivityResult uses as
	 * a rotation in degrees. Any row count other than one gives -1, and the cursor is closed on
	 * both paths.
	 */
	public static int getOrientation(Context context, Uri photoUri) {
		Cursor cursor = context.getContentResolver().query(photoUri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION },	null, null, null);

		if (cursor.getCount() != 1) {
			cursor.close();
			return -1;
		}

		cursor.moveToFirst();
		int orientation = cursor.getInt(0);
		cursor.close();
		return orientation;
	}

	/**
	 * Host fragment, set only by initializeWith. While it is null, onViewCreated does no setup and
	 * the activity, context and skin helpers return null.
	 */
	public MainFragment mFragment;

	/**
	 * Must be called before the view is created. mFragment is assigned first because
	 * getAppContext, used to get the editor, reads it. The expiry check then runs.
	 */
	public void initializeWith(MainFragment fragment) {	
		mFragment = fragment;		
		mWeatherManModel = ModelFacade.getWeatherManModel();
		mWeatherManModelEditor = mWeatherManModel.getEditor(getAppContext());

		weatherManDeactivateTimer();
	}

	/**
	 * These accessors go through mFragment rather than this fragment's own activity, and they
	 * return null while mFragment is unset.
	 */
	private SlidingFragmentActivity getSlidingFragmentActivity() {
		return (mFragment == null) ? null : mFragment.getSlidingFragmentActivity();
	}

	private Context getAppContext() {
		FragmentActivity activity = getFragmentActivity();
		return (activity == null) ? null : activity.getApplicationContext();
	}

	private FragmentActivity getFragmentActivity() {
		return (mFragment == null) ? null : mFragment.getActivity();
	}

	/**
	 * Turns the override off and restamps it with today's date, so the next expiry check counts
	 * from today.
	 */
	private void modifySharedDate(String newDate) {
		Settings.setWeathermanDisabled(true);
		Settings.setWeathermanDate(newDate);
	}

	/**
	 * Expires the override by comparing the stored stamp with now. A different year or a gap of
	 * two or more days turns it off, and the same day only restamps. The remaining case, normally
	 * the next day, turns it off from 06:00. Example: with stamp day 100, day 101 at 05:59 keeps
	 * it, while day 101 at 06:00 or any time on day 102 turns it off.
	 */
	private void weatherManDeactivateTimer() {
		// The stamp has the form 'yearDay year' and is split at its last space. It must contain a
		// space with an integer on each side, or substring or Integer.valueOf throws.
		int date = Integer.valueOf(Settings.getWeathermanDate().substring(0, Settings.getWeathermanDate().lastIndexOf(" ")));
		int date1 = Integer.valueOf(Settings.getWeathermanDate().substring(Settings.getWeathermanDate().lastIndexOf(" ")+1, Settings.getWeathermanDate().length()));

		Time time = new Time();
		time.setToNow();

		String newDate = time.yearDay + " " + time.year;

		if(time.year != date1){
			modifySharedDate(newDate);
		} else {
			if(time.yearDay >= (date + 2)){
				modifySharedDate(newDate);
			} else {
				// On the stored day the stamp is rewritten with the same value, and the override
				// is left as it is.
				if(time.yearDay == date){
					Settings.setWeathermanDate(newDate);
				} else {
					// In the remaining same-year case the override stays until the hour reaches 6.
					if(time.hour >= 6){
						modifySharedDate(newDate);
					}
				}
			}
		}
	}

	/**
	 * Every id used by initUI, setViewId and setWeathermanVisibility must exist in
	 * list_weatherman.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_weatherman, null);
	}

	/**
	 * findViewById returns null for an id missing from the view, and the setOnClickListener call
	 * then throws.
	 */
	private void setViewId(int[] buttonId, View v) {
		for (int i = 0; i < buttonId.length; i ++){
			v.findViewById(buttonId[i]).setOnClickListener(this);
		}
	}

	/**
	 * Steps an integer field down by one. '' stays '', so an empty field remains empty, and '0'
	 * gives '-1'. Non-integer text such as '3.5' makes parseInt throw.
	 */
	private String decrementValueFromEditText(String currentValue) {
		if(!currentValue.equals("")){
			return String.valueOf(Integer.parseInt(currentValue) - 1);
		}

		return currentValue;
	}

	/**
	 * Same rules as decrementValueFromEditText in the other direction, e.g. '-1' gives '0'.
	 */
	private String incrementValueFromEditText(String currentValue) {
		if(!currentValue.equals("")){
			return String.valueOf(Integer.parseInt(currentValue) + 1);
		}

		return currentValue;
	}

	/**
	 * Turns a condition label into an icon name: spaces are removed, the text is lower-cased,
	 * night labels get the 'nt_' prefix and a few names are rewritten. 'Clear' gives 'clear', and
	 * 'Storms ' gives 'nt_storms' and then 'nt_tstorms'. Names this method already produced pass
	 * through unchanged, which parseRawWeatherIcon relies on.
	 */
	private String handleIconNameException(String currentName) {
		String handledName = currentName;

		//	//	//	//	//	//	//	//	//	//	//	//
		//	EXCEPTIONS FOR NIGHT WEATHER CONDITIONS
		//	//	//	//	//	//	//	//	//	//	//	//

		if (handledName.endsWith(" ")) {
			// Only the trailing space decides night. It is dropped along with the other spaces, so
			// 'Mostly Cloudy ' gives 'nt_mostlycloudy'.
			handledName = "nt_" + handledName.toLowerCase().replace(" ", "");
		}			

		//	//	//	//	//	//	//	//	//	//	//	//
		//	EXCEPTIONS FOR ALL WEATHER CONDITIONS
		//	//	//	//	//	//	//	//	//	//	//	//

		handledName = handledName.replace(" ", "").toLowerCase();

		// Plain 'storms' becomes 'tstorms', but an existing 'tstorms' is left alone so it is not
		// doubled. 'Chance Storms' gives 'chancetstorms', and 'chancetstorms' stays as it is.
		if (handledName.contains("storms") && !handledName.contains("tstorms")) {
			handledName = handledName.replace("storms", "tstorms");
		} 

		// The rewrites below map other condition names onto this screen's icon set: 'Overcast'
		// gives 'cloudy', 'Patches of Fog' gives 'fog' and 'Chance of Rain' gives 'chancerain'.
		// Each one uses contains and replace, so it also acts inside longer names.
		if (handledName.contains("scatteredclouds")) {
			handledName = handledName.replace("scatteredclouds", "partlycloudy");
		} 

		if (handledName.contains("hazy")) {
			handledName = handledName.replace("hazy", "mostlycloudy");
		} 

		if (handledName.contains("overcast")) {
			handledName = handledName.replace("overcast", "cloudy");
		} 

		if (handledName.contains("patchesoffog")) {
			handledName = handledName.replace("patchesoffog", "fog");
		} 

		if (handledName.contains("chanceofrain")) {
			handledName = handledName.replace("chanceofrain", "chancerain"); 
		}

		return handledName;
	}

	/**
	 * Writes '0' into an empty field so that later Double or Float parsing gets a number. Text
	 * made only of spaces does not count as empty.
	 */
	private void checkEmptyEditText(EditText editText) {
		if(editText.getText().toString().equals("")){
			editText.setText("0");
		}
	}

	/**
	 * Needs getView(), so it can only be called after onCreateView. GONE removes the whole editing
	 * layout while the override is disabled.
	 */
	private void setWeathermanVisibility() {
		LinearLayout linearL = (LinearLayout) getView().findViewById(R.id.weatherManLayout);

		if(Settings.isWeathermanDisabled()){
			linearL.setVisibility(View.GONE);
		} else {
			linearL.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * With the logo disabled, the button and preview become INVISIBLE and keep their space. When
	 * it is enabled, a saved path is resolved through Utils.filePathToUri and decoded into the
	 * preview. An empty saved path only shows the button, so a logo can be picked.
	 */
	private void setCustomLogoVisibiliy() {
		if (Settings.isWeathermanCustomLogoDisabled()) {
			mCustomLogoButton.setVisibility(Button.INVISIBLE);
			mCustomLogoPreview.setVisibility(ImageView.INVISIBLE);
		} else {
			mCustomLogoButton.setVisibility(Button.VISIBLE);
			mCustomLogoPreview.setVisibility(ImageView.VISIBLE);

			String path = Settings.getWeathermanCustomLogoPath();
			if (!path.equals("")) {
				Bitmap image;
				String realPath = null;
				if (getAppContext() != null) {
					realPath = Utils.filePathToUri(getAppContext(), path);	
				}

				// realPath stays null when there is no app context. That case also takes the else
				// branch, which clears the saved path and hides both controls.
				if ((realPath != null) && (!realPath.equals(""))) {
					File imgFile = new File(realPath);
					image = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					mCustomLogoPreview.setImageBitmap(image);						
				} else {
					Settings.setWeathermanCustomLogoPath("");
					mCustomLogoButton.setVisibility(Button.INVISIBLE);
					mCustomLogoPreview.setVisibility(ImageView.INVISIBLE);
				}			
			}
		}
	}

	/**
	 * Hides the soft keyboard for the window of each temperature field. getAppContext must be
	 * non-null here, so mFragment must be set.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(mTodayEditText.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(mTodayMaxEditText.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(mTodayMinEditText.getWindowToken(), 0);

		inputManager.hideSoftInputFromWindow(mTodayMorningEditText.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(mTodayAfternoonEditText.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(mTodayEveningEditText.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(mTodayNightEditText.getWindowToken(), 0);

		inputManager.hideSoftInputFromWindow(mTomorrowMaxEditText.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(mTomorrowMinEditText.getWindowToken(), 0);

		inputManager.hideSoftInputFromWindow(mAfterTomorrowMaxEditText.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(mAfterTomorrowMinEditText.getWindowToken(), 0);
	}

	/**
	 * Called by SlidingMenuClosedListener when the menu closes. Edits are applied only while the
	 * override is enabled, but the drawer listener reset and the skin reload always run, and
	 * mFragment must be set.
	 */
	final void setWeatherOnSlidingClosed(){		
		if(!Settings.isWeathermanDisabled()){
			setSelectedWeather();
		}

		mFragment.closeDrawerListenerEmpty();
		reloadSkin();
	}

	/**
	 * Setup runs only after initializeWith. Otherwise the view gets no listeners and the fields
	 * stay null.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {	
		if (mFragment != null) {
			SlidingMenuClosedListener	listener	= new SlidingMenuClosedListener(this);
			SlidingFragmentActivity		activity	= getSlidingFragmentActivity();
			// From here on, closing the sliding menu calls setWeatherOnSlidingClosed.
			activity.getSlidingMenu().setOnClosedListener(listener);

			mWeatherManSwitch = (ImageView) view.findViewById(R.id.btnWeatherManSwitch);
			mWeatherManSwitch.setOnClickListener(this);
			mWeatherManSwitch.setImageResource(Settings.isWeathermanDisabled() ? 
					R.drawable.switch_left_grey : R.drawable.switch_right_grey);

			mCustomLogoSwitch = (ImageView) view.findViewById(R.id.btnCustomLogoSwitch);
			mCustomLogoSwitch.setOnClickListener(this);
			mCustomLogoSwitch.setImageResource(Settings.isWeathermanCustomLogoDisabled() ? 
					R.drawable.switch_left_grey : R.drawable.switch_right_grey);

			// initUI must run before the visibility helpers and setViewId, which read the fields
			// it fills.
			initUI(view);
			setWeathermanVisibility();
			setCustomLogoVisibiliy();
			setViewId(mButtonsId, view);
		}
	}

	/**
	 * Refills the fields on each resume. If setup was skipped, the null guard in
	 * setWeatherOnListFragment returns at once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setWeatherOnListFragment();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Each +/- case rewrites only the text of its own field. The model changes only later, in
	 * setSelectedWeather or a save.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	

		case R.id.textBack:			
			onBackPressed();
			break;

		case R.id.btnWeatherManSwitch:
			// Flips the stored flag, then sets the image and the layout visibility from the new
			// value. When the override becomes enabled, the current fields are saved first.
			Settings.setWeathermanDisabled(!Settings.isWeathermanDisabled()); 
			mWeatherManSwitch.setImageResource(Settings.isWeathermanDisabled() ? 
					R.drawable.switch_left_grey : R.drawable.switch_right_grey);

			if (!Settings.isWeathermanDisabled()) {
				saveWeatherToSharedPref();
			}

			setWeathermanVisibility();
			break;

			// TODAY 
		case R.id.todayTempDecr:
			mTodayEditText.setText(decrementValueFromEditText(mTodayEditText.getText().toString()));
			break;

		case R.id.todayTempIncr:
			mTodayEditText.setText(incrementValueFromEditText(mTodayEditText.getText().toString()));
			break;

			// TODAY MIN/MAX
		case R.id.todayMaxTempDecr:
			mTodayMaxEditText.setText(decrementValueFromEditText(mTodayMaxEditText.getText().toString()));
			break;

		case R.id.todayMaxTempIncr:
			mTodayMaxEditText.setText(incrementValueFromEditText(mTodayMaxEditText.getText().toString()));
			break;

		case R.id.todayMinTempDecr:
			mTodayMinEditText.setText(decrementValueFromEditText(mTodayMinEditText.getText().toString()));
			break;

		case R.id.todayMinTempIncr:
			mTodayMinEditText.setText(incrementValueFromEditText(mTodayMinEditText.getText().toString()));
			break;

			// TODAY WEATHER
		case R.id.todayWeatherConditionsButton:
			showWeatherManDialog(mTodayWeatherConditionsButton);
			break;

			// TODAY MORNING
		case R.id.todayMorningTempDecr:
			mTodayMorningEditText.setText(decrementValueFromEditText(mTodayMorningEditText.getText().toString()));
			break;

		case R.id.todayMorningTempIncr:
			mTodayMorningEditText.setText(incrementValueFromEditText(mTodayMorningEditText.getText().toString()));
			break;

			// TODAY MORNING WEATHER
		case R.id.todayMorningWeatherConditionsButton:
			showWeatherManDialog(mTodayMorningWeatherConditionsButton);
			break;

			// TODAY AFTERNOON
		case R.id.todayAfternoonTempDecr:
			mTodayAfternoonEditText.setText(decrementValueFromEditText(mTodayAfternoonEditText.getText().toString()));
			break;

		case R.id.todayAfternoonTempIncr:
			mTodayAfternoonEditText.setText(incrementValueFromEditText(mTodayAfternoonEditText.getText().toString()));			
			break;

			// TODAY AFTERNOON WEATHER
		case R.id.todayAfternoonWeatherConditionsButton:
			showWeatherManDialog(mTodayAfternoonWeatherConditionsButton);
			break;

			// TODAY EVENING
		case R.id.todayEveningTempDecr:
			mTodayEveningEditText.setText(decrementValueFromEditText(mTodayEveningEditText.getText().toString()));
			break;

		case R.id.todayEveningTempIncr:
			mTodayEveningEditText.setText(incrementValueFromEditText(mTodayEveningEditText.getText().toString()));
			break;

			// TODAY EVENING WEATHER
		case R.id.todayEveningWeatherConditionsButton:
			showWeatherManDialog(mTodayEveningWeatherConditionsButton);
			break;

			// TODAY NIGHT
		case R.id.todayNightTempDecr:
			mTodayNightEditText.setText(decrementValueFromEditText(mTodayNightEditText.getText().toString()));
			break;

		case R.id.todayNightTempIncr:
			mTodayNightEditText.setText(incrementValueFromEditText(mTodayNightEditText.getText().toString()));
			break;

			// TODAY NIGHT WEATHER
		case R.id.todayNightWeatherConditionsButton:
			showWeatherManDialog(mTodayNightWeatherConditionsButton);
			break;

			// TOMORROW MIN/MAX
		case R.id.tomorrowMaxTempDecr:
			mTomorrowMaxEditText.setText(decrementValueFromEditText(mTomorrowMaxEditText.getText().toString()));
			break;

		case R.id.tomorrowMaxTempIncr:
			mTomorrowMaxEditText.setText(incrementValueFromEditText(mTomorrowMaxEditText.getText().toString()));		
			break;

		case R.id.tomorrowMinTempDecr:
			mTomorrowMinEditText.setText(decrementValueFromEditText(mTomorrowMinEditText.getText().toString()));		
			break;

		case R.id.tomorrowMinTempIncr:
			mTomorrowMinEditText.setText(incrementValueFromEditText(mTomorrowMinEditText.getText().toString()));
			break;	

			// TOMORROW WEATHER
		case R.id.tomorrowWeatherConditionsButton:
			showWeatherManDialog(mTomorrowWeatherConditionsButton);
			break;

			// AFTER TOMORROW MIN/MAX
		case R.id.afterTomorrowMaxTempDecr:
			mAfterTomorrowMaxEditText.setText(decrementValueFromEditText(mAfterTomorrowMaxEditText.getText().toString()));
			break;

		case R.id.afterTomorrowMaxTempIncr:
			mAfterTomorrowMaxEditText.setText(incrementValueFromEditText(mAfterTomorrowMaxEditText.getText().toString()));			
			break;		

		case R.id.afterTomorrowMinTempDecr:
			mAfterTomorrowMinEditText.setText(decrementValueFromEditText(mAfterTomorrowMinEditText.getText().toString()));		
			break;		

		case R.id.afterTomorrowMinTempIncr:
			mAfterTomorrowMinEditText.setText(incrementValueFromEditText(mAfterTomorrowMinEditText.getText().toString()));
			break;

			// AFTER TOMORROW WEATHER
		case R.id.afterTomorrowWeatherConditionsButton:
			showWeatherManDialog(mAfterTomorrowWeatherConditionsButton);
			break;

			// CUSTOM LOGO
		case R.id.btnCustomLogoSwitch:
			// Toggling the logo re-runs setCustomLogoVisibiliy, which can also clear a saved path
			// that no longer resolves.
			Settings.setWeathermanCustomLogoDisabled(!Settings.isWeathermanCustomLogoDisabled()); 
			mCustomLogoSwitch.setImageResource(Settings.isWeathermanCustomLogoDisabled() ? 
					R.drawable.switch_left_grey : R.drawable.switch_right_grey);
			setCustomLogoVisibiliy();
			break;

		case R.id.setCustomLogoButton:
			// Opens the gallery picker. Request code 1 is the one onActivityResult handles.
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			photoPickerIntent.putExtra("return-data", true);
			startActivityForResult(photoPickerIntent, 1);
			break;

		}
	}

	/**
	 * Runs WeatherManDialogRunnable on a new thread. The chosen label later lands on
	 * buttonForDialog through DialogResultListener, and the model changes only when
	 * setSelectedWeather reads it.
	 */
	private void showWeatherManDialog(Button buttonForDialog) {
		new Thread(new WeatherManDialogRunnable(this, buttonForDialog)).start();  
	}

	/**
	 * Applies the screen to the model. It fills empty fields with 0, parses every field, stores
	 * each temperature in both units and resolves the condition labels. It then saves through the
	 * editor and refills the fields. Text that is not a number makes Double.valueOf throw.
	 */
	public void setSelectedWeather() {
		double selectedTodayWeather = 0;
		double selectedTodayMaxWeather = 0;
		double selectedTodayMinWeather = 0;

		double selectedTodayMorningWeather = 0;
		double selectedTodayAfternoonWeather = 0;
		double selectedTodayEveningWeather = 0;
		double selectedTodayNightWeather = 0;

		double selectedTomorrowMaxWeather = 0;
		double selectedTomorrowMinWeather = 0;

		double selectedTodayAfterTomorrowMaxWeather = 0;
		double selectedTodayAfterTomorrowMinWeather = 0;

		hideSoftKeyboard();

		// Fills empty fields before parsing, so no blank reaches Double.valueOf.
		checkEmptyEditText(mTodayEditText);
		checkEmptyEditText(mTodayMaxEditText);
		checkEmptyEditText(mTodayMinEditText);

		checkEmptyEditText(mTomorrowMaxEditText);
		checkEmptyEditText(mTomorrowMinEditText);

		checkEmptyEditText(mAfterTomorrowMaxEditText);
		checkEmptyEditText(mAfterTomorrowMinEditText);

		checkEmptyEditText(mTodayMorningEditText);
		checkEmptyEditText(mTodayAfternoonEditText);
		checkEmptyEditText(mTodayEveningEditText);
		checkEmptyEditText(mTodayNightEditText);

		// In metric mode the text is Celsius and toFahrenheit gives the other unit. Every setter
		// takes Celsius first and Fahrenheit second, in both branches.
		if(Settings.isTemperatureUnitsMetric()){
			selectedTodayWeather = Double.valueOf(mTodayEditText.getText().toString());
			selectedTodayMaxWeather = Double.valueOf(mTodayMaxEditText.getText().toString());
			selectedTodayMinWeather = Double.valueOf(mTodayMinEditText.getText().toString());

			selectedTomorrowMaxWeather = Double.valueOf(mTomorrowMaxEditText.getText().toString());
			selectedTomorrowMinWeather = Double.valueOf(mTomorrowMinEditText.getText().toString());

			selectedTodayAfterTomorrowMaxWeather = Double.valueOf(mAfterTomorrowMaxEditText.getText().toString());
			selectedTodayAfterTomorrowMinWeather = Double.valueOf(mAfterTomorrowMinEditText.getText().toString());

			selectedTodayMorningWeather = Double.valueOf(mTodayMorningEditText.getText().toString());
			selectedTodayAfternoonWeather = Double.valueOf(mTodayAfternoonEditText.getText().toString());
			selectedTodayEveningWeather = Double.valueOf(mTodayEveningEditText.getText().toString());
			selectedTodayNightWeather = Double.valueOf(mTodayNightEditText.getText().toString());

			double todayFahrenheit = WeatherModel.toFahrenheit(selectedTodayWeather);
			double todayMaxFahrenheit = WeatherModel.toFahrenheit(selectedTodayMaxWeather);
			double todayMinFahrenheit = WeatherModel.toFahrenheit(selectedTodayMinWeather);

			double tomorrowMaxFahrenheit = WeatherModel.toFahrenheit(selectedTomorrowMaxWeather);
			double tomorrowMinFahrenheit = WeatherModel.toFahrenheit(selectedTomorrowMinWeather);

			double todayAfterTomorrowMaxFahrenheit = WeatherModel.toFahrenheit(selectedTodayAfterTomorrowMaxWeather);
			double todayAfterTomorrowMinFahrenheit = WeatherModel.toFahrenheit(selectedTodayAfterTomorrowMinWeather);

			double todayMorningFahrenheit = WeatherModel.toFahrenheit(selectedTodayMorningWeather);
			double todayAfternoonFahrenheit = WeatherModel.toFahrenheit(selectedTodayAfternoonWeather);
			double todayEveningFahrenheit = WeatherModel.toFahrenheit(selectedTodayEveningWeather);
			double todayNightFahrenheit = WeatherModel.toFahrenheit(selectedTodayNightWeather);

			mWeatherManModel.setTodayTemperature(selectedTodayWeather,todayFahrenheit);
			mWeatherManModel.setTodayMaxTemperature(selectedTodayMaxWeather, todayMaxFahrenheit);
			mWeatherManModel.setTodayMinTemperature(selectedTodayMinWeather, todayMinFahrenheit);

			mWeatherManModel.setTomorrowMaxTemperature(selectedTomorrowMaxWeather, tomorrowMaxFahrenheit);
			mWeatherManModel.setTomorrowMinTemperature(selectedTomorrowMinWeather, tomorrowMinFahrenheit);

			mWeatherManModel.setAfterTomorrowMaxTemperature(selectedTodayAfterTomorrowMaxWeather, todayAfterTomorrowMaxFahrenheit);
			mWeatherManModel.setAfterTomorrowMinTemperature(selectedTodayAfterTomorrowMinWeather, todayAfterTomorrowMinFahrenheit);

			mWeatherManModel.setTodayMorningTemperature(selectedTodayMorningWeather, todayMorningFahrenheit);
			mWeatherManModel.setTodayAfternoonTemperature(selectedTodayAfternoonWeather, todayAfternoonFahrenheit);
			mWeatherManModel.setTodayEveningTemperature(selectedTodayEveningWeather, todayEveningFahrenheit);
			mWeatherManModel.setTodayNightTemperature(selectedTodayNightWeather, todayNightFahrenheit);

		} else {	

			// Otherwise the text is Fahrenheit. It is narrowed to float for toCelsius, and the
			// entered value goes in as the second, Fahrenheit argument.
			selectedTodayWeather = Double.valueOf(mTodayEditText.getText().toString());
			selectedTodayMaxWeather = Double.valueOf(mTodayMaxEditText.getText().toString());
			selectedTodayMinWeather = Double.valueOf(mTodayMinEditText.getText().toString());

			selectedTomorrowMaxWeather = Double.valueOf(mTomorrowMaxEditText.getText().toString());
			selectedTomorrowMinWeather = Double.valueOf(mTomorrowMinEditText.getText().toString());

			selectedTodayAfterTomorrowMaxWeather = Double.valueOf(mAfterTomorrowMaxEditText.getText().toString());
			selectedTodayAfterTomorrowMinWeather = Double.valueOf(mAfterTomorrowMinEditText.getText().toString());

			selectedTodayMorningWeather = Double.valueOf(mTodayMorningEditText.getText().toString());
			selectedTodayAfternoonWeather = Double.valueOf(mTodayAfternoonEditText.getText().toString());
			selectedTodayEveningWeather = Double.valueOf(mTodayEveningEditText.getText().toString());
			selectedTodayNightWeather = Double.valueOf(mTodayNightEditText.getText().toString());

			double todayCelsius = WeatherModel.toCelsius((float) selectedTodayWeather);
			double todayMaxCelsius = WeatherModel.toCelsius((float) selectedTodayMaxWeather);
			double todayMinCelsius = WeatherModel.toCelsius((float) selectedTodayMinWeather);

			double tomorrowMaxCelsius = WeatherModel.toCelsius((float) selectedTomorrowMaxWeather);
			double tomorrowMinCelsius = WeatherModel.toCelsius((float) selectedTomorrowMinWeather);

			double todayAfterTomorrowMaxCelsius = WeatherModel.toCelsius((float) selectedTodayAfterTomorrowMaxWeather);
			double todayAfterTomorrowMinCelsius = WeatherModel.toCelsius((float) selectedTodayAfterTomorrowMinWeather);

			double todayMorningCelsius = WeatherModel.toCelsius((float) selectedTodayMorningWeather);
			double todayAfternoonCelsius = WeatherModel.toCelsius((float) selectedTodayAfternoonWeather);
			double todayEveningCelsius = WeatherModel.toCelsius((float) selectedTodayEveningWeather);
			double todayNightCelsius = WeatherModel.toCelsius((float) selectedTodayNightWeather);

			mWeatherManModel.setTodayTemperature(todayCelsius, selectedTodayWeather);
			mWeatherManModel.setTodayMaxTemperature(todayMaxCelsius, selectedTodayMaxWeather);
			mWeatherManModel.setTodayMinTemperature(todayMinCelsius, selectedTodayMinWeather);

			mWeatherManModel.setTomorrowMaxTemperature(tomorrowMaxCelsius, selectedTomorrowMaxWeather);
			mWeatherManModel.setTomorrowMinTemperature(tomorrowMinCelsius, selectedTomorrowMinWeather);

			mWeatherManModel.setAfterTomorrowMaxTemperature(todayAfterTomorrowMaxCelsius, selectedTodayAfterTomorrowMaxWeather);
			mWeatherManModel.setAfterTomorrowMinTemperature(todayAfterTomorrowMinCelsius, selectedTodayAfterTomorrowMinWeather);

			mWeatherManModel.setTodayMorningTemperature(todayMorningCelsius, selectedTodayMorningWeather);
			mWeatherManModel.setTodayAfternoonTemperature(todayAfternoonCelsius, selectedTodayAfternoonWeather);
			mWeatherManModel.setTodayEveningTemperature(todayEveningCelsius, selectedTodayEveningWeather);
			mWeatherManModel.setTodayNightTemperature(todayNightCelsius, selectedTodayNightWeather);
		}

		// After the temperatures, each button's label becomes a model weather name and icon. The
		// fields are then saved through the editor and redrawn from the model.
		detectButtonWeatherCondition(mTodayWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mTodayMorningWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mTodayAfternoonWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mTodayEveningWeatherConditionsButton, weatherNameTable);  
		detectButtonWeatherCondition(mTodayNightWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mTomorrowWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mAfterTomorrowWeatherConditionsButton, weatherNameTable);	

		saveWeatherToSharedPref();
		setWeatherOnListFragment();
	}

	/**
	 * Fills the fields from live weather when the override model's today temperature is -999, and
	 * from the saved model otherwise. Day-part fields still empty afterwards get a zero default.
	 */
	private void setWeatherOnListFragment() {
		// These fields are set only by initUI, which runs only when mFragment was set before the
		// view was created. Without them there is nothing to fill.
		if (mTodayEditText == null || mTodayMaxEditText == null  || mTodayMinEditText == null || 
				mTomorrowMaxEditText == null || mTomorrowMinEditText == null ||	mAfterTomorrowMaxEditText == null || 
				mAfterTomorrowMinEditText == null || mTodayMorningEditText == null || mTodayAfternoonEditText == null || 
				mTodayEveningEditText == null || mTodayNightEditText == null || mTodayWeatherConditionsButton == null || 
				mTomorrowWeatherConditionsButton == null || mAfterTomorrowWeatherConditionsButton == null) {
			return;
		}


		// The live data arrays are read on every call, even when the saved-model branch uses none
		// of them.
		final WeatherModel weatherModel = ModelFacade.getWeatherModel();

		final MyDayVO myDayVO = weatherModel.getMyDay();
		final Forecast7DayVO forecast7DayVO = weatherModel.getForecast7Day();

		final double highTemperature[] = forecast7DayVO.getHighTemperature();
		final double lowTemperature[] = forecast7DayVO.getLowTemperature();

		final int temperature[] = myDayVO.getTemperature();
		final String weatherCondition[] = myDayVO.getWeather();
		final String hour[] = myDayVO.getHour();

		final String weather[] = forecast7DayVO.getWeather();

		// A today temperature of -999 selects the live-data branch.
		if (mWeatherManModel.getTodayTemperature() == -999) {			
			// The flag is forced to disabled while the fields are filled. isWeathermanDisabled
			// here holds whether the override was enabled on entry, and it is used below to switch
			// the flag back, so the flag ends as it started.
			boolean isWeathermanDisabled = Settings.isWeathermanDisabled();
			isWeathermanDisabled = !isWeathermanDisabled;
			if (!Settings.isWeathermanDisabled()) {
				Settings.setWeathermanDisabled(true);			
			}

			mTodayEditText.setText("" + ((int) weatherModel.getTemperature()));
			mTodayMaxEditText.setText("" + ((int) weatherModel.getTemperatureMax()));
			mTodayMinEditText.setText("" + ((int) weatherModel.getTemperatureMin()));

			// Forecast index 1 fills tomorrow and index 2 the day after, so both temperature
			// arrays and the weather array need at least three entries.
			mTomorrowMaxEditText.setText("" + ((int) highTemperature[1]));
			mTomorrowMinEditText.setText("" + ((int) lowTemperature[1]));

			mAfterTomorrowMaxEditText.setText("" + ((int) highTemperature[2]));
			mAfterTomorrowMinEditText.setText("" + ((int) lowTemperature[2]));

			// Checks the first four planner entries and puts each into the day part whose
			// localized label (breakfast, lunch, dinner, party) equals its hour text. A day part
			// with no match keeps its previous text.
			for (int i = 0; i < 4; i ++) {
				if (hour[i].equals(ResourcesUtils.getString(R.string.breakfast))){
					mTodayMorningEditText.setText("" + temperature[i]);
					mTodayMorningWeatherConditionsButton.setText(weatherCondition[i]);
				}

				if (hour[i].equals(ResourcesUtils.getString(R.string.lunch))){
					mTodayAfternoonEditText.setText("" + temperature[i]);
					mTodayAfternoonWeatherConditionsButton.setText(weatherCondition[i]);
				}

				if (hour[i].equals(ResourcesUtils.getString(R.string.dinner))){
					mTodayEveningEditText.setText("" + temperature[i]);
					mTodayEveningWeatherConditionsButton.setText(weatherCondition[i]);
				}

				if (hour[i].equals(ResourcesUtils.getString(R.string.party))){
					mTodayNightEditText.setText("" + temperature[i]);
					mTodayNightWeatherConditionsButton.setText(weatherCondition[i]);
				} 
			}

			mTodayWeatherConditionsButton.setText(weatherModel.getWeather());
			mTomorrowWeatherConditionsButton.setText(weather[1]);
			mAfterTomorrowWeatherConditionsButton.setText(weather[2]);

			// Switches the override back to enabled if it was enabled on entry.
			if(isWeathermanDisabled){					
				Settings.setWeathermanDisabled(false);
			}

		} else {
			// Shows the saved values. The int cast drops the fraction toward zero, so 21.7 shows
			// as 21 and -3.6 as -3. Condition labels are rebuilt from the saved icon names by
			// parseRawWeatherIcon.
			mTodayEditText.setText("" + ((int) mWeatherManModel.getTodayTemperature()));
			mTodayMaxEditText.setText("" + ((int) mWeatherManModel.getTodayMaxTemperature()));
			mTodayMinEditText.setText("" + ((int) mWeatherManModel.getTodayMinTemperature()));

			mTomorrowMaxEditText.setText("" + ((int) mWeatherManModel.getTomorrowMaxTemperature()));
			mTomorrowMinEditText.setText("" + ((int) mWeatherManModel.getTomorrowMinTemperature()));

			mAfterTomorrowMaxEditText.setText("" + ((int) mWeatherManModel.getAfterTomorrowMaxTemperature()));
			mAfterTomorrowMinEditText.setText("" + ((int) mWeatherManModel.getAfterTomorrowMinTemperature()));

			mTodayMorningEditText.setText("" + ((int) mWeatherManModel.getTodayMorningTemperature()));
			mTodayMorningWeatherConditionsButton.setText(
					"" + parseRawWeatherIcon(mWeatherManModel.getTodayMorningWeatherIcon()));

			mTodayAfternoonEditText.setText("" + ((int) mWeatherManModel.getTodayAfternoonTemperature()));
			mTodayAfternoonWeatherConditionsButton.setText(
					"" + parseRawWeatherIcon(mWeatherManModel.getTodayAfternoonWeatherIcon()));

			mTodayEveningEditText.setText("" + ((int) mWeatherManModel.getTodayEveningTemperature()));
			mTodayEveningWeatherConditionsButton.setText(
					"" + parseRawWeatherIcon(mWeatherManModel.getTodayEveningWeatherIcon()));

			mTodayNightEditText.setText("" + ((int) mWeatherManModel.getTodayNightTemperature()));
			mTodayNightWeatherConditionsButton.setText(
					parseRawWeatherIcon(mWeatherManModel.getTodayNightWeatherIcon()));

			mTodayWeatherConditionsButton.setText(parseRawWeatherIcon(mWeatherManModel.getTodayWeatherIcon()));
			mTomorrowWeatherConditionsButton.setText(parseRawWeatherIcon(mWeatherManModel.getTomorrowWeatherIcon()));
			mAfterTomorrowWeatherConditionsButton.setText(parseRawWeatherIcon(mWeatherManModel.getAfterTomorrowWeatherIcon()));
		}

		// Day-part fields that are still empty get '0' in metric mode, and the string form of
		// toFahrenheit(0.0) otherwise.
		if(mTodayMorningEditText.getText().toString().equals("")){
			mTodayMorningEditText.setText(Settings.isTemperatureUnitsMetric() ? "0" : "" + WeatherModel.toFahrenheit(0.0));
		}
		if(mTodayAfternoonEditText.getText().toString().equals("")){
			mTodayAfternoonEditText.setText(Settings.isTemperatureUnitsMetric() ? "0" : "" + WeatherModel.toFahrenheit(0.0));
		}
		if(mTodayEveningEditText.getText().toString().equals("")){
			mTodayEveningEditText.setText(Settings.isTemperatureUnitsMetric() ? "0" : "" + WeatherModel.toFahrenheit(0.0));
		}
		if(mTodayNightEditText.getText().toString().equals("")){
			mTodayNightEditText.setText(Settings.isTemperatureUnitsMetric() ? "0" : "" + WeatherModel.toFahrenheit(0.0));
		}

	}

	/**
	 * Binds the view fields. It runs once per created view and must come before any method that
	 * reads them.
	 */
	private void initUI(View v) {		
		mTodayEditText 			 				= (EditText) v.findViewById(R.id.todayEditText);
		mTodayMaxEditText 		 				= (EditText) v.findViewById(R.id.todayMaxEditText);
		mTodayMinEditText 		 				= (EditText) v.findViewById(R.id.todayMinEditText);

		mTodayMorningEditText	 				= (EditText) v.findViewById(R.id.todayMorningEditText);		
		mTodayAfternoonEditText	 				= (EditText) v.findViewById(R.id.todayAfternoonEditText);	
		mTodayEveningEditText	 				= (EditText) v.findViewById(R.id.todayEveningEditText);	
		mTodayNightEditText	 	 				= (EditText) v.findViewById(R.id.todayNightEditText);

		mTomorrowMaxEditText	 				= (EditText) v.findViewById(R.id.tomorrowMaxEditText);
		mTomorrowMinEditText	 				= (EditText) v.findViewById(R.id.tomorrowMinEditText);
		mAfterTomorrowMaxEditText	 			= (EditText) v.findViewById(R.id.afterTomorrowMaxEditText);
		mAfterTomorrowMinEditText	 			= (EditText) v.findViewById(R.id.afterTomorrowMinEditText);

		// The condition buttons, the logo button and the back text get this fragment as their
		// listener here. The +/- buttons are wired separately by setViewId.
		mTodayWeatherConditionsButton 			= (Button) v.findViewById(R.id.todayWeatherConditionsButton);
		mTodayWeatherConditionsButton.setOnClickListener(this);
		mTodayMorningWeatherConditionsButton	= (Button) v.findViewById(R.id.todayMorningWeatherConditionsButton);
		mTodayMorningWeatherConditionsButton.setOnClickListener(this);
		mTodayAfternoonWeatherConditionsButton	= (Button) v.findViewById(R.id.todayAfternoonWeatherConditionsButton);
		mTodayAfternoonWeatherConditionsButton.setOnClickListener(this);
		mTodayEveningWeatherConditionsButton	= (Button) v.findViewById(R.id.todayEveningWeatherConditionsButton);
		mTodayEveningWeatherConditionsButton.setOnClickListener(this);
		mTodayNightWeatherConditionsButton 		= (Button) v.findViewById(R.id.todayNightWeatherConditionsButton);
		mTodayNightWeatherConditionsButton.setOnClickListener(this);
		mTomorrowWeatherConditionsButton 		= (Button) v.findViewById(R.id.tomorrowWeatherConditionsButton);
		mTomorrowWeatherConditionsButton.setOnClickListener(this);
		mAfterTomorrowWeatherConditionsButton 	= (Button) v.findViewById(R.id.afterTomorrowWeatherConditionsButton);
		mAfterTomorrowWeatherConditionsButton.setOnClickListener(this);

		mCustomLogoButton = (Button) v.findViewById(R.id.setCustomLogoButton);
		mCustomLogoButton.setOnClickListener(this);

		mCustomLogoPreview	= (ImageView) v.findViewById(R.id.customLogoPreview);	

		TextView textBack = (TextView) v.findViewById(R.id.textBack);
		textBack.setOnClickListener(this);
	}

	/**
	 * Matches the button's text against the table and writes the label and its icon name into the
	 * model slot chosen by the button's id. Text that is not in the table leaves that slot
	 * unchanged.
	 */
	private void detectButtonWeatherCondition(Button buttonWeatherCondition, String weatherNameTable[]){
		int weatherConditionButtonID = buttonWeatherCondition.getId();
		final WeatherModel weatherModel = ModelFacade.getWeatherModel();

		weatherModel.getMyDay().getHour();
		weatherModel.getDayPlanner().getTime();

		for (int i = 0; i < weatherNameTable.length; i ++){
			// The match is exact, including case and spaces, so 'Clear' and 'Clear ' are separate
			// entries that give 'clear' and 'nt_clear'.
			if(buttonWeatherCondition.getText().toString().equals(weatherNameTable[i])){
				String handledName = handleIconNameException(weatherNameTable[i]);

				// The id is compared with each of the seven condition buttons to pick the matching
				// pair of setters.
				if(weatherConditionButtonID == mTodayWeatherConditionsButton.getId()){
					mWeatherManModel.setTodayWeather(weatherNameTable[i]);
					mWeatherManModel.setTodayWeatherIcon(handledName);
				} else if(weatherConditionButtonID == mTodayMorningWeatherConditionsButton.getId()){
					mWeatherManModel.setTodayMorningWeather(weatherNameTable[i]);
					mWeatherManModel.setTodayMorningWeatherIcon(handledName);
				} else if(weatherConditionButtonID == mTodayAfternoonWeatherConditionsButton.getId()){
					mWeatherManModel.setTodayAfternoonWeather(weatherNameTable[i]);
					mWeatherManModel.setTodayAfternoonWeatherIcon(handledName);
				} else if(weatherConditionButtonID == mTodayEveningWeatherConditionsButton.getId()){
					mWeatherManModel.setTodayEveningWeather(weatherNameTable[i]);
					mWeatherManModel.setTodayEveningWeatherIcon(handledName);
				} else if(weatherConditionButtonID == mTodayNightWeatherConditionsButton.getId()){
					mWeatherManModel.setTodayNightWeather(weatherNameTable[i]);
					mWeatherManModel.setTodayNightWeatherIcon(handledName);
				} else if(weatherConditionButtonID == mTomorrowWeatherConditionsButton.getId()){
					mWeatherManModel.setTomorrowWeather(weatherNameTable[i]);
					mWeatherManModel.setTomorrowWeatherIcon(handledName);
				} else if(weatherConditionButtonID == mAfterTomorrowWeatherConditionsButton.getId()){
					mWeatherManModel.setAfterTomorrowWeather(weatherNameTable[i]);
					mWeatherManModel.setAfterTomorrowWeatherIcon(handledName);
				}
			}
		}
	}

	/**
	 * Temperatures are always saved in Celsius. In Fahrenheit mode each field is converted first.
	 * Empty fields are set to "0" first; any other text must hold a number, or Float.valueOf
	 * throws. Icon names are derived from the
	 * button text, so "Partly Cloudy " is saved as "nt_partlycloudy".
	 */
	private void saveWeatherToSharedPref() {	
		float todayWeather = 0;
		float todayMaxWeather = 0;
		float todayMinWeather = 0;

		float tomorrowMaxWeather = 0;
		float tomorrowMinWeather = 0;

		float todayAfterTomorrowMaxWeather = 0;
		float todayAfterTomorrowMinWeather = 0;

		float todayMorningWeather = 0;
		float todayAfternoonWeather = 0;
		float todayEveningWeather = 0;
		float todayNightWeather = 0;

		checkEmptyEditText(mTodayEditText);
		checkEmptyEditText(mTodayMaxEditText);
		checkEmptyEditText(mTodayMinEditText);
		checkEmptyEditText(mTomorrowMaxEditText);
		checkEmptyEditText(mTomorrowMinEditText);
		checkEmptyEditText(mAfterTomorrowMaxEditText);
		checkEmptyEditText(mAfterTomorrowMinEditText);
		checkEmptyEditText(mTodayMorningEditText);
		checkEmptyEditText(mTodayAfternoonEditText);
		checkEmptyEditText(mTodayEveningEditText);
		checkEmptyEditText(mTodayNightEditText);

		if(Settings.isTemperatureUnitsMetric()){
			todayWeather = Float.valueOf(mTodayEditText.getText().toString());
			todayMaxWeather = Float.valueOf(mTodayMaxEditText.getText().toString());
			todayMinWeather = Float.valueOf(mTodayMinEditText.getText().toString());

			tomorrowMaxWeather = Float.valueOf(mTomorrowMaxEditText.getText().toString());
			tomorrowMinWeather = Float.valueOf(mTomorrowMinEditText.getText().toString());

			todayAfterTomorrowMaxWeather = Float.valueOf(mAfterTomorrowMaxEditText.getText().toString());
			todayAfterTomorrowMinWeather = Float.valueOf(mAfterTomorrowMinEditText.getText().toString());

			todayMorningWeather = Float.valueOf(mTodayMorningEditText.getText().toString());
			todayAfternoonWeather = Float.valueOf(mTodayAfternoonEditText.getText().toString());
			todayEveningWeather = Float.valueOf(mTodayEveningEditText.getText().toString());
			todayNightWeather =  Float.valueOf(mTodayNightEditText.getText().toString());

		} else {
			todayWeather = WeatherModel.toCelsius(Float.valueOf(mTodayEditText.getText().toString()));
			todayMaxWeather = WeatherModel.toCelsius(Float.valueOf(mTodayMaxEditText.getText().toString()));
			todayMinWeather = WeatherModel.toCelsius(Float.valueOf(mTodayMinEditText.getText().toString()));

			tomorrowMaxWeather = WeatherModel.toCelsius(Float.valueOf(mTomorrowMaxEditText.getText().toString()));
			tomorrowMinWeather = WeatherModel.toCelsius(Float.valueOf(mTomorrowMinEditText.getText().toString()));

			todayAfterTomorrowMaxWeather = WeatherModel.toCelsius(Float.valueOf(mAfterTomorrowMaxEditText.getText().toString()));
			todayAfterTomorrowMinWeather = WeatherModel.toCelsius(Float.valueOf(mAfterTomorrowMinEditText.getText().toString()));

			todayMorningWeather = WeatherModel.toCelsius(Float.valueOf(mTodayMorningEditText.getText().toString()));
			todayAfternoonWeather = WeatherModel.toCelsius(Float.valueOf(mTodayAfternoonEditText.getText().toString()));
			todayEveningWeather = WeatherModel.toCelsius(Float.valueOf(mTodayEveningEditText.getText().toString()));
			todayNightWeather =  WeatherModel.toCelsius(Float.valueOf(mTodayNightEditText.getText().toString()));
		}

		// The editor comes from initializeWith, so that must have run first. Condition values are
		// saved as both the label text and its derived icon name.
		mWeatherManModelEditor.saveTodayTemperature(todayWeather);
		mWeatherManModelEditor.saveTodayMaxTemperature(todayMaxWeather);
		mWeatherManModelEditor.saveTodayMinTemperature(todayMinWeather);

		mWeatherManModelEditor.saveTodayWeather(mTodayWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTodayWeatherIcon(handleIconNameException(
				mTodayWeatherConditionsButton.getText().toString()) );

		mWeatherManModelEditor.saveTodayMorningTemperature(todayMorningWeather);
		mWeatherManModelEditor.saveTodayMorningWeather(mTodayMorningWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTodayMorningWeatherIcon(handleIconNameException(
				mTodayMorningWeatherConditionsButton.getText().toString()) );

		mWeatherManModelEditor.saveTodayAfternoonTemperature(todayAfternoonWeather);
		mWeatherManModelEditor.saveTodayAfternoonWeather(mTodayAfternoonWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTodayAfternoonWeatherIcon(handleIconNameException(
				mTodayAfternoonWeatherConditionsButton.getText().toString()) );

		mWeatherManModelEditor.saveTodayEveningTemperature(todayEveningWeather);
		mWeatherManModelEditor.saveTodayEveningWeather(mTodayEveningWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTodayEveningWeatherIcon(handleIconNameException(
				mTodayEveningWeatherConditionsButton.getText().toString()) );

		mWeatherManModelEditor.saveTodayNightTemperature(todayNightWeather);
		mWeatherManModelEditor.saveTodayNightWeather(mTodayNightWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTodayNightWeatherIcon(handleIconNameException(
				mTodayNightWeatherConditionsButton.getText().toString()) );

		mWeatherManModelEditor.saveTomorrowMaxTemperature(tomorrowMaxWeather);
		mWeatherManModelEditor.saveTomorrowMinTemperature(tomorrowMinWeather);

		mWeatherManModelEditor.saveTomorrowWeather(mTomorrowWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTomorrowWeatherIcon(handleIconNameException(
				mTomorrowWeatherConditionsButton.getText().toString()) );

		mWeatherManModelEditor.saveAfterTomorrowMaxTemperature(todayAfterTomorrowMaxWeather);
		mWeatherManModelEditor.saveAfterTomorrowMinTemperature(todayAfterTomorrowMinWeather);

		mWeatherManModelEditor.saveAfterTomorrowWeather(mAfterTomorrowWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveAfterTomorrowWeatherIcon(handleIconNameException(
				mAfterTomorrowWeatherConditionsButton.getText().toString()) );
	}

	/**
	 * Rebuilds a display label from a saved icon name. The name is first normalized by
	 * handleIconNameException, then matched with or without 'nt_'. 'nt_mostlycloudy' gives 'Mostly
	 * Cloudy ', 'chancetstorms' gives 'Chance Storms', and unknown names give ''.
	 */
	private String parseRawWeatherIcon(String weatherIcon) {
		String weatherConditionResource = "";
		String handledName = handleIconNameException(weatherIcon);		

		final String NIGTH_CONDITION_RAW = "nt_";
		final String NIGTH_CONDITION_PROPER = " ";

		// Any 'nt_' in the name adds the trailing space that marks night labels in
		// weatherNameTable.
		if(handledName.contains(NIGTH_CONDITION_RAW)){
			weatherConditionResource = NIGTH_CONDITION_PROPER;
		}

		if (handledName.equals("clear")
				|| handledName.equals(NIGTH_CONDITION_RAW + "clear")) {
			return "Clear" + weatherConditionResource;
		} else if (handledName.equals("partlycloudy")
				|| handledName.equals(NIGTH_CONDITION_RAW + "partlycloudy")) {
			return "Partly Cloudy" + weatherConditionResource;
		} else if (handledName.equals("mostlycloudy")
				|| handledName.equals(NIGTH_CONDITION_RAW + "mostlycloudy")) {
			return "Mostly Cloudy" + weatherConditionResource;
		} else if (handledName.equals("chancesleet")
				|| handledName.equals(NIGTH_CONDITION_RAW + "chancesleet")) {
			return "Chance Sleet" + weatherConditionResource;
		} else if (handledName.equals("chanceflurries")
				|| handledName.equals(NIGTH_CONDITION_RAW + "chanceflurries")) {
			return "Chance Flurries" + weatherConditionResource;
		} else if (handledName.equals("fog")
				|| handledName.equals(NIGTH_CONDITION_RAW + "fog")) {
			return "Fog" + weatherConditionResource;
		} else if (handledName.equals("chancetstorms")
				|| handledName.equals(NIGTH_CONDITION_RAW + "chancetstorms")) {
			return "Chance Storms" + weatherConditionResource;
		} else if (handledName.equals("chancerain")
				|| handledName.equals(NIGTH_CONDITION_RAW + "chancerain")) {
			return "Chance Rain" + weatherConditionResource;
		} else if (handledName.equals("cloudy")
				|| handledName.equals(NIGTH_CONDITION_RAW + "cloudy")) {
			return "Cloudy" + weatherConditionResource;
		} else if (handledName.equals("rain")
				|| handledName.equals(NIGTH_CONDITION_RAW + "rain")) {
			return "Rain" + weatherConditionResource;
		} else if (handledName.equals("sleet")
				|| handledName.equals(NIGTH_CONDITION_RAW + "sleet")) {
			return "Sleet" + weatherConditionResource;
		} else if (handledName.equals("snow")
				|| handledName.equals(NIGTH_CONDITION_RAW + "snow")) {
			return "Snow" + weatherConditionResource;
		} else if (handledName.equals("tstorms")
				|| handledName.equals(NIGTH_CONDITION_RAW + "tstorms")) {
			return "Storms" + weatherConditionResource;
		} else {
			return "";
		}
	}

	/**
	 * Draws imageSrc into a new width x height ARGB_8888 bitmap, scaled evenly to fill the width
	 * and centred vertically. Extra height is cropped and missing height is left transparent.
	 * Width and height must be positive for createBitmap.
	 */
	private Bitmap scaleLogoWithRatio(float width, float height, Bitmap imageSrc) {
		Bitmap result = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);

		float imageWidth = imageSrc.getWidth();
		float imageHeight = imageSrc.getHeight();
		Canvas canvas = new Canvas(result);
		// Example: a 200 x 100 target and a 400 x 400 source give ratio 0.5, so the image becomes
		// 200 x 200. The offset is (100 - 200) / 2 = -50, which crops 50 px at the top and 50 px
		// at the bottom.
		float ratio = width / imageWidth;

		Matrix matrix = new Matrix();
		matrix.postTranslate(0, (height - ratio * imageHeight) / 2); //fill the whole width with the image.
		// preScale after postTranslate makes the scale apply first, so the offset above is in
		// target pixels.
		matrix.preScale(ratio, ratio);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		canvas.drawBitmap(imageSrc, matrix, paint);

		return result;
	}

	/**
	 * Handles the gallery pick that onClick starts with request code 1. It stores the Uri, then
	 * shows the image in the preview, scaled to the preview's size and rotated by its MediaStore
	 * orientation.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		switch(requestCode) { 
		case 1:
			// 0 is RESULT_CANCELED; any other result that carries a data Uri is accepted.
			if (resultCode != 0) {
				Uri selectedImage = imageReturnedIntent.getData();

				if (selectedImage == null) {
					return;
				}

				try {
					// The path is stored before decoding, so it stays set even if loading or
					// scaling throws in the block below.
					Settings.setWeathermanCustomLogoPath(selectedImage.toString());

					if (mCustomLogoPreview != null) {
						FragmentActivity fragmentActivity = getActivity();
						ContentResolver cResolver = fragmentActivity.getContentResolver();
						Bitmap imageSrc = MediaStore.Images.Media.getBitmap(cResolver, selectedImage);						
						// The bitmap is scaled to the preview's current size, so the preview must
						// already be laid out with non-zero width and height.
						imageSrc = scaleLogoWithRatio(mCustomLogoPreview.getWidth(), mCustomLogoPreview.getHeight(), imageSrc);

						// A non-zero orientation rotates the scaled bitmap by that many degrees.
						// Each of the two getOrientation calls runs its own MediaStore query.
						if (getOrientation(getAppContext() , selectedImage) != 0) {
							Matrix matrix = new Matrix();
							matrix.postRotate(getOrientation(getAppContext(), selectedImage));
							// The previous rotated bitmap is recycled before it is replaced.
							if (rotateImage != null) {
								rotateImage.recycle();
							}
							rotateImage = null;
							rotateImage = Bitmap.createBitmap(imageSrc, 0, 0,
									imageSrc.getWidth(), imageSrc.getHeight(), matrix, false);

							mCustomLogoPreview.setImageBitmap(rotateImage);
						} else {
							mCustomLogoPreview.setImageBitmap(imageSrc);
						}

					}				
				} catch (Exception e) {						
				}
			}
		}
	}

	/**
	 * Returns from this screen to the menu. It resets the drawer listener and swaps the menu frame
	 * back to the host's menu fragment with the anim_right_in and anim_right_out animations. It
	 * then reopens the menu, saves the fields, applies the edits while the override is enabled and
	 * reloads the skin.
	 */
	@Override
	public boolean onBackPressed() {		
		mFragment.closeDrawerListenerEmpty();
		getActivity().getSupportFragmentManager().beginTransaction()
			.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out)
			.replace(R.id.menu_frame, mFragment.mMenu).commit();				
		getSlidingFragmentActivity().showMenu();

		// Saving runs even when the override is disabled. When it is enabled, setSelectedWeather
		// also updates the model and saves again.
		saveWeatherToSharedPref();

		if(!Settings.isWeathermanDisabled()){
			setSelectedWeather();
		}

		reloadSkin();
		return true;
	}	

	private SkinsManager getSkinsManager() {		
		SkinsManager manager = (mFragment != null) ? mFragment.mSkinsManager : null;
		return manager;
	}

	/**
	 * Does nothing when mFragment is unset, because getSkinsManager then returns null.
	 */
	private void reloadSkin() {		
		SkinsManager skinsManager = getSkinsManager();
		if (skinsManager != null) {
			skinsManager.reloadSkin();
		}
	}
}
