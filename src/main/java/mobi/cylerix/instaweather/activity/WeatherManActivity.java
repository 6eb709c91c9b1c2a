/*
 * Lets the user override the shown forecast by hand. The user sets temperatures for today, four
 * parts of today, tomorrow and the day after, picks condition labels from a dialog, and can choose
 * an optional custom logo from the gallery. onCreate first runs a day-based expiry check on the
 * stored weatherman date. It then binds the views, shows the layouts that match the Settings
 * flags, and fills the fields either from the live WeatherModel or from the WeatherManModel, the
 * live one being used while its today temperature is -999. setSelectedWeather and
 * saveWeatherToSharedPref read the fields back, convert between Celsius and Fahrenheit according
 * to the unit setting, and push the values into the model and its editor. Labels become icon names
 * through handleIconNameException and turn back into labels through parseRawWeatherIcon. Every
 * click and switch change sets RESULT_OK with REFRESH_SKINS_ACTION on the activity result.
 */
package mobi.cylerix.instaweather.activity;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.data.wunderground.skins.MyDayVO;
import mobi.cylerix.instaweather.dialog.weatherman_dialog.WeatherIconsDialog;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherManModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.ResourcesUtils;
import mobi.cylerix.instaweather.utils.Utils;

/**
 * One listener instance serves every +/- button, every condition button, the logo button and both
 * switches, telling them apart by view id.
 */
