/*
 * Formats dates by key, parses two kinds of date strings and builds a year-month-day string.
 * getFormattedDate compares the key with the constants in turn and creates a new formatter for
 * each call. Some keys are SimpleDateFormat patterns; the upper-case word tokens choose locale
 * date and time styles or composite outputs instead. An unknown key yields an empty string.
 */
package mobi.cylerix.instaweather.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Token names only, not patterns: getFormattedDate maps them to DateFormat MEDIUM and SHORT
     * styles.
     */
    public static final String MEDIUM_DATE_FORMAT = "MEDIUM_DATE_FORMAT";
    public static final String SHORT_TIME_FORMAT = "SHORT_TIME_FORMAT";

    public static final String NUMBER_DAY_OF_MONTH = "dd";

    public static final String SHORT_DAY_OF_WEEK = "EE";
    public static final String LONG_DAY_OF_WEEK = "EEEE";

    public static final String NUMBER_MONTH_IN_YEAR = "MM";

    public static final String SHORT_MONTH_IN_YEAR = "MMM";
    /**
     * LLLL is the stand-alone month name, which differs from MMMM in languages that inflect month
     * names.
     */
    public static final String LONG_MONTH_IN_YEAR = "LLLL";

    public static final String DAY_AND_SHORT_MONTH = "DAY_AND_SHORT_MONTH";
    public static final String DAYS_TO_WEEKEND = "DAYS_TO_WEEKEND";

    public static final String HOUR_AM_PM = "h";
    public static final String MINUTE_IN_HOUR = "m";

    public static final String YEAR = "y";

    /**
     * 24 * 60 * 60 * 1000 milliseconds; HOUR is 60 * 60 * 1000. Both fit in an int.
     */
    public static final int DAY = 86400000;
    public static final int HOUR = 3600000;

    private static final String PATTERN_RFC822 = "EEE, dd MMM yyyy HH:mm:ss Z";


    public static String getFormattedDate(Date date, String format, Locale locale) {

        String formatted = "";

        // format must be non-null, since equals is called on it.
        if (format.equals(NUMBER_DAY_OF_MONTH)) {

            formatted = new SimpleDateFormat(NUMBER_DAY_OF_MONTH, locale).format(date);
        }

        else if (format.equals(SHORT_DAY_OF_WEEK)) {

            formatted = new SimpleDateFormat(SHORT_DAY_OF_WEEK, locale).format(date);
        }
        else if (format.equals(LONG_DAY_OF_WEEK)) {

            formatted = new SimpleDateFormat(LONG_DAY_OF_WEEK, locale).format(date);
        }

        else if (format.equals(NUMBER_MONTH_IN_YEAR)) {

            formatted = new SimpleDateFormat(NUMBER_MONTH_IN_YEAR, locale).format(date);
        }
        else if (format.equals(SHORT_MONTH_IN_YEAR)) {

            formatted = new SimpleDateFormat(SHORT_MONTH_IN_YEAR, locale).format(date);
        }
        else if (format.equals(LONG_MONTH_IN_YEAR)) {

            formatted = new SimpleDateFormat(LONG_MONTH_IN_YEAR, locale).format(date);
        }

        else if (format.equals(MEDIUM_DATE_FORMAT)) {

            formatted = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, locale).format(date);
        }

        else if (format.equals(DAY_AND_SHORT_MONTH)) {

            // The day number and short month are joined by a space, giving "05 Mar" in an English
            // locale.
            formatted = new SimpleDateFormat(NUMBER_DAY_OF_MONTH, locale).format(date);
            formatted += " " + new SimpleDateFormat(SHORT_MONTH_IN_YEAR, locale).format(date);
        }

        else if (format.equals(SHORT_TIME_FORMAT)) {

            formatted = DateFormat.getTimeInstance(SimpleDateFormat.SHORT, locale).format(date);
        }

        else if (format.equals(HOUR_AM_PM)) {

            formatted = new SimpleDateFormat(HOUR_AM_PM, locale).format(date);
        }
        else if (format.equals(MINUTE_IN_HOUR)) {

            formatted = new SimpleDateFormat(MINUTE_IN_HOUR, locale).format(date);
        }

        else if (format.equals(YEAR)) {

            formatted = new SimpleDateFormat(YEAR, locale).format(date);
        }

        else if (format.equals(DAYS_TO_WEEKEND)) {

            // This branch ignores the date argument and reads today's day from the default
            // Calendar. Calendar numbers Sunday 1 to Saturday 7. Subtracting 1 and turning
            // Sunday's 0 into 7 gives Monday 1 to Sunday 7; a Wednesday gives 4 - 1 = 3.
            final Calendar calendar = Calendar.getInstance();
            int currentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (currentDay == 0) currentDay = 7;

            formatted = String.valueOf(currentDay);
        }

        return formatted;
    }

    /**
     * Parses a 12-hour "hh:mm a" string using the device's default-locale AM/PM markers. The
     * returned Date carries only the time of day on the epoch day. A string that does not match
     * throws ParseException.
     */
    public static Date convertHourFormat12to24(String time) throws ParseException {

        final Locale locale = Locale.getDefault();

        final SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", locale);
        final Date date = displayFormat.parse(time);

        return date;
    }

    public static Date parseRFC822(String dateString) {

        // Locale.ENGLISH lets English day and month names parse whatever the device locale is.
        final SimpleDateFormat rfc822DateFormat = new SimpleDateFormat(PATTERN_RFC822, Locale.ENGLISH);

        // Stays null when parsing fails, so callers get null rather than an exception.
        Date date = null;
        try {

            date = rfc822DateFormat.parse(dateString);

        } catch (ParseException e) { }

        return date;
    }

    public static String getWorldWeatherOnlineDateFormat(int year, int month, int day) {

        // Values are written as passed, with no zero padding: month 3 and day 7 end in "-3-7".
        return String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
    }
}
