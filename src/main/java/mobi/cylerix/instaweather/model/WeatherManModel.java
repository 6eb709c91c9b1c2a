/*
 * Holds a weather summary for today (current, max, min and four parts of the day), tomorrow and
 * the day after. The values live in static fields, so every instance and its Editor read and write
 * the same data. Each temperature is kept twice, in Celsius and in Fahrenheit, and every
 * temperature getter returns the copy that matches Settings.isTemperatureUnitsMetric() at call
 * time. initializeWith fills the fields once per instance from a WeatherModel: it takes the
 * temperatures in the current unit and derives the other unit from them. The nested Editor loads
 * all fields from a private SharedPreferences file and saves single values to it, but it needs a
 * Context passed through getEditor(Context) before load or any save is called.
 */
package mobi.cylerix.instaweather.model;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.data.wunderground.skins.MyDayVO;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class WeatherManModel {

    /**
     * These fields are static, so they are shared by every WeatherManModel and by Editor, which
     * writes them directly; a change made through one instance shows in all. Each C/F pair must be
     * written together, because a getter reads only the half that matches the current unit
     * setting. Temperatures start at 0 and text fields at "-" until initializeWith, load or a
     * setter replaces them.
     */
    static double mTodayTemperatureC                 = 0d;
    static double mTodayTemperatureF                 = 0d;
    static double mTodayMaxTemperatureC              = 0d;
    static double mTodayMaxTemperatureF              = 0d;
    static double mTodayMinTemperatureC              = 0d;
    static double mTodayMinTemperatureF              = 0d;
    static String mTodayWeatherIcon                  = "-";
    static String mTodayWeather                      = "-";
    static double mTodayMorningTemperatureC          = 0d;
    static double mTodayMorningTemperatureF          = 0d;
    static String mTodayMorningWeatherIcon           = "-";
    static String mTodayMorningWeather               = "-";
    static double mTodayAfternoonTemperatureC        = 0d;
    static double mTodayAfternoonTemperatureF        = 0d;
    static String mTodayAfternoonWeatherIcon         = "-";
    static String mTodayAfternoonWeather             = "-";
    static double mTodayEveningTemperatureC          = 0d;
    static double mTodayEveningTemperatureF          = 0d;
    static String mTodayEveningWeatherIcon           = "-";
    static String mTodayEveningWeather               = "-";
    static double mTodayNightTemperatureC            = 0d;
    static double mTodayNightTemperatureF            = 0d;
    static String mTodayNightWeatherIcon             = "-";
    static String mTodayNightWeather                 = "-";

    /**
     * Tomorrow and the day after keep only max, min, icon and text; they have no parts of the day.
     * They come from entries 1 and 2 of the seven-day arrays.
     */
    static double mTomorrowMaxTemperatureC           = 0d;
    static double mTomorrowMaxTemperatureF           = 0d;
    static double mTomorrowMinTemperatureC           = 0d;
    static double mTomorrowMinTemperatureF           = 0d;
    static String mTomorrowWeatherIcon               = "-";
    static String mTomorrowWeather                   = "-";

    static double mAfterTomorrowMaxTemperatureC      = 0d;
    static double mAfterTomorrowMaxTemperatureF      = 0d;
    static double mAfterTomorrowMinTemperatureC      = 0d;
    static double mAfterTomorrowMinTemperatureF      = 0d;
    static String mAfterTomorrowWeatherIcon          = "-";
    static String mAfterTomorrowWeather              = "-";

    /**
     * Unlike the weather fields, this flag belongs to one instance. A second call to
     * initializeWith on the same instance does nothing, while a new instance runs it again and
     * overwrites the shared values.
     */
    private boolean mIsInit = false;
    /**
     * Each instance holds its own Editor, but Editor keeps its Context and its writes in static
     * fields, so every Editor acts on the same data.
     */
    private Editor mEditor;

    public WeatherManModel() {
        mEditor = new Editor();
    }

    /**
     * The unit is chosen on each call, so switching the setting changes what is returned without
     * rewriting any field. Example: with Celsius 20 and Fahrenheit 68 stored through the setter,
     * metric returns 20 and imperial returns 68.
     */
    public double getTodayTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mTodayTemperatureC : mTodayTemperatureF;
    }

    /**
     * Both values are stored as given, and nothing checks that they describe the same temperature.
     * Passing (20, 50) makes the result depend on the unit setting. The same holds for every
     * two-argument setter below.
     */
    public void setTodayTemperature(double celsius, double fahrenheit) {
        mTodayTemperatureC = celsius;
        mTodayTemperatureF = fahrenheit;
    }

    public double getTodayMaxTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mTodayMaxTemperatureC : mTodayMaxTemperatureF;
    }

    public void setTodayMaxTemperature(double celsius, double fahrenheit) {
        mTodayMaxTemperatureC = celsius;
        mTodayMaxTemperatureF = fahrenheit;
    }

    public double getTodayMinTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mTodayMinTemperatureC : mTodayMinTemperatureF;
    }

    public void setTodayMinTemperature(double celsius, double fahrenheit) {
        mTodayMinTemperatureC = celsius;
        mTodayMinTemperatureF = fahrenheit;
    }

    /**
     * Icons and weather texts have a single copy each and do not depend on the unit setting.
     */
    public String getTodayWeatherIcon() {
        return mTodayWeatherIcon;
    }

    public void setTodayWeatherIcon(String todayWeatherIcon) {
        mTodayWeatherIcon = todayWeatherIcon;
    }

    public String getTodayWeather() {
        return mTodayWeather;
    }

    public void setTodayWeather(String todayWeather) {
        mTodayWeather = todayWeather;
    }

    /**
     * In initializeWith the morning values come from the hourly slot whose label equals the
     * breakfast string resource; if no slot matches, they keep whatever was stored before.
     */
    public double getTodayMorningTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mTodayMorningTemperatureC : mTodayMorningTemperatureF;
    }

    public void setTodayMorningTemperature(double celsius, double fahrenheit) {
        mTodayMorningTemperatureC = celsius;
        mTodayMorningTemperatureF = fahrenheit;
    }

    public String getTodayMorningWeatherIcon() {
        return mTodayMorningWeatherIcon;
    }

    public void setTodayMorningWeatherIcon(String todayMorningWeatherIcon) {
        mTodayMorningWeatherIcon = todayMorningWeatherIcon;
    }

    public String getTodayMorningWeather() {
        return mTodayMorningWeather;
    }

    public void setTodayMorningWeather(String todayMorningWeather) {
        mTodayMorningWeather = todayMorningWeather;
    }

    /**
     * Afternoon values come from the hourly slot labelled with the lunch resource text.
     */
    public double getTodayAfternoonTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mTodayAfternoonTemperatureC : mTodayAfternoonTemperatureF;
    }

    public void setTodayAfternoonTemperature(double celsius, double fahrenheit) {
        mTodayAfternoonTemperatureC = celsius;
        mTodayAfternoonTemperatureF = fahrenheit;
    }

    public String getTodayAfternoonWeatherIcon() {
        return mTodayAfternoonWeatherIcon;
    }

    public void setTodayAfternoonWeatherIcon(String todayAfternoonWeatherIcon) {
        mTodayAfternoonWeatherIcon = todayAfternoonWeatherIcon;
    }

    public String getTodayAfternoonWeather() {
        return mTodayAfternoonWeather;
    }

    public void setTodayAfternoonWeather(String todayAfternoonWeather) {
        mTodayAfternoonWeather = todayAfternoonWeather;
    }

    /**
     * Evening values come from the hourly slot labelled with the dinner resource text.
     */
    public double getTodayEveningTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mTodayEveningTemperatureC : mTodayEveningTemperatureF;
    }

    public void setTodayEveningTemperature(double celsius, double fahrenheit) {
        mTodayEveningTemperatureC = celsius;
        mTodayEveningTemperatureF = fahrenheit;
    }

    public String getTodayEveningWeatherIcon() {
        return mTodayEveningWeatherIcon;
    }

    public void setTodayEveningWeatherIcon(String todayEveningWeatherIcon) {
        mTodayEveningWeatherIcon = todayEveningWeatherIcon;
    }

    public String getTodayEveningWeather() {
        return mTodayEveningWeather;
    }

    public void setTodayEveningWeather(String todayEveningWeather) {
        mTodayEveningWeather = todayEveningWeather;
    }

    /**
     * Night values come from the hourly slot labelled with the party resource text.
     */
    public double getTodayNightTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mTodayNightTemperatureC : mTodayNightTemperatureF;
    }

    public void setTodayNightTemperature(double celsius, double fahrenheit) {
        mTodayNightTemperatureC = celsius;
        mTodayNightTemperatureF = fahrenheit;
    }

    public String getTodayNightWeatherIcon() {
        return mTodayNightWeatherIcon;
    }

    public void setTodayNightWeatherIcon(String todayNightWeatherIcon) {
        mTodayNightWeatherIcon = todayNightWeatherIcon;
    }

    public String getTodayNightWeather() {
        return mTodayNightWeather;
    }

    public void setTodayNightWeather(String todayNightWeather) {
        mTodayNightWeather = todayNightWeather;
    }

    /**
     * Tomorrow's max comes from entry 1 of the seven-day high temperature array when
     * initializeWith runs.
     */
    public double getTomorrowMaxTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mTomorrowMaxTemperatureC : mTomorrowMaxTemperatureF;
    }

    public void setTomorrowMaxTemperature(double celsius, double fahrenheit) {
        mTomorrowMaxTemperatureC = celsius;
        mTomorrowMaxTemperatureF = fahrenheit;
    }

    public double getTomorrowMinTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mTomorrowMinTemperatureC : mTomorrowMinTemperatureF;
    }

    public void setTomorrowMinTemperature(double celsius, double fahrenheit) {
        mTomorrowMinTemperatureC = celsius;
        mTomorrowMinTemperatureF = fahrenheit;
    }

    public String getTomorrowWeatherIcon() {
        return mTomorrowWeatherIcon;
    }

    public void setTomorrowWeatherIcon(String tomorrowWeatherIcon) {
        mTomorrowWeatherIcon = tomorrowWeatherIcon;
    }

    public String getTomorrowWeather() {
        return mTomorrowWeather;
    }

    public void setTomorrowWeather(String tomorrowWeather) {
        mTomorrowWeather = tomorrowWeather;
    }

    /**
     * The day after tomorrow's values come from entry 2 of the seven-day arrays.
     */
    public double getAfterTomorrowMaxTemperature() {
        return Settings.isTemperatureUnitsMetric() ?  mAfterTomorrowMaxTemperatureC : mAfterTomorrowMaxTemperatureF;
    }

    public void setAfterTomorrowMaxTemperature(double celsius, double fahrenheit) {
        mAfterTomorrowMaxTemperatureC = celsius;
        mAfterTomorrowMaxTemperatureF = fahrenheit;
    }

    public double getAfterTomorrowMinTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mAfterTomorrowMinTemperatureC : mAfterTomorrowMinTemperatureF;
    }

    public void setAfterTomorrowMinTemperature(double celsius, double fahrenheit) {
        mAfterTomorrowMinTemperatureC = celsius;
        mAfterTomorrowMinTemperatureF = fahrenheit;
    }

    public String getAfterTomorrowWeatherIcon() {
        return mAfterTomorrowWeatherIcon;
    }

    public void setAfterTomorrowWeatherIcon(String afterTomorrowWeatherIcon) {
        mAfterTomorrowWeatherIcon = afterTomorrowWeatherIcon;
    }

    public String getAfterTomorrowWeather() {
        return mAfterTomorrowWeather;
    }

    public void setAfterTomorrowWeather(String afterTomorrowWeather) {
        mAfterTomorrowWeather = afterTomorrowWeather;
    }

    /**
     * Stores the Context in Editor's static field before returning the Editor. This must happen at
     * least once before load or any save, because they open preferences through that Context. A
     * later call replaces the Context for every Editor, and the Context stays referenced until it
     * is replaced.
     */
    public Editor getEditor(Context context) {
        Editor.initializeWithContext(context);
        return mEditor;
    }

    /**
     * Sets no Context, so the returned Editor works only if getEditor(Context) ran earlier.
     */
    public Editor getEditor() {
        return mEditor;
    }

    /**
     * Copies a WeatherModel into the shared fields. The temperatures from weatherModel are taken
     * to be in the unit currently chosen in Settings and go into that unit's fields. Missing
     * values are then set to 0, and the other unit is derived from the result. Icons and weather
     * texts are copied the same way in both branches. weatherModel, its MyDayVO and its
     * Forecast7DayVO must be non-null, and the seven-day arrays need at least three entries.
     */
    public void initializeWith(WeatherModel weatherModel) {
        // Only the first call per instance does any work; later calls return at once, even if
        // weatherModel holds newer data.
        if(mIsInit) {
            return;
        }

        mIsInit = true;

        // The weatherman is switched off while the model is read and switched back on afterwards
        boolean isWeathermanEnabled = Settings.isWeathermanDisabled() == false;
        // Only a setting that was enabled is changed here, and only that case is switched back on
        // at the end, so a weatherman that was already disabled stays disabled.
        if(isWeathermanEnabled) {
            Settings.setWeathermanDisabled(true);
        }

        // Both objects are read several times below, so each is fetched once.
        MyDayVO myDayVO = weatherModel.getMyDay();
        Forecast7DayVO forecast7DayVO = weatherModel.getForecast7Day();

        // These are four parallel arrays: index i of each describes the same hourly slot. Their
        // lengths must cover every slot the loop below reads.
        String[] hourlyLabels = myDayVO.getHour();
        String[] hourlyWeatherIcons = myDayVO.getIcon();
        String[] hourlyWeathers = myDayVO.getWeather();
        int[] hourlyTemperatures = myDayVO.getTemperature();

        // Current conditions come from weatherModel itself, not from the hourly data.
        mTodayWeather               = weatherModel.getWeather();
        mTodayWeatherIcon           = weatherModel.getWeatherIcon();

        // Entries 1 and 2 of the icon and weather arrays feed tomorrow and the day after; entry 0
        // is not read here.
        mTomorrowWeatherIcon        = forecast7DayVO.getIcons()[1];
        mTomorrowWeather            = forecast7DayVO.getWeather()[1];

        mAfterTomorrowWeatherIcon   = forecast7DayVO.getIcons()[2];
        mAfterTomorrowWeather       = forecast7DayVO.getWeather()[2];

        // The unit is read once here, so a change to the setting while this method runs does not
        // switch branches.
        if(Settings.isTemperatureUnitsMetric()) {

            // In this branch the values from weatherModel are written to the Celsius fields.
            mTodayTemperatureC      = weatherModel.getTemperature();
            mTodayMaxTemperatureC   = weatherModel.getTemperatureMax();
            mTodayMinTemperatureC   = weatherModel.getTemperatureMin();

            // Reads at most four slots and stops at the first null label. Example: labels
            // {breakfast, lunch, null, dinner} fill morning at i=0 and afternoon at i=1, then stop
            // at i=2, so evening keeps its earlier value even though a dinner slot follows. If the
            // array has fewer than four entries and no null before its end, the index goes out of
            // bounds.
            for (int i = 0; i < 4 && hourlyLabels[i] != null; ++i) {

                // Each label is checked against all four resource strings. A label that matches
                // none changes nothing, and if two slots carry the same label, the later one wins.
                String label = hourlyLabels[i];

                // The comparison is exact and uses the resource text of the current locale, so a
                // label matches only when it equals that text character for character.
                if (label.equals(ResourcesUtils.getString(R.string.breakfast))) {
                    // The int hourly temperature widens to double. Only the Celsius field is set
                    // here; its Fahrenheit pair comes from the conversions further down.
                    mTodayMorningTemperatureC = hourlyTemperatures[i];
                    mTodayMorningWeatherIcon = hourlyWeatherIcons[i];
                    mTodayMorningWeather = hourlyWeathers[i];
                }

                if (label.equals(ResourcesUtils.getString(R.string.lunch))) {
                    mTodayAfternoonTemperatureC = hourlyTemperatures[i];
                    mTodayAfternoonWeatherIcon = hourlyWeatherIcons[i];
                    mTodayAfternoonWeather = hourlyWeathers[i];
                }

                if (label.equals(ResourcesUtils.getString(R.string.dinner))) {
                    mTodayEveningTemperatureC = hourlyTemperatures[i];
                    mTodayEveningWeatherIcon = hourlyWeatherIcons[i];
                    mTodayEveningWeather = hourlyWeathers[i];
                }

                // The party label maps to the night fields.
                if (label.equals(ResourcesUtils.getString(R.string.party))) {
                    mTodayNightTemperatureC = hourlyTemperatures[i];
                    mTodayNightWeatherIcon = hourlyWeatherIcons[i];
                    mTodayNightWeather = hourlyWeathers[i];
                }
            }

            // Entry 1 of the high and low arrays gives tomorrow's max and min, and entry 2 gives
            // the day after's, matching the icons above.
            mTomorrowMaxTemperatureC        = forecast7DayVO.getHighTemperature()[1];
            mTomorrowMinTemperatureC        = forecast7DayVO.getLowTemperature()[1];

            mAfterTomorrowMaxTemperatureC   = forecast7DayVO.getHighTemperature()[2];
            mAfterTomorrowMinTemperatureC   = forecast7DayVO.getLowTemperature()[2];

            // Missing values are replaced by 0 before converting, so the derived Fahrenheit copies
            // come from 0 and not from whatever value isValueNotAvailable recognises. The
            // part-of-day fields are checked too, which also covers values left over from earlier
            // when no slot matched.
            if(WeatherModel.isValueNotAvailable(mTodayTemperatureC)) mTodayTemperatureC = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayMaxTemperatureC)) mTodayMaxTemperatureC = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayMinTemperatureC)) mTodayMinTemperatureC = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayMorningTemperatureC)) mTodayMorningTemperatureC = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayAfternoonTemperatureC)) mTodayAfternoonTemperatureC = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayEveningTemperatureC)) mTodayEveningTemperatureC = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayNightTemperatureC)) mTodayNightTemperatureC = 0d;
            if(WeatherModel.isValueNotAvailable(mTomorrowMaxTemperatureC)) mTomorrowMaxTemperatureC = 0d;
            if(WeatherModel.isValueNotAvailable(mTomorrowMinTemperatureC)) mTomorrowMinTemperatureC = 0d;
            if(WeatherModel.isValueNotAvailable(mAfterTomorrowMaxTemperatureC)) mAfterTomorrowMaxTemperatureC = 0d;
            if(WeatherModel.isValueNotAvailable(mAfterTomorrowMinTemperatureC)) mAfterTomorrowMinTemperatureC = 0d;

            // The Fahrenheit copies are derived only after the checks above, so each pair
            // describes the same value.
            mTodayTemperatureF              = WeatherModel.toFahrenheit(mTodayTemperatureC);

            mTodayMaxTemperatureF           = WeatherModel.toFahrenheit(mTodayMaxTemperatureC);
            mTodayMinTemperatureF           = WeatherModel.toFahrenheit(mTodayMinTemperatureC);

            mTodayMorningTemperatureF       = WeatherModel.toFahrenheit(mTodayMorningTemperatureC);
            mTodayAfternoonTemperatureF     = WeatherModel.toFahrenheit(mTodayAfternoonTemperatureC);
            mTodayEveningTemperatureF       = WeatherModel.toFahrenheit(mTodayEveningTemperatureC);
            mTodayNightTemperatureF         = WeatherModel.toFahrenheit(mTodayNightTemperatureC);

            mTomorrowMaxTemperatureF        = WeatherModel.toFahrenheit(mTomorrowMaxTemperatureC);
            mTomorrowMinTemperatureF        = WeatherModel.toFahrenheit(mTomorrowMinTemperatureC);

            mAfterTomorrowMaxTemperatureF   = WeatherModel.toFahrenheit(mAfterTomorrowMaxTemperatureC);
            mAfterTomorrowMinTemperatureF   = WeatherModel.toFahrenheit(mAfterTomorrowMinTemperatureC);

        }else {

            // This mirrors the metric branch, but here the values from weatherModel are taken as
            // Fahrenheit.
            mTodayTemperatureF      = weatherModel.getTemperature();
            mTodayMaxTemperatureF   = weatherModel.getTemperatureMax();
            mTodayMinTemperatureF   = weatherModel.getTemperatureMin();

            // Same slot matching as in the metric branch, except that it writes the Fahrenheit
            // fields.
            for (int i = 0; i < 4 && hourlyLabels[i] != null; ++i) {

                String label = hourlyLabels[i];

                if (label.equals(ResourcesUtils.getString(R.string.breakfast))) {
                    mTodayMorningTemperatureF = hourlyTemperatures[i];
                    mTodayMorningWeatherIcon = hourlyWeatherIcons[i];
                    mTodayMorningWeather = hourlyWeathers[i];
                }

                if (label.equals(ResourcesUtils.getString(R.string.lunch))) {
                    mTodayAfternoonTemperatureF = hourlyTemperatures[i];
                    mTodayAfternoonWeatherIcon = hourlyWeatherIcons[i];
                    mTodayAfternoonWeather = hourlyWeathers[i];
                }

                if (label.equals(ResourcesUtils.getString(R.string.dinner))) {
                    mTodayEveningTemperatureF = hourlyTemperatures[i];
                    mTodayEveningWeatherIcon = hourlyWeatherIcons[i];
                    mTodayEveningWeather = hourlyWeathers[i];
                }

                if (label.equals(ResourcesUtils.getString(R.string.party))) {
                    mTodayNightTemperatureF = hourlyTemperatures[i];
                    mTodayNightWeatherIcon = hourlyWeatherIcons[i];
                    mTodayNightWeather = hourlyWeathers[i];
                }
            }

            // Same entries 1 and 2 as in the metric branch, here taken as Fahrenheit.
            mTomorrowMaxTemperatureF        = forecast7DayVO.getHighTemperature()[1];
            mTomorrowMinTemperatureF        = forecast7DayVO.getLowTemperature()[1];

            mAfterTomorrowMaxTemperatureF   = forecast7DayVO.getHighTemperature()[2];
            mAfterTomorrowMinTemperatureF   = forecast7DayVO.getLowTemperature()[2];

            // Same replacement by 0, applied to the Fahrenheit fields before the Celsius copies
            // are derived from them.
            if(WeatherModel.isValueNotAvailable(mTodayTemperatureF)) mTodayTemperatureF = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayMaxTemperatureF)) mTodayMaxTemperatureF = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayMinTemperatureF)) mTodayMinTemperatureF = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayMorningTemperatureF)) mTodayMorningTemperatureF = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayAfternoonTemperatureF)) mTodayAfternoonTemperatureF = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayEveningTemperatureF)) mTodayEveningTemperatureF = 0d;
            if(WeatherModel.isValueNotAvailable(mTodayNightTemperatureF)) mTodayNightTemperatureF = 0d;
            if(WeatherModel.isValueNotAvailable(mTomorrowMaxTemperatureF)) mTomorrowMaxTemperatureF = 0d;
            if(WeatherModel.isValueNotAvailable(mTomorrowMinTemperatureF)) mTomorrowMinTemperatureF = 0d;
            if(WeatherModel.isValueNotAvailable(mAfterTomorrowMaxTemperatureF)) mAfterTomorrowMaxTemperatureF = 0d;
            if(WeatherModel.isValueNotAvailable(mAfterTomorrowMinTemperatureF)) mAfterTomorrowMinTemperatureF = 0d;

            // Each Fahrenheit value is narrowed to float before toCelsius, so any precision beyond
            // float is lost before the conversion.
            mTodayTemperatureC              = WeatherModel.toCelsius((float)mTodayTemperatureF);

            mTodayMaxTemperatureC           = WeatherModel.toCelsius((float)mTodayMaxTemperatureF);
            mTodayMinTemperatureC           = WeatherModel.toCelsius((float)mTodayMinTemperatureF);

            mTodayMorningTemperatureC       = WeatherModel.toCelsius((float)mTodayMorningTemperatureF);
            mTodayAfternoonTemperatureC     = WeatherModel.toCelsius((float)mTodayAfternoonTemperatureF);
            mTodayEveningTemperatureC       = WeatherModel.toCelsius((float)mTodayEveningTemperatureF);
            mTodayNightTemperatureC         = WeatherModel.toCelsius((float)mTodayNightTemperatureF);

            mTomorrowMaxTemperatureC        = WeatherModel.toCelsius((float)mTomorrowMaxTemperatureF);
            mTomorrowMinTemperatureC        = WeatherModel.toCelsius((float)mTomorrowMinTemperatureF);

            mAfterTomorrowMaxTemperatureC   = WeatherModel.toCelsius((float)mAfterTomorrowMaxTemperatureF);
            mAfterTomorrowMinTemperatureC   = WeatherModel.toCelsius((float)mAfterTomorrowMinTemperatureF);
        }

        // Restores the setting only if it was enabled at the start, returning it to its earlier
        // state.
        if(isWeathermanEnabled) {
            Settings.setWeathermanDisabled(false);
        }
    }

    /**
     * Editor has no state apart from static members. Its Context lives in a static field, and
     * every load and save reads or writes WeatherManModel's static fields, so all Editor instances
     * behave alike.
     */
    public static class Editor {

        /**
         * Evaluated once when the class loads. It selects apply() on API level 9 and later, where
         * that method exists, and commit() on older systems.
         */
        private static final boolean HAS_API_9 = Build.VERSION.SDK_INT >= 9;
        /**
         * Null until initializeWithContext runs; while it is null, getSharedPreferences throws a
         * NullPointerException.
         */
        private static Context mContext;

        /**
         * Package-private, so instances are created only inside this package, such as the one
         * WeatherManModel creates.
         */
        Editor() {
            // Intentionally blank.
        }

        /**
         * Because the field is static, this replaces the Context for all Editors at once.
         */
        static void initializeWithContext(Context context) {
            mContext = context;
        }

        /**
         * Opens the same private preferences file on every call; load and every save method go
         * through here.
         */
        private static SharedPreferences getSharedPreferences() {
            return mContext.getSharedPreferences("InstaWeather", Context.MODE_PRIVATE);
        }

        /**
         * Returns a fresh editor on each call, so each save below writes its own single change.
         */
        private static SharedPreferences.Editor getSharedPreferencesEditor() {
            return getSharedPreferences().edit();
        }

        /**
         * apply() updates the in-memory preferences at once and writes to disk in the background
         * without reporting failure. commit() writes synchronously on the calling thread and
         * returns a success flag, which is ignored here.
         */
        private static void saveAsync(SharedPreferences.Editor editor) {
            if(HAS_API_9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }

        /**
         * Replaces every shared field with the stored values, including any that initializeWith
         * filled. Stored temperatures are Celsius only, and each Fahrenheit copy is recomputed
         * from its Celsius value right after it is read.
         */
        public void load() {
            final SharedPreferences sharedPreferences = getSharedPreferences();
            // A missing key yields -999 in Celsius, and its Fahrenheit copy is converted from
            // -999. Nothing here replaces it with 0 the way initializeWith does.
            WeatherManModel.mTodayTemperatureC              = sharedPreferences.getFloat("today_temp", -999f);
            WeatherManModel.mTodayTemperatureF              = WeatherModel.toFahrenheit(WeatherManModel.mTodayTemperatureC);
            WeatherManModel.mTodayMaxTemperatureC           = sharedPreferences.getFloat("today_max_temp", -999f);
            WeatherManModel.mTodayMaxTemperatureF           = WeatherModel.toFahrenheit(WeatherManModel.mTodayMaxTemperatureC);
            WeatherManModel.mTodayMinTemperatureC           = sharedPreferences.getFloat("today_min_temp", -999f);
            WeatherManModel.mTodayMinTemperatureF           = WeatherModel.toFahrenheit(WeatherManModel.mTodayMinTemperatureC);
            // Missing text keys fall back to an empty string rather than the "-" the fields start
            // with.
            WeatherManModel.mTodayWeather                   = sharedPreferences.getString("today_weather", "");
            WeatherManModel.mTodayWeatherIcon               = sharedPreferences.getString("today_weather_icon", "");

            // Keys follow the pattern today_<part>_temp, _weather and _weather_icon, the same keys
            // the save methods below write.
            WeatherManModel.mTodayMorningTemperatureC       = sharedPreferences.getFloat("today_morning_temp", -999f);
            WeatherManModel.mTodayMorningTemperatureF       = WeatherModel.toFahrenheit(WeatherManModel.mTodayMorningTemperatureC);
            WeatherManModel.mTodayMorningWeather            = sharedPreferences.getString("today_morning_weather", "");
            WeatherManModel.mTodayMorningWeatherIcon        = sharedPreferences.getString("today_morning_weather_icon", "");

            WeatherManModel.mTodayAfternoonTemperatureC     = sharedPreferences.getFloat("today_afternoon_temp", -999f);
            WeatherManModel.mTodayAfternoonTemperatureF     = WeatherModel.toFahrenheit(WeatherManModel.mTodayAfternoonTemperatureC);
            WeatherManModel.mTodayAfternoonWeather          = sharedPreferences.getString("today_afternoon_weather", "");
            WeatherManModel.mTodayAfternoonWeatherIcon      = sharedPreferences.getString("today_afternoon_weather_icon", "");

            WeatherManModel.mTodayEveningTemperatureC       = sharedPreferences.getFloat("today_evening_temp", -999f);
            WeatherManModel.mTodayEveningTemperatureF       = WeatherModel.toFahrenheit(WeatherManModel.mTodayEveningTemperatureC);
            WeatherManModel.mTodayEveningWeather            = sharedPreferences.getString("today_evening_weather", "");
            WeatherManModel.mTodayEveningWeatherIcon        = sharedPreferences.getString("today_evening_weather_icon", "");

            WeatherManModel.mTodayNightTemperatureC         = sharedPreferences.getFloat("today_night_temp", -999f);
            WeatherManModel.mTodayNightTemperatureF         = WeatherModel.toFahrenheit(WeatherManModel.mTodayNightTemperatureC);
            WeatherManModel.mTodayNightWeather              = sharedPreferences.getString("today_night_weather", "");
            WeatherManModel.mTodayNightWeatherIcon          = sharedPreferences.getString("today_night_weather_icon", "");

            // Tomorrow and after-tomorrow keys follow the same max, min, weather and icon pattern
            // as today.
            WeatherManModel.mTomorrowMaxTemperatureC        = sharedPreferences.getFloat("tomorrow_max_temp", -999f);
            WeatherManModel.mTomorrowMaxTemperatureF        = WeatherModel.toFahrenheit(WeatherManModel.mTomorrowMaxTemperatureC);
            WeatherManModel.mTomorrowMinTemperatureC        = sharedPreferences.getFloat("tomorrow_min_temp", -999f);
            WeatherManModel.mTomorrowMinTemperatureF        = WeatherModel.toFahrenheit(WeatherManModel.mTomorrowMinTemperatureC);
            WeatherManModel.mTomorrowWeather                = sharedPreferences.getString("tomorrow_weather", "");
            WeatherManModel.mTomorrowWeatherIcon            = sharedPreferences.getString("tomorrow_weather_icon", "");

            WeatherManModel.mAfterTomorrowMaxTemperatureC   = sharedPreferences.getFloat("after_tomorrow_max_temp", -999f);
            WeatherManModel.mAfterTomorrowMaxTemperatureF   = WeatherModel.toFahrenheit(WeatherManModel.mAfterTomorrowMaxTemperatureC);
            WeatherManModel.mAfterTomorrowMinTemperatureC   = sharedPreferences.getFloat("after_tomorrow_min_temp", -999f);
            WeatherManModel.mAfterTomorrowMinTemperatureF   = WeatherModel.toFahrenheit(WeatherManModel.mAfterTomorrowMinTemperatureC);
            WeatherManModel.mAfterTomorrowWeather           = sharedPreferences.getString("after_tomorrow_weather", "");
            WeatherManModel.mAfterTomorrowWeatherIcon       = sharedPreferences.getString("after_tomorrow_weather_icon", "");
        }

        /**
         * Changes the Celsius field and its stored key, and recomputes the Fahrenheit copy from
         * it so that both units stay in step. Each save opens and saves its own editor, so saving
         * several values means several separate writes.
         */
        public void saveTodayTemperature(float temperature)  {
            WeatherManModel.mTodayTemperatureC = temperature;
            WeatherManModel.mTodayTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mTodayTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("today_temp", temperature);
            saveAsync(editor);
        }

        /**
         * Follows the same steps as saveTodayTemperature: the argument is taken as Celsius
         * whatever unit the user has chosen, and the Fahrenheit field is derived from it.
         */
        public void saveTodayMaxTemperature(float temperature)  {
            WeatherManModel.mTodayMaxTemperatureC = temperature;
            WeatherManModel.mTodayMaxTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mTodayMaxTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("today_max_temp", temperature);
            saveAsync(editor);
        }

        public void saveTodayMinTemperature(float temperature)  {
            WeatherManModel.mTodayMinTemperatureC = temperature;
            WeatherManModel.mTodayMinTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mTodayMinTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("today_min_temp", temperature);
            saveAsync(editor);
        }

        /**
         * A text save updates one field and one key, with no unit handling. The field changes at
         * once, even though apply() may write the file later.
         */
        public void saveTodayWeather(String weather)  {
            WeatherManModel.mTodayWeather = weather;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("today_weather", weather);
            saveAsync(editor);
        }

        public void saveTodayWeatherIcon(String icon)  {
            WeatherManModel.mTodayWeatherIcon = icon;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("today_weather_icon", icon);
            saveAsync(editor);
        }

        /**
         * Part-of-day saves follow the same order: update Celsius, derive Fahrenheit, then store
         * only the Celsius value, which load converts again later.
         */
        public void saveTodayMorningTemperature(float temperature)  {
            WeatherManModel.mTodayMorningTemperatureC = temperature;
            WeatherManModel.mTodayMorningTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mTodayMorningTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("today_morning_temp", temperature);
            saveAsync(editor);
        }

        public void saveTodayMorningWeather(String weather)  {
            WeatherManModel.mTodayMorningWeather = weather;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("today_morning_weather", weather);
            saveAsync(editor);
        }

        public void saveTodayMorningWeatherIcon(String icon)  {
            WeatherManModel.mTodayMorningWeatherIcon = icon;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("today_morning_weather_icon", icon);
            saveAsync(editor);
        }

        public void saveTodayAfternoonTemperature(float temperature)  {
            WeatherManModel.mTodayAfternoonTemperatureC = temperature;
            WeatherManModel.mTodayAfternoonTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mTodayAfternoonTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("today_afternoon_temp", temperature);
            saveAsync(editor);
        }

        public void saveTodayAfternoonWeather(String weather)  {
            WeatherManModel.mTodayAfternoonWeather = weather;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("today_afternoon_weather", weather);
            saveAsync(editor);
        }

        public void saveTodayAfternoonWeatherIcon(String icon)  {
            WeatherManModel.mTodayAfternoonWeatherIcon = icon;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("today_afternoon_weather_icon", icon);
            saveAsync(editor);
        }

        public void saveTodayEveningTemperature(float temperature)  {
            WeatherManModel.mTodayEveningTemperatureC = temperature;
            WeatherManModel.mTodayEveningTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mTodayEveningTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("today_evening_temp", temperature);
            saveAsync(editor);
        }

        public void saveTodayEveningWeather(String weather)  {
            WeatherManModel.mTodayEveningWeather = weather;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("today_evening_weather", weather);
            saveAsync(editor);
        }

        public void saveTodayEveningWeatherIcon(String icon)  {
            WeatherManModel.mTodayEveningWeatherIcon = icon;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("today_evening_weather_icon", icon);
            saveAsync(editor);
        }

        public void saveTodayNightTemperature(float temperature)  {
            WeatherManModel.mTodayNightTemperatureC = temperature;
            WeatherManModel.mTodayNightTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mTodayNightTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("today_night_temp", temperature);
            saveAsync(editor);
        }

        public void saveTodayNightWeather(String weather)  {
            WeatherManModel.mTodayNightWeather = weather;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("today_night_weather", weather);
            saveAsync(editor);
        }

        public void saveTodayNightWeatherIcon(String icon)  {
            WeatherManModel.mTodayNightWeatherIcon = icon;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("today_night_weather_icon", icon);
            saveAsync(editor);
        }

        /**
         * Tomorrow's max and min use the same Celsius-only storage; load reads the
         * tomorrow_max_temp key back and derives the Fahrenheit copy again.
         */
        public void saveTomorrowMaxTemperature(float temperature)  {
            WeatherManModel.mTomorrowMaxTemperatureC = temperature;
            WeatherManModel.mTomorrowMaxTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mTomorrowMaxTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("tomorrow_max_temp", temperature);
            saveAsync(editor);
        }

        public void saveTomorrowMinTemperature(float temperature)  {
            WeatherManModel.mTomorrowMinTemperatureC = temperature;
            WeatherManModel.mTomorrowMinTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mTomorrowMinTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("tomorrow_min_temp", temperature);
            saveAsync(editor);
        }

        public void saveTomorrowWeather(String weather)  {
            WeatherManModel.mTomorrowWeather = weather;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("tomorrow_weather", weather);
            saveAsync(editor);
        }

        public void saveTomorrowWeatherIcon(String icon)  {
            WeatherManModel.mTomorrowWeatherIcon = icon;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("tomorrow_weather_icon", icon);
            saveAsync(editor);
        }

        /**
         * Day-after values follow the same order as the others: the field is updated first, then
         * the key is stored.
         */
        public void saveAfterTomorrowMaxTemperature(float temperature)  {
            WeatherManModel.mAfterTomorrowMaxTemperatureC = temperature;
            WeatherManModel.mAfterTomorrowMaxTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mAfterTomorrowMaxTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("after_tomorrow_max_temp", temperature);
            saveAsync(editor);
        }

        public void saveAfterTomorrowMinTemperature(float temperature)  {
            WeatherManModel.mAfterTomorrowMinTemperatureC = temperature;
            WeatherManModel.mAfterTomorrowMinTemperatureF = WeatherModel.toFahrenheit(WeatherManModel.mAfterTomorrowMinTemperatureC);
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putFloat("after_tomorrow_min_temp", temperature);
            saveAsync(editor);
        }

        public void saveAfterTomorrowWeather(String weather)  {
            WeatherManModel.mAfterTomorrowWeather = weather;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("after_tomorrow_weather", weather);
            saveAsync(editor);
        }

        /**
         * The after_tomorrow_weather_icon key written here is the one load reads back into
         * mAfterTomorrowWeatherIcon.
         */
        public void saveAfterTomorrowWeatherIcon(String icon)  {
            WeatherManModel.mAfterTomorrowWeatherIcon = icon;
            final SharedPreferences.Editor editor = getSharedPreferencesEditor();
            editor.putString("after_tomorrow_weather_icon", icon);
            saveAsync(editor);
        }
    }
}