public class WeatherManActivity extends AppCompatActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Toolbar switch; checked means the weatherman is enabled, the inverse of the stored disabled
	 * flag.
	 */
	private SwitchCompat mWeatherManSwitch;
	/**
	 * Checked means the custom logo is enabled, again the inverse of the stored disabled flag,
	 * which onCheckedChanged flips.
	 */
	private SwitchCompat mCustomLogoSwitch;

	/**
	 * Action put on the result intent on every click and switch change, so the calling activity
	 * can tell it should refresh.
	 */
	public static final String REFRESH_SKINS_ACTION = "REFRESH_SKINS_ACTION";

	private Button mCustomLogoButton;
	/**
	 * Bound in initUI; both setCustomLogoVisibility's disabled branch and onActivityResult
	 * null-check it before use.
	 */
	public ImageView mCustomLogoPreview;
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
	private Button mTodayWeatherConditionsButton;
	private Button mTodayMorningWeatherConditionsButton;
	private Button mTodayAfternoonWeatherConditionsButton;
	private Button mTodayEveningWeatherConditionsButton;
	private Button mTodayNightWeatherConditionsButton;

	private Button mTomorrowWeatherConditionsButton;
	private Button mAfterTomorrowWeatherConditionsButton;
	private Toolbar mToolbar;

	//Buttons raising and lowering the temperatures
	int[] mButtonsId = {R.id.todayTempDecr, R.id.todayTempIncr, R.id.todayMaxTempDecr,
			R.id.todayMaxTempIncr, R.id.todayMinTempDecr, R.id.todayMinTempIncr,R.id.todayMorningTempDecr, R.id.todayMorningTempIncr,
			R.id.todayAfternoonTempDecr, R.id.todayAfternoonTempIncr, R.id.todayEveningTempDecr,R.id.todayEveningTempIncr, R.id.todayNightTempDecr,
			R.id.todayNightTempIncr,R.id.tomorrowMaxTempDecr, R.id.tomorrowMaxTempIncr, R.id.tomorrowMinTempDecr,
			R.id.tomorrowMinTempIncr, R.id.afterTomorrowMaxTempDecr,
			R.id.afterTomorrowMaxTempIncr, R.id.afterTomorrowMinTempDecr,
			R.id.afterTomorrowMinTempIncr};

	/**
	 * Static, so one rotated preview is shared across instances; it is recycled before being
	 * replaced in onActivityResult.
	 */
	private static Bitmap rotateImage = null;

	/**
	 * Model whose setters and getters setSelectedWeather and setWeatherOnListFragment use; a today
	 * temperature of -999 makes the fields come from the live forecast instead.
	 */
	private WeatherManModel mWeatherManModel;
	/**
	 * Obtained once in onCreate; every save* call in saveWeatherToSharedPref goes through this
	 * editor.
	 */
	private WeatherManModel.Editor mWeatherManModelEditor;

	/**
	 * One intent reused for every result; setIntentAction only resets its action and calls
	 * setResult again.
	 */
	private Intent mWeatherChangedIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Expiry check runs before any view is bound, so a disabled flag it sets is what initUI
		// and setWeathermanVisibility then show.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_weatherman);
		weatherManDeactivateTimer();

		// Must come before initUI, which looks up the weatherman switch inside mToolbar.
		setToolbar();

		mWeatherManModel = ModelFacade.getWeatherManModel();
		mWeatherManModelEditor = mWeatherManModel.getEditor(this);

		// Binds every field that the null guard in setWeatherOnListFragment and the unguarded
		// branch of setCustomLogoVisibility depend on.
		initUI();
		setWeathermanVisibility();
		setCustomLogoVisibility();
		// Registers this activity for each +/- id; every id in mButtonsId has a matching case in
		// onClick.
		setViewId(mButtonsId);
		// Filled once here, not on each resume, so edits survive a return from the gallery.
		setWeatherOnListFragment();
	}

	//Receiving image orientation from the media store
	public static int getOrientation(final Context context, final Uri photoUri) {
		// Reads only the orientation column; anything other than exactly one row returns -1, and
		// the cursor is closed on both paths.
		final String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
		final Cursor cursor = context.getContentResolver().query(photoUri, projection, null, null, null);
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
	 * Turns the weatherman off and records the given "yearDay year" string as the new reference
	 * date.
	 */
	private void modifySharedDate(String date) {
		Settings.setWeathermanDisabled(true);
		Settings.setWeathermanDate(date);
	}

	private void weatherManDeactivateTimer() {
		// The stored date must be "<yearDay> <year>" split at its last space; text with no space
		// or with non-numeric parts throws here, before any view exists.
		int savedYearDay = Integer.valueOf(Settings.getWeathermanDate().substring(0,
				Settings.getWeathermanDate().lastIndexOf(" ")));
		int savedYear = Integer.valueOf(Settings.getWeathermanDate().substring(Settings.getWeathermanDate()
				.lastIndexOf(" ") + 1, Settings.getWeathermanDate().length()));
		Time time = new Time();
		time.setToNow();
		String today = time.yearDay + " " + time.year;

		// A change of year disables the weatherman whatever the day.
		if (time.year != savedYear) {
			modifySharedDate(today);
		} else if (time.yearDay >= savedYearDay + 2) {
			modifySharedDate(today);
		} else if (time.yearDay == savedYearDay) {
			Settings.setWeathermanDate(today);
		} else if (time.hour >= 6) {
			modifySharedDate(today);
		}
	}

	private void setViewId(int[] id) {
		// Any id missing from the inflated layout makes findViewById return null and throws here.
		for (int Id : id) {
			findViewById(Id).setOnClickListener(this);
		}
	}

	/**
	 * Converts the field's °F without rounding, so the Fahrenheit copy rebuilt from the saved
	 * Celsius gives back the whole degree typed: 74 gives 23.33, which reads back as 74.
	 */
	private static float fahrenheitToCelsius(EditText editText) {
		return (Float.valueOf(editText.getText().toString()) - 32) * 5 / 9;
	}

	private String decrementValueFromEditText(String value) {
		// Empty text is returned unchanged; otherwise the text must be an integer, so "23.5"
		// throws NumberFormatException, while "-1" gives "-2".
		String decrementedValue = value;

		if (!value.equals("")) {
			decrementedValue = String.valueOf(Integer.parseInt(value) - 1);
		}

		return decrementedValue;
	}

	private String incrementValueFromEditText(String value) {
		// Same rules as the decrement: "" stays "", "5" gives "6", and non-integer text throws.
		String incrementedValue = value;

		if (!value.equals("")) {
			incrementedValue = String.valueOf(Integer.parseInt(value) + 1);
		}

		return incrementedValue;
	}

	private String handleIconNameException(String iconName) {
		String night = "nt_";

		// A trailing space marks the night form of a label: "Partly Cloudy " becomes
		// "nt_partlycloudy".
		if (iconName.endsWith(" ")) {
			iconName = night + iconName.toLowerCase().replace(" ", "");
		}

		// Spaces are stripped and case is lowered, so "Chance of Rain" becomes "chanceofrain"
		// before the rewrites below.
		String exceptionWeather = iconName.replace(" ", "").toLowerCase();

		// The tstorms guard keeps an already correct name from becoming "ttstorms":
		// "nt_chancestorms" becomes "nt_chancetstorms", while "tstorms" is left alone.
		if (exceptionWeather.contains("storms") && !exceptionWeather.contains("tstorms")) {
			exceptionWeather = exceptionWeather.replace("storms", "tstorms");
		}

		// Each rewrite below replaces a label name with its icon name only when that substring is
		// present, keeping any "nt_" prefix.
		if (exceptionWeather.contains("scatteredclouds")) {
			exceptionWeather = exceptionWeather.replace("scatteredclouds", "partlycloudy");
		}

		if (exceptionWeather.contains("hazy")) {
			exceptionWeather = exceptionWeather.replace("hazy", "mostlycloudy");
		}

		if (exceptionWeather.contains("overcast")) {
			exceptionWeather = exceptionWeather.replace("overcast", "cloudy");
		}

		if (exceptionWeather.contains("patchesoffog")) {
			exceptionWeather = exceptionWeather.replace("patchesoffog", "fog");
		}

		// "chanceofrain" becomes "chancerain", the form parseRawWeatherIcon matches.
		if (exceptionWeather.contains("chanceofrain")) {
			exceptionWeather = exceptionWeather.replace("chanceofrain", "chancerain");
		}

		return exceptionWeather;
	}

	private void checkEmptyEditText(EditText editText) {

		// Only fully empty text is replaced; whitespace or other non-numeric text is left for the
		// parse to reject.
		if (editText.getText().toString().equals("")) {
			editText.setText("0");
		}
	}

	// Empty fields become "0" before parsing, since Double.valueOf and Float.valueOf throw on empty text.
	private void checkEmptyEditTexts() {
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
	}

	private void setWeathermanVisibility() {
		// Follows the stored flag, not the switch, so callers update Settings before calling it.
		LinearLayout weatherManLayout = (LinearLayout) findViewById(R.id.weatherManLayout);

		if (Settings.isWeathermanDisabled()) {
			weatherManLayout.setVisibility(View.GONE);
		} else {
			weatherManLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setCustomLogoVisibility() {

		// The null check covers only this branch; the enabled branch uses both views directly, so
		// it must run after initUI.
		if (Settings.isWeathermanCustomLogoDisabled()) {
			if (mCustomLogoButton != null && mCustomLogoPreview != null) {
				mCustomLogoButton.setVisibility(View.INVISIBLE);
				mCustomLogoPreview.setVisibility(View.INVISIBLE);
			}
		} else {
			mCustomLogoButton.setVisibility(View.VISIBLE);
			mCustomLogoPreview.setVisibility(View.VISIBLE);
			String uriPath = Settings.getWeathermanCustomLogoPath();
			// An empty stored path means no logo has been chosen, and the views stay visible with
			// whatever preview they hold.
			if (!uriPath.equals("")) {
				//Turned "unparsed" path onto "parsed" one
				final String parsedPath = Utils.filePathToUri(this, uriPath);
				if (parsedPath != null && !parsedPath.equals("")) {
					// BitmapFactory.decodeFile returns null for an unreadable file, and passing
					// null to setImageBitmap clears the preview.
					final Bitmap options = BitmapFactory.decodeFile(new File(parsedPath).getAbsolutePath());
					mCustomLogoPreview.setImageBitmap(options);
				} else {
					//If non-existent image is found, it shouldn't be in the way of app usage
					Settings.setWeathermanCustomLogoPath("");
					mCustomLogoButton.setVisibility(View.INVISIBLE);
					mCustomLogoPreview.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	private void hideSoftKeyboard() {
		// Called by setSelectedWeather before it reads the fields; it hides the keyboard against
		// each temperature field's window token.
		InputMethodManager inputManager = (InputMethodManager) WeatherManActivity.this.
				getSystemService(Context.INPUT_METHOD_SERVICE);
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

	@Override
	public void onClick(View view) {

		// Each +/- case changes its field by one in whatever unit the field shows; each condition
		// case opens the picker for that button.
		switch (view.getId()) {
			//We start handling with buttons responsible for manual modifying temperature and choosing weather icons
			case R.id.todayTempDecr:
				mTodayEditText.setText(decrementValueFromEditText(mTodayEditText.getText().toString()));
				break;

			case R.id.todayTempIncr:
				mTodayEditText.setText(incrementValueFromEditText(mTodayEditText.getText().toString()));
				break;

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

			case R.id.todayWeatherConditionsButton:
				showWeatherManDialog(mTodayWeatherConditionsButton);
				break;

			case R.id.todayMorningTempDecr:
				mTodayMorningEditText.setText(decrementValueFromEditText(mTodayMorningEditText.getText().toString()));
				break;

			case R.id.todayMorningTempIncr:
				mTodayMorningEditText.setText(incrementValueFromEditText(mTodayMorningEditText.getText().toString()));
				break;

			case R.id.todayMorningWeatherConditionsButton:
				showWeatherManDialog(mTodayMorningWeatherConditionsButton);
				break;

			case R.id.todayAfternoonTempDecr:
				mTodayAfternoonEditText.setText(decrementValueFromEditText(mTodayAfternoonEditText.getText().toString()));
				break;

			case R.id.todayAfternoonTempIncr:
				mTodayAfternoonEditText.setText(incrementValueFromEditText(mTodayAfternoonEditText.getText().toString()));
				break;

			case R.id.todayAfternoonWeatherConditionsButton:
				showWeatherManDialog(mTodayAfternoonWeatherConditionsButton);
				break;

			case R.id.todayEveningTempDecr:
				mTodayEveningEditText.setText(decrementValueFromEditText(mTodayEveningEditText.getText().toString()));
				break;

			case R.id.todayEveningTempIncr:
				mTodayEveningEditText.setText(incrementValueFromEditText(mTodayEveningEditText.getText().toString()));
				break;

			case R.id.todayEveningWeatherConditionsButton:
				showWeatherManDialog(mTodayEveningWeatherConditionsButton);
				break;

			case R.id.todayNightTempDecr:
				mTodayNightEditText.setText(decrementValueFromEditText(mTodayNightEditText.getText().toString()));
				break;

			case R.id.todayNightTempIncr:
				mTodayNightEditText.setText(incrementValueFromEditText(mTodayNightEditText.getText().toString()));
				break;

			case R.id.todayNightWeatherConditionsButton:
				showWeatherManDialog(mTodayNightWeatherConditionsButton);
				break;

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

			case R.id.tomorrowWeatherConditionsButton:
				showWeatherManDialog(mTomorrowWeatherConditionsButton);
				break;

			case R.id.afterTomorrowMaxTempDecr:
				mAfterTomorrowMaxEditText.setText(decrementValueFromEditText
						(mAfterTomorrowMaxEditText.getText().toString()));
				break;

			case R.id.afterTomorrowMaxTempIncr:
				mAfterTomorrowMaxEditText.setText(incrementValueFromEditText
						(mAfterTomorrowMaxEditText.getText().toString()));
				break;

			case R.id.afterTomorrowMinTempDecr:
				mAfterTomorrowMinEditText.setText(decrementValueFromEditText
						(mAfterTomorrowMinEditText.getText().toString()));
				break;

			case R.id.afterTomorrowMinTempIncr:
				mAfterTomorrowMinEditText.setText(incrementValueFromEditText
						(mAfterTomorrowMinEditText.getText().toString()));
				break;

			case R.id.afterTomorrowWeatherConditionsButton:
				showWeatherManDialog(mAfterTomorrowWeatherConditionsButton);
				break;

			case R.id.setCustomLogoButton:
				// Request code 1 is the one onActivityResult checks before handling the picked
				// image.
				Intent pictureActionIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				pictureActionIntent.setType("image/*");
				// The extra asks the gallery to return data as well as the URI; onActivityResult
				// reads only getData().
				pictureActionIntent.putExtra("return-data", true);
				startActivityForResult(pictureActionIntent, 1);
				break;

		}

		// Runs for every click, including ids without a case, so leaving the screen always reports
		// RESULT_OK with the refresh action.
		setIntentAction();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The on layout is shown first, then swapped back when the switch is turned off; the
		// stored flag is always the inverse of isChecked.
		if (buttonView.getId() == R.id.toolbar_switch) {
			findViewById(R.id.weatherman_on_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.weatherman_off_layout).setVisibility(View.GONE);
			// Setting the same state again does not notify the listener, since CompoundButton only
			// calls it on a change.
			this.mWeatherManSwitch.setChecked(isChecked);
			Settings.setWeathermanDisabled(!isChecked);
			if (!isChecked) {
				// Turning off saves the current fields first, so the values typed so far are kept
				// for the next time it is turned on.
				saveWeatherToSharedPref();
				findViewById(R.id.weatherman_on_layout).setVisibility(View.GONE);
				findViewById(R.id.weatherman_off_layout).setVisibility(View.VISIBLE);
			}
			setWeathermanVisibility();
		}

		if (buttonView.getId() == R.id.btnCustomLogoSwitch) {
			// Flips the stored flag instead of using isChecked, so the switch and flag must start
			// in step, which initUI ensures by setting the switch before attaching the listener.
			Settings.setWeathermanCustomLogoDisabled(!Settings.isWeathermanCustomLogoDisabled());
			// Mirrors the flag just flipped: if disabled was true and the user turns the switch
			// on, the flag becomes false and the switch is already checked, so nothing fires
			// again.
			mCustomLogoSwitch.setChecked(Settings.isWeathermanCustomLogoDisabled() ? false : true);
			setCustomLogoVisibility();
		}

		setIntentAction();
	}

	private void setIntentAction() {
		// The same intent object is reused, so repeated calls only overwrite the action and
		// result.
		mWeatherChangedIntent.setAction(REFRESH_SKINS_ACTION);
		setResult(Activity.RESULT_OK, mWeatherChangedIntent);
	}

	private void showWeatherManDialog(final Button weatherButton) {
		new Thread(new Runnable() {
			public void run() {
				final WeatherIconsDialog dialog = new WeatherIconsDialog();
				// The picked label is stored only as the button text until setSelectedWeather or
				// saveWeatherToSharedPref read it back.
				dialog.setDialogResult(new WeatherIconsDialog.OnDialogResult() {
					public void finish(String result) {
						weatherButton.setText(result);
					}
				});
				dialog.setListenerPositive(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						// The positive button only closes the dialog; the choice is delivered
						// through the result callback.
						dialog.dismiss();
					}
				});
				dialog.show(getSupportFragmentManager(), null);
			}
		}).start();
	}

	//Setting up temperature values after updating modified edittexts

	public void setSelectedWeather() {
		double today;
		double todayMax;
		double todayMin;
		double tomorrowMax;
		double tomorrowMin;
		double afterTomorrowMax;
		double afterTomorrowMin;
		double todayMorning;
		double todayAfternoon;
		double todayEvening;
		double todayNight;
		double todayFahr;
		double todayMaxFahr;
		double todayMinFahr;
		double tomorrowMaxFahr;
		double tomorrowMinFahr;
		double afterTomorrowMaxFahr;
		double afterTomorrowMinFahr;
		double todayMorningFahr;
		double todayAfternoonFahr;
		double todayEveningFahr;
		double todayNightFahr;

		// Keyboard is hidden before the fields are read; empty fields are then filled with "0" so
		// every parse below succeeds.
		hideSoftKeyboard();

		checkEmptyEditTexts();

		// In metric mode the fields hold Celsius and Fahrenheit is derived; otherwise the fields
		// hold Fahrenheit and Celsius is derived, so the model always receives both.
		if (Settings.isTemperatureUnitsMetric()) {
			today = Double.valueOf(mTodayEditText.getText().toString());
			todayMax = Double.valueOf(mTodayMaxEditText.getText().toString());
			todayMin = Double.valueOf(mTodayMinEditText.getText().toString());
			tomorrowMax = Double.valueOf(mTomorrowMaxEditText.getText().toString());
			tomorrowMin = Double.valueOf(mTomorrowMinEditText.getText().toString());
			afterTomorrowMax = Double.valueOf(mAfterTomorrowMaxEditText.getText().toString());
			afterTomorrowMin = Double.valueOf(mAfterTomorrowMinEditText.getText().toString());
			todayMorning = Double.valueOf(mTodayMorningEditText.getText().toString());
			todayAfternoon = Double.valueOf(mTodayAfternoonEditText.getText().toString());
			todayEvening = Double.valueOf(mTodayEveningEditText.getText().toString());
			todayNight = Double.valueOf(mTodayNightEditText.getText().toString());

			todayFahr = WeatherModel.toFahrenheit(today);
			todayMaxFahr = WeatherModel.toFahrenheit(todayMax);
			todayMinFahr = WeatherModel.toFahrenheit(todayMin);
			tomorrowMaxFahr = WeatherModel.toFahrenheit(tomorrowMax);
			tomorrowMinFahr = WeatherModel.toFahrenheit(tomorrowMin);
			afterTomorrowMaxFahr = WeatherModel.toFahrenheit(afterTomorrowMax);
			afterTomorrowMinFahr = WeatherModel.toFahrenheit(afterTomorrowMin);
			todayMorningFahr = WeatherModel.toFahrenheit(todayMorning);
			todayAfternoonFahr = WeatherModel.toFahrenheit(todayAfternoon);
			todayEveningFahr = WeatherModel.toFahrenheit(todayEvening);
			todayNightFahr = WeatherModel.toFahrenheit(todayNight);
		} else {
			todayFahr = Double.valueOf(mTodayEditText.getText().toString());
			todayMaxFahr = Double.valueOf(mTodayMaxEditText.getText().toString());
			todayMinFahr = Double.valueOf(mTodayMinEditText.getText().toString());
			tomorrowMaxFahr = Double.valueOf(mTomorrowMaxEditText.getText().toString());
			tomorrowMinFahr = Double.valueOf(mTomorrowMinEditText.getText().toString());
			afterTomorrowMaxFahr = Double.valueOf(mAfterTomorrowMaxEditText.getText().toString());
			afterTomorrowMinFahr = Double.valueOf(mAfterTomorrowMinEditText.getText().toString());
			todayMorningFahr = Double.valueOf(mTodayMorningEditText.getText().toString());
			todayAfternoonFahr = Double.valueOf(mTodayAfternoonEditText.getText().toString());
			todayEveningFahr = Double.valueOf(mTodayEveningEditText.getText().toString());
			todayNightFahr = Double.valueOf(mTodayNightEditText.getText().toString());

			// Each Fahrenheit value goes through a float cast before conversion: 74 °F gives about
			// 23.3 °C.
			today = WeatherModel.toCelsius((float) todayFahr);
			todayMax = WeatherModel.toCelsius((float) todayMaxFahr);
			todayMin = WeatherModel.toCelsius((float) todayMinFahr);
			tomorrowMax = WeatherModel.toCelsius((float) tomorrowMaxFahr);
			tomorrowMin = WeatherModel.toCelsius((float) tomorrowMinFahr);
			afterTomorrowMax = WeatherModel.toCelsius((float) afterTomorrowMaxFahr);
			afterTomorrowMin = WeatherModel.toCelsius((float) afterTomorrowMinFahr);
			todayMorning = WeatherModel.toCelsius((float) todayMorningFahr);
			todayAfternoon = WeatherModel.toCelsius((float) todayAfternoonFahr);
			todayEvening = WeatherModel.toCelsius((float) todayEveningFahr);
			todayNight = WeatherModel.toCelsius((float) todayNightFahr);
		}

		// Each setter gets the Celsius value first and the Fahrenheit value second.
		mWeatherManModel.setTodayTemperature(today, todayFahr);
		mWeatherManModel.setTodayMaxTemperature(todayMax, todayMaxFahr);
		mWeatherManModel.setTodayMinTemperature(todayMin, todayMinFahr);
		mWeatherManModel.setTomorrowMaxTemperature(tomorrowMax, tomorrowMaxFahr);
		mWeatherManModel.setTomorrowMinTemperature(tomorrowMin, tomorrowMinFahr);
		mWeatherManModel.setAfterTomorrowMaxTemperature(afterTomorrowMax, afterTomorrowMaxFahr);
		mWeatherManModel.setAfterTomorrowMinTemperature(afterTomorrowMin, afterTomorrowMinFahr);
		mWeatherManModel.setTodayMorningTemperature(todayMorning, todayMorningFahr);
		mWeatherManModel.setTodayAfternoonTemperature(todayAfternoon, todayAfternoonFahr);
		mWeatherManModel.setTodayEveningTemperature(todayEvening, todayEveningFahr);
		mWeatherManModel.setTodayNightTemperature(todayNight, todayNightFahr);

		// A button whose text matches no table entry exactly, trailing space included, leaves that
		// slot's weather and icon unchanged in the model.
		detectButtonWeatherCondition(mTodayWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mTodayMorningWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mTodayAfternoonWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mTodayEveningWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mTodayNightWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mTomorrowWeatherConditionsButton, weatherNameTable);
		detectButtonWeatherCondition(mAfterTomorrowWeatherConditionsButton, weatherNameTable);

		// Saves the fields through the editor, then refills them from the model, truncating each
		// temperature to an int.
		saveWeatherToSharedPref();
		setWeatherOnListFragment();
	}

	//Filling the fields from the current forecast or from the saved weatherman values
	private void setWeatherOnListFragment() {

		// The fields are bound only by initUI, so this returns without effect if called earlier.
		if (mTodayEditText != null && mTodayMaxEditText != null && mTodayMinEditText != null
				&& mTomorrowMaxEditText != null && mTomorrowMinEditText != null
				&& mAfterTomorrowMaxEditText != null && mAfterTomorrowMinEditText != null
				&& mTodayMorningEditText != null && mTodayAfternoonEditText != null && mTodayEveningEditText != null
				&& mTodayNightEditText != null && mTodayWeatherConditionsButton != null
				&& mTomorrowWeatherConditionsButton != null && mAfterTomorrowWeatherConditionsButton != null) {
			final WeatherModel weatherModel = ModelFacade.getWeatherModel();
			final MyDayVO myDay = weatherModel.getMyDay();
			final Forecast7DayVO forecast7Day = weatherModel.getForecast7Day();

			double[] maxTemperature = forecast7Day.getHighTemperature();
			double[] minTemperature = forecast7Day.getLowTemperature();
			int[] dayMyDayTemperature = myDay.getTemperature();

			String[] dayMyDayWeather = myDay.getWeather();

			String[] dayMyDayHour = myDay.getHour();

			String[] dayForecastWeather = forecast7Day.getWeather();

			// A today temperature of -999 in the model selects the live forecast; any other value
			// selects the weatherman's own values.
			if (mWeatherManModel.getTodayTemperature() == -999) {
				// The weatherman flag is forced off while the live WeatherModel is read, and it is
				// switched back on afterwards only if it was on before.
				boolean weathermanChangeBack = !Settings.isWeathermanDisabled();

				if (weathermanChangeBack) {
					Settings.setWeathermanDisabled(true);
				}

				// The int cast truncates toward zero: 23.7 shows as "23" and -2.5 as "-2".
				mTodayEditText.setText("" + (int) weatherModel.getTemperature());
				mTodayMaxEditText.setText("" + (int) weatherModel.getTemperatureMax());
				mTodayMinEditText.setText("" + (int) weatherModel.getTemperatureMin());

				// Index 1 is tomorrow and index 2 the day after, so the forecast arrays need at
				// least three entries.
				mTomorrowMaxEditText.setText("" + (int) maxTemperature[1]);
				mTomorrowMinEditText.setText("" + (int) minTemperature[1]);

				mAfterTomorrowMaxEditText.setText("" + (int) maxTemperature[2]);
				mAfterTomorrowMinEditText.setText("" + (int) minTemperature[2]);

				// Scans the first four day slots and fills a part of the day when the slot's hour
				// label equals its localized breakfast, lunch, dinner or party string; unmatched
				// parts keep their text.
				for (int i = 0; i < 4; i++) {

					if (dayMyDayHour[i].equals(ResourcesUtils.getString(R.string.breakfast))) {
						mTodayMorningEditText.setText("" + dayMyDayTemperature[i]);
						mTodayMorningWeatherConditionsButton.setText(dayMyDayWeather[i]);
					}

					if (dayMyDayHour[i].equals(ResourcesUtils.getString(R.string.lunch))) {
						mTodayAfternoonEditText.setText("" + dayMyDayTemperature[i]);
						mTodayAfternoonWeatherConditionsButton.setText(dayMyDayWeather[i]);
					}

					if (dayMyDayHour[i].equals(ResourcesUtils.getString(R.string.dinner))) {
						mTodayEveningEditText.setText("" + dayMyDayTemperature[i]);
						mTodayEveningWeatherConditionsButton.setText(dayMyDayWeather[i]);
					}

					if (dayMyDayHour[i].equals(ResourcesUtils.getString(R.string.party))) {
						mTodayNightEditText.setText("" + dayMyDayTemperature[i]);
						mTodayNightWeatherConditionsButton.setText(dayMyDayWeather[i]);
					}
				}

				mTodayWeatherConditionsButton.setText(weatherModel.getWeather());
				mTomorrowWeatherConditionsButton.setText(dayForecastWeather[1]);
				mAfterTomorrowWeatherConditionsButton.setText(dayForecastWeather[2]);

				if (weathermanChangeBack) {
					Settings.setWeathermanDisabled(false);
				}
			} else {

				// Saved branch: temperatures are truncated to ints, and stored icon names are
				// turned back into labels, an unrecognised name giving an empty label.
				mTodayEditText.setText("" + (int) mWeatherManModel.getTodayTemperature());
				mTodayMaxEditText.setText("" + (int) mWeatherManModel.getTodayMaxTemperature());
				mTodayMinEditText.setText("" + (int) mWeatherManModel.getTodayMinTemperature());

				mTomorrowMaxEditText.setText("" + (int) mWeatherManModel.getTomorrowMaxTemperature());
				mTomorrowMinEditText.setText("" + (int) mWeatherManModel.getTomorrowMinTemperature());

				mAfterTomorrowMaxEditText.setText("" + (int) mWeatherManModel.getAfterTomorrowMaxTemperature());
				mAfterTomorrowMinEditText.setText("" + (int) mWeatherManModel.getAfterTomorrowMinTemperature());

				mTodayMorningEditText.setText("" + (int) mWeatherManModel.getTodayMorningTemperature());
				mTodayMorningWeatherConditionsButton.setText("" + parseRawWeatherIcon(mWeatherManModel
						.getTodayMorningWeatherIcon()));
				mTodayAfternoonEditText.setText("" + (int) mWeatherManModel.getTodayAfternoonTemperature());
				mTodayAfternoonWeatherConditionsButton.setText("" + parseRawWeatherIcon(mWeatherManModel
						.getTodayAfternoonWeatherIcon()));
				mTodayEveningEditText.setText("" + (int) mWeatherManModel.getTodayEveningTemperature());
				mTodayEveningWeatherConditionsButton.setText("" + parseRawWeatherIcon(mWeatherManModel
						.getTodayEveningWeatherIcon()));
				mTodayNightEditText.setText("" + (int) mWeatherManModel.getTodayNightTemperature());
				mTodayNightWeatherConditionsButton.setText(parseRawWeatherIcon(mWeatherManModel
						.getTodayNightWeatherIcon()));
				mTodayWeatherConditionsButton.setText(parseRawWeatherIcon(mWeatherManModel
						.getTodayWeatherIcon()));

				mTomorrowWeatherConditionsButton
						.setText(parseRawWeatherIcon(mWeatherManModel.getTomorrowWeatherIcon()));
				mAfterTomorrowWeatherConditionsButton.setText(parseRawWeatherIcon(
						mWeatherManModel.getAfterTomorrowWeatherIcon()));
			}

			// Fallbacks for parts of the day that neither branch filled: "0" in metric, otherwise
			// the text of toFahrenheit(0.0).
			if (mTodayMorningEditText.getText().toString().equals("")) {
				mTodayMorningEditText.setText(Settings.isTemperatureUnitsMetric() ? "0" : "" + WeatherModel
						.toFahrenheit(0.0));
			}
			if (mTodayAfternoonEditText.getText().toString().equals("")) {
				mTodayAfternoonEditText.setText(Settings.isTemperatureUnitsMetric() ? "0" : "" + WeatherModel
						.toFahrenheit(0.0));
			}
			if (mTodayEveningEditText.getText().toString().equals("")) {
				mTodayEveningEditText.setText(Settings.isTemperatureUnitsMetric() ? "0" : "" + WeatherModel
						.toFahrenheit(0.0));
			}
			if (mTodayNightEditText.getText().toString().equals("")) {
				mTodayNightEditText.setText(Settings.isTemperatureUnitsMetric() ? "0" : "" + WeatherModel
						.toFahrenheit(0.0));
			}
		}
	}

	/**
	 * Labels that detectButtonWeatherCondition accepts; a trailing space marks the night form,
	 * which handleIconNameException turns into the "nt_" prefix.
	 */
	private String[] weatherNameTable = {"Clear", "Partly Cloudy", "Mostly Cloudy", "Chance Sleet",
			"Chance Flurries", "Chance Storms", "Clear ", "Partly Cloudy ", "Mostly Cloudy ", "Chance Sleet ",
			"Chance Flurries ", "Chance Storms ", "Fog", "Chance of Rain", "Cloudy", "Rain", "Sleet", "Snow", "Storms"};

	//Initializing application UI at startup
	private void initUI() {
		// Needs mToolbar, so setToolbar must have run first.
		this.mWeatherManSwitch = (SwitchCompat) mToolbar.findViewById(R.id.toolbar_switch);
		this.mWeatherManSwitch.setOnCheckedChangeListener(this);
		// The listener is already attached, so a state change here runs onCheckedChanged before
		// the fields below are bound.
		this.mWeatherManSwitch.setChecked(!Settings.isWeathermanDisabled());

		// The on and off layouts always show opposite states, following the switch.
		if (mWeatherManSwitch.isChecked()) {
			findViewById(R.id.weatherman_off_layout).setVisibility(View.GONE);
			findViewById(R.id.weatherman_on_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.weatherman_off_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.weatherman_on_layout).setVisibility(View.GONE);
		}

		// The custom logo switch lives in the main layout, not in the toolbar.
		mCustomLogoSwitch = (SwitchCompat) findViewById(R.id.btnCustomLogoSwitch);
		// Set before the listener is attached, as the listener toggles the stored flag.
		mCustomLogoSwitch.setChecked(Settings.isWeathermanCustomLogoDisabled() ? false : true);
		mCustomLogoSwitch.setOnCheckedChangeListener(this);

		mTodayEditText = (EditText) findViewById(R.id.todayEditText);
		mTodayMaxEditText = (EditText) findViewById(R.id.todayMaxEditText);
		mTodayMinEditText = (EditText) findViewById(R.id.todayMinEditText);
		mTodayMorningEditText = (EditText) findViewById(R.id.todayMorningEditText);

		mTodayAfternoonEditText = (EditText) findViewById(R.id.todayAfternoonEditText);
		mTodayEveningEditText = (EditText) findViewById(R.id.todayEveningEditText);
		mTodayNightEditText = (EditText) findViewById(R.id.todayNightEditText);

		mTomorrowMaxEditText = (EditText) findViewById(R.id.tomorrowMaxEditText);
		mTomorrowMinEditText = (EditText) findViewById(R.id.tomorrowMinEditText);
		mAfterTomorrowMaxEditText = (EditText) findViewById(R.id.afterTomorrowMaxEditText);
		mAfterTomorrowMinEditText = (EditText) findViewById(R.id.afterTomorrowMinEditText);

		mTodayWeatherConditionsButton = (Button) findViewById(R.id.todayWeatherConditionsButton);
		// Condition buttons are registered here one by one, not through mButtonsId.
		mTodayWeatherConditionsButton.setOnClickListener(this);

		mTodayMorningWeatherConditionsButton = (Button) findViewById(R.id.todayMorningWeatherConditionsButton);
		mTodayMorningWeatherConditionsButton.setOnClickListener(this);

		mTodayAfternoonWeatherConditionsButton = (Button) findViewById(R.id.todayAfternoonWeatherConditionsButton);
		mTodayAfternoonWeatherConditionsButton.setOnClickListener(this);

		mTodayEveningWeatherConditionsButton = (Button) findViewById(R.id.todayEveningWeatherConditionsButton);
		mTodayEveningWeatherConditionsButton.setOnClickListener(this);

		mTodayNightWeatherConditionsButton = (Button) findViewById(R.id.todayNightWeatherConditionsButton);
		mTodayNightWeatherConditionsButton.setOnClickListener(this);

		mTomorrowWeatherConditionsButton = (Button) findViewById(R.id.tomorrowWeatherConditionsButton);
		mTomorrowWeatherConditionsButton.setOnClickListener(this);

		mAfterTomorrowWeatherConditionsButton = (Button) findViewById(R.id.afterTomorrowWeatherConditionsButton);
		mAfterTomorrowWeatherConditionsButton.setOnClickListener(this);

		// The logo button's click starts the gallery pick that onActivityResult completes.
		mCustomLogoButton = (Button) findViewById(R.id.setCustomLogoButton);
		mCustomLogoButton.setOnClickListener(this);
		mCustomLogoPreview = (ImageView) findViewById(R.id.customLogoPreview);
	}

	private void detectButtonWeatherCondition(Button conditionButton, String[] weatherName) {
		// The button is identified by its view id, compared below with each condition button in
		// turn.
		int id = conditionButton.getId();
		WeatherModel weatherModel = ModelFacade.getWeatherModel();
		weatherModel.getMyDay().getHour();
		weatherModel.getDayPlanner().getTime();

		for (String aWeatherName : weatherName) {

			// Only an exact, case-sensitive match with a table entry is stored; every other label
			// is skipped.
			if (!(conditionButton.getText().toString().equals(aWeatherName))) {
				continue;
			}

			// Label and icon name are both written so the model keeps the display text and the
			// icon name together.
			String weatherIcon = handleIconNameException(aWeatherName);

			if (id == mTodayWeatherConditionsButton.getId()) {
				mWeatherManModel.setTodayWeather(aWeatherName);
				mWeatherManModel.setTodayWeatherIcon(weatherIcon);
			} else if (id == mTodayMorningWeatherConditionsButton.getId()) {
				mWeatherManModel.setTodayMorningWeather(aWeatherName);
				mWeatherManModel.setTodayMorningWeatherIcon(weatherIcon);
			} else if (id == mTodayAfternoonWeatherConditionsButton.getId()) {
				mWeatherManModel.setTodayAfternoonWeather(aWeatherName);
				mWeatherManModel.setTodayAfternoonWeatherIcon(weatherIcon);
			} else if (id == mTodayEveningWeatherConditionsButton.getId()) {
				mWeatherManModel.setTodayEveningWeather(aWeatherName);
				mWeatherManModel.setTodayEveningWeatherIcon(weatherIcon);
			} else if (id == mTodayNightWeatherConditionsButton.getId()) {
				mWeatherManModel.setTodayNightWeather(aWeatherName);
				mWeatherManModel.setTodayNightWeatherIcon(weatherIcon);
			} else if (id == mTomorrowWeatherConditionsButton.getId()) {
				mWeatherManModel.setTomorrowWeather(aWeatherName);
				mWeatherManModel.setTomorrowWeatherIcon(weatherIcon);
			} else if (id == mAfterTomorrowWeatherConditionsButton.getId()) {
				mWeatherManModel.setAfterTomorrowWeather(aWeatherName);
				mWeatherManModel.setAfterTomorrowWeatherIcon(weatherIcon);
			}
		}
	}

	//Saving the most recent data from weatherman screen
	private void saveWeatherToSharedPref() {
		float today;
		float todayMax;
		float todayMin;
		float tomorrowMax;
		float tomorrowMin;
		float afterTomorrowMax;
		float afterTomorrowMin;
		float todayMorning;
		float todayAfternoon;
		float todayEvening;
		float todayNight;

		// Empty fields become "0" first; Float.valueOf accepts decimals, unlike the +/- buttons'
		// integer parse.
		checkEmptyEditTexts();
		// Stored values are always Celsius: metric text is parsed as is, Fahrenheit text goes
		// through fahrenheitToCelsius.
		if (Settings.isTemperatureUnitsMetric()) {
			today = Float.valueOf(mTodayEditText.getText().toString());
			todayMax = Float.valueOf(mTodayMaxEditText.getText().toString());
			todayMin = Float.valueOf(mTodayMinEditText.getText().toString());
			tomorrowMax = Float.valueOf(mTomorrowMaxEditText.getText().toString());
			tomorrowMin = Float.valueOf(mTomorrowMinEditText.getText().toString());
			afterTomorrowMax = Float.valueOf(mAfterTomorrowMaxEditText.getText().toString());
			afterTomorrowMin = Float.valueOf(mAfterTomorrowMinEditText.getText().toString());
			todayMorning = Float.valueOf(mTodayMorningEditText.getText().toString());
			todayAfternoon = Float.valueOf(mTodayAfternoonEditText.getText().toString());
			todayEvening = Float.valueOf(mTodayEveningEditText.getText().toString());
			todayNight = Float.valueOf(mTodayNightEditText.getText().toString());
		} else {
			today = fahrenheitToCelsius(mTodayEditText);
			todayMax = fahrenheitToCelsius(mTodayMaxEditText);
			todayMin = fahrenheitToCelsius(mTodayMinEditText);
			tomorrowMax = fahrenheitToCelsius(mTomorrowMaxEditText);
			tomorrowMin = fahrenheitToCelsius(mTomorrowMinEditText);
			afterTomorrowMax = fahrenheitToCelsius(mAfterTomorrowMaxEditText);
			afterTomorrowMin = fahrenheitToCelsius(mAfterTomorrowMinEditText);
			todayMorning = fahrenheitToCelsius(mTodayMorningEditText);
			todayAfternoon = fahrenheitToCelsius(mTodayAfternoonEditText);
			todayEvening = fahrenheitToCelsius(mTodayEveningEditText);
			todayNight = fahrenheitToCelsius(mTodayNightEditText);
		}

		mWeatherManModelEditor.saveTodayTemperature(today);
		mWeatherManModelEditor.saveTodayMaxTemperature(todayMax);
		mWeatherManModelEditor.saveTodayMinTemperature(todayMin);
		// Labels are saved whatever their text, even one not in weatherNameTable, together with
		// the icon name derived from them.
		mWeatherManModelEditor.saveTodayWeather(mTodayWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTodayWeatherIcon(handleIconNameException(mTodayWeatherConditionsButton
				.getText().toString()));

		mWeatherManModelEditor.saveTodayMorningTemperature(todayMorning);
		mWeatherManModelEditor.saveTodayMorningWeather(mTodayMorningWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTodayMorningWeatherIcon(handleIconNameException(
				mTodayMorningWeatherConditionsButton.getText().toString()));

		mWeatherManModelEditor.saveTodayAfternoonTemperature(todayAfternoon);
		mWeatherManModelEditor.saveTodayAfternoonWeather(mTodayAfternoonWeatherConditionsButton
				.getText().toString());
		mWeatherManModelEditor.saveTodayAfternoonWeatherIcon(handleIconNameException(
				mTodayAfternoonWeatherConditionsButton.getText().toString()));

		mWeatherManModelEditor.saveTodayEveningTemperature(todayEvening);
		mWeatherManModelEditor.saveTodayEveningWeather(mTodayEveningWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTodayEveningWeatherIcon(handleIconNameException(
				mTodayEveningWeatherConditionsButton.getText().toString()));

		mWeatherManModelEditor.saveTodayNightTemperature(todayNight);
		mWeatherManModelEditor.saveTodayNightWeather(mTodayNightWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTodayNightWeatherIcon(handleIconNameException(
				mTodayNightWeatherConditionsButton.getText().toString()));

		// Tomorrow and the day after store only max, min and one condition each.
		mWeatherManModelEditor.saveTomorrowMaxTemperature(tomorrowMax);
		mWeatherManModelEditor.saveTomorrowMinTemperature(tomorrowMin);
		mWeatherManModelEditor.saveTomorrowWeather(mTomorrowWeatherConditionsButton.getText().toString());
		mWeatherManModelEditor.saveTomorrowWeatherIcon(handleIconNameException(mTomorrowWeatherConditionsButton
				.getText().toString()));

		mWeatherManModelEditor.saveAfterTomorrowMaxTemperature(afterTomorrowMax);
		mWeatherManModelEditor.saveAfterTomorrowMinTemperature(afterTomorrowMin);
		mWeatherManModelEditor.saveAfterTomorrowWeather(mAfterTomorrowWeatherConditionsButton.getText()
				.toString());
		mWeatherManModelEditor.saveAfterTomorrowWeatherIcon(handleIconNameException(
				mAfterTomorrowWeatherConditionsButton.getText().toString()));
	}

	private String parseRawWeatherIcon(String iconName) {
		// Returns "" when the normalised name matches none of the cases below.
		String weatherName = "";
		String night = "nt_";
		String lowerCase;
		String getNight = "";
		// Normalising first lets both label-style and icon-style names match: "nt_tstorms" and
		// "Storms " both lead to "Storms ".
		lowerCase = handleIconNameException(iconName);

		// An "nt_" anywhere in the name restores the trailing space that marks a night label.
		if (lowerCase.contains(night)) {
			getNight = " ";
		}

		if (lowerCase.equals("clear") || lowerCase.equals(night + "clear")) {
			weatherName = "Clear" + getNight;
		} else if (lowerCase.equals("partlycloudy") || lowerCase.equals(night + "partlycloudy")) {
			weatherName = "Partly Cloudy" + getNight;
		} else if (lowerCase.equals("mostlycloudy") || lowerCase.equals(night + "mostlycloudy")) {
			weatherName = "Mostly Cloudy" + getNight;
		} else if (lowerCase.equals("chancesleet") || lowerCase.equals(night + "chancesleet")) {
			weatherName = "Chance Sleet" + getNight;
		} else if (lowerCase.equals("chanceflurries") || lowerCase.equals(night + "chanceflurries")) {
			weatherName = "Chance Flurries" + getNight;
		} else if (lowerCase.equals("fog") || lowerCase.equals(night + "fog")) {
			weatherName = "Fog" + getNight;
		} else if (lowerCase.equals("chancetstorms") || lowerCase.equals(night + "chancetstorms")) {
			weatherName = "Chance Storms" + getNight;
		} else if (lowerCase.equals("chancerain") || lowerCase.equals(night + "chancerain")) {
			// The icon name "chancerain" becomes the label "Chance Rain".
			weatherName = "Chance Rain" + getNight;
		} else if (lowerCase.equals("cloudy") || lowerCase.equals(night + "cloudy")) {
			weatherName = "Cloudy" + getNight;
		} else if (lowerCase.equals("rain") || lowerCase.equals(night + "rain")) {
			weatherName = "Rain" + getNight;
		} else if (lowerCase.equals("sleet") || lowerCase.equals(night + "sleet")) {
			weatherName = "Sleet" + getNight;
		} else if (lowerCase.equals("snow") || lowerCase.equals(night + "snow")) {
			weatherName = "Snow" + getNight;
		} else if (lowerCase.equals("tstorms") || lowerCase.equals(night + "tstorms")) {
			weatherName = "Storms" + getNight;
		}

		return weatherName;
	}

	//Keeping Customlogo preview in its limits
	private Bitmap scaleLogoWithRatio(float previewWidth, float previewHeight, Bitmap inputLogo) {
		// The output is always exactly preview-sized; a zero or negative size makes
		// Bitmap.createBitmap throw.
		Bitmap scaledBitmap = Bitmap.createBitmap((int) previewWidth, (int) previewHeight,
				Bitmap.Config.ARGB_8888);
		float width = inputLogo.getWidth();
		float height = inputLogo.getHeight();
		Canvas scaleWithRatio = new Canvas(scaledBitmap);

		// One factor for both axes keeps the aspect ratio and fits the width: a 400x100 logo in a
		// 200x100 preview scales by 0.5.
		float scaleXY = previewWidth / width;

		//Scale to the preview width and center vertically
		Matrix transMatrix = new Matrix();
		// Vertical centring: the 400x100 logo drawn 50 pixels high in a 100-pixel preview is
		// offset by (100-50)/2 = 25; a logo taller than the preview gets a negative offset and is
		// cut at top and bottom.
		transMatrix.postTranslate(0, (previewHeight - height * scaleXY) / 2);
		// preScale applies the scale before the translation, so the offset is in preview pixels.
		transMatrix.preScale(scaleXY, scaleXY);

		Paint paint = new Paint();
		// Filtering smooths the bitmap when it is scaled.
		paint.setFilterBitmap(true);
		scaleWithRatio.drawBitmap(inputLogo, transMatrix, paint);

		return scaledBitmap;
	}

	//Setting custom logo from file
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intentReturned) {
		// Only the gallery pick started with request code 1 is handled; any result other than
		// cancelled is accepted.
		if (requestCode == 1 && resultCode != Activity.RESULT_CANCELED) {
			Intent getPictureActionIntent = intentReturned;
			Uri pictureUri = getPictureActionIntent.getData();
			if (pictureUri != null) {
				try {
					// The URI is stored before decoding, so it stays saved even if the preview
					// below fails and the exception is caught.
					Settings.setWeathermanCustomLogoPath(pictureUri.toString());
					// The preview is built at the view's current width and height, so it needs to
					// have been laid out.
					if (mCustomLogoPreview != null) {
						Bitmap preloadLogo = MediaStore.Images.Media.getBitmap(this
								.getContentResolver(), pictureUri);
						Bitmap scaledLogo = scaleLogoWithRatio(mCustomLogoPreview
										.getWidth(), mCustomLogoPreview
										.getHeight(),
								preloadLogo);
						//Rotating the scaled preview by the image's stored orientation
						if (getOrientation(this, pictureUri) != 0) {
							Matrix rotMat = new Matrix();
							rotMat.postRotate(getOrientation(this, pictureUri));
							// The previous rotated bitmap is recycled before being replaced in the
							// shared static field.
							if (rotateImage != null) {
								rotateImage.recycle();
							}
							rotateImage = Bitmap.createBitmap(scaledLogo, 0, 0, scaledLogo.getWidth(), scaledLogo
									.getHeight(), rotMat, false);

							mCustomLogoPreview.setImageBitmap(rotateImage);
						} else {
							mCustomLogoPreview.setImageBitmap(scaledLogo);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Saves the fields first, empty ones as "0". While the weatherman is enabled, setSelectedWeather
	 * then stores both units in the model and saves again.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The fields are saved before the enabled check, so they are kept even while the
		// weatherman is off.
		saveWeatherToSharedPref();
		if (!Settings.isWeathermanDisabled()) {
			setSelectedWeather();
		}
		this.finish();
	}

	private void setToolbar() {
		// Called first in onCreate; initUI finds the weatherman switch inside this toolbar.
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle(R.string.weatherman_title);
		mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
		setSupportActionBar(mToolbar);

		mToolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar arrow takes the same save-and-finish path as the hardware back
				// button.
				onBackPressed();
			}
		});
	}
}
