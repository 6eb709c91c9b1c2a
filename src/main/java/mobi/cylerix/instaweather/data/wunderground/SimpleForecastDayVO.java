/*
 * Holds one day of a simple forecast: humidity, conditions and icons, the date split into parts,
 * high and low temperatures, rain and snow amounts for the whole day, day and night, and maximum
 * and average wind. The public constructor fills the fields from one day's JSON object. Numbers
 * are read through the string helpers in WundergroundWeatherVO, and nested objects supply the
 * date, temperature, amount and wind groups. The object can also pass through an Android Parcel:
 * writeToParcel writes a version number and then every field in a fixed order, and the private
 * constructor reads them back in that same order.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleForecastDayVO implements Parcelable {

	/**
	 * Written as the first int of every parcel. readFromParcel fills the fields only when the int
	 * it reads equals this value, so any change to the field order or to the set of fields needs a
	 * new value here.
	 */
	private static final int VERSION = 1;

	private int avehumidity, maxhumidity, minhumidity, period;
	/**
	 * Strings start as empty rather than null. An object built from a null JSON object, or read
	 * from a parcel with another version, therefore returns empty strings from these getters.
	 */
	private String conditions = "", icon = "", icon_url = "", skyicon = "";
	private int pop;

	/**
	 * getDateDay and getDateMonth are what SimpleForecastVO compares against a Calendar when it
	 * looks up the entry for a given day.
	 */
	private int date_epoch, date_day, date_month, date_year, date_yday, date_hour, date_min, date_sec;
	private String date_monthname = "", date_monthname_short = "", date_weekday_short = "", date_weekday = "", date_ampm = "";

	/**
	 * Each measurement is stored in both units exactly as read from the JSON. Nothing here
	 * converts one unit into the other, so the pair agrees only as far as the source values do.
	 */
	private int highF, highC;

	private int lowF, lowC;

	private double qpf_allday_in, qpf_allday_mm;

	private double qpf_day_in, qpf_day_mm;

	private double qpf_night_in, qpf_night_mm;

	private double snow_allday_in, snow_allday_cm;

	private double snow_day_in, snow_day_cm;

	private double snow_night_in, snow_night_cm;

	private int maxwind_mph, maxwind_kph, maxwind_degrees;
	private String maxwind_dir = "";

	private int avewind_mph, avewind_kph, avewind_degrees;
	private String avewind_dir = "";

	/**
	 * Lets Android rebuild instances from a Parcel, as SimpleForecastVO's readTypedList does.
	 * createFromParcel goes through the private constructor, which reads back what writeToParcel
	 * wrote.
	 */
	public static final Parcelable.Creator<SimpleForecastDayVO> CREATOR = new Parcelable.Creator<SimpleForecastDayVO>() {
		
		@Override
		public SimpleForecastDayVO[] newArray(int size) {
			return new SimpleForecastDayVO[size];
		}
		
		@Override
		public SimpleForecastDayVO createFromParcel(Parcel source) {
			return new SimpleForecastDayVO(source);
		}
	};

	/**
	 * Reachable only through CREATOR; all the work happens in readFromParcel.
	 */
	private SimpleForecastDayVO(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * A null argument is allowed and leaves every field at its default of 0 or an empty string.
	 * Otherwise every key read here must exist, because getString and getJSONObject throw
	 * JSONException on a missing key. That exception leaves the constructor, so no caller receives
	 * a half-filled day.
	 */
	public SimpleForecastDayVO(JSONObject jsonObj) throws JSONException {
		super();
		if (jsonObj != null) {
			// Numeric fields go through WundergroundWeatherVO.getIntFromString and
			// getDoubleFromString rather than the JSONObject number getters. Text fields are read
			// with getString directly.
			avehumidity = WundergroundWeatherVO.getIntFromString(jsonObj, "avehumidity");
			maxhumidity = WundergroundWeatherVO.getIntFromString(jsonObj, "maxhumidity");
			minhumidity = WundergroundWeatherVO.getIntFromString(jsonObj, "minhumidity");
			period = WundergroundWeatherVO.getIntFromString(jsonObj, "period");
			// Html.fromHtml turns markup and entities in the condition text into plain characters,
			// e.g. "&amp;" becomes "&".
			conditions = Html.fromHtml(jsonObj.getString("conditions")).toString();
			icon = jsonObj.getString("icon");
			icon_url = jsonObj.getString("icon_url");
			skyicon = jsonObj.getString("skyicon");
			pop = WundergroundWeatherVO.getIntFromString(jsonObj, "pop");

			// The date, temperature, rain, snow and wind values each come from their own nested
			// object. A missing nested object throws before any later group is read.
			JSONObject dateJSON = jsonObj.getJSONObject("date");
			date_epoch = WundergroundWeatherVO.getIntFromString(dateJSON, "epoch");
			date_day = WundergroundWeatherVO.getIntFromString(dateJSON, "day");
			date_month = WundergroundWeatherVO.getIntFromString(dateJSON, "month");
			date_year = WundergroundWeatherVO.getIntFromString(dateJSON, "year");
			date_yday = WundergroundWeatherVO.getIntFromString(dateJSON, "yday");
			date_hour = WundergroundWeatherVO.getIntFromString(dateJSON, "hour");
			date_min = WundergroundWeatherVO.getIntFromString(dateJSON, "min");
			date_sec = WundergroundWeatherVO.getIntFromString(dateJSON, "sec");
			date_monthname = dateJSON.getString("monthname");
			date_monthname_short = dateJSON.getString("monthname_short");
			date_weekday_short = dateJSON.getString("weekday_short");
			date_weekday = dateJSON.getString("weekday");
			date_ampm = dateJSON.getString("ampm");

			JSONObject highJSON = jsonObj.getJSONObject("high");
			highF = WundergroundWeatherVO.getIntFromString(highJSON, "fahrenheit");
			highC = WundergroundWeatherVO.getIntFromString(highJSON, "celsius");

			JSONObject lowJSON = jsonObj.getJSONObject("low");
			lowF = WundergroundWeatherVO.getIntFromString(lowJSON, "fahrenheit");
			lowC = WundergroundWeatherVO.getIntFromString(lowJSON, "celsius");

			JSONObject qpf_alldayJSON = jsonObj.getJSONObject("qpf_allday");
			qpf_allday_in = WundergroundWeatherVO.getDoubleFromString(qpf_alldayJSON, "in");
			qpf_allday_mm = WundergroundWeatherVO.getDoubleFromString(qpf_alldayJSON, "mm");

			JSONObject qpf_dayJSON = jsonObj.getJSONObject("qpf_day");
			qpf_day_in = WundergroundWeatherVO.getDoubleFromString(qpf_dayJSON, "in");
			qpf_day_mm = WundergroundWeatherVO.getDoubleFromString(qpf_dayJSON, "mm");

			JSONObject qpf_nightJSON = jsonObj.getJSONObject("qpf_night");
			qpf_night_in = WundergroundWeatherVO.getDoubleFromString(qpf_nightJSON, "in");
			qpf_night_mm = WundergroundWeatherVO.getDoubleFromString(qpf_nightJSON, "mm");

			JSONObject snow_alldayJSON = jsonObj.getJSONObject("snow_allday");
			snow_allday_in = WundergroundWeatherVO.getDoubleFromString(snow_alldayJSON, "in");
			snow_allday_cm = WundergroundWeatherVO.getDoubleFromString(snow_alldayJSON, "cm");

			JSONObject snow_dayJSON = jsonObj.getJSONObject("snow_day");
			snow_day_in = WundergroundWeatherVO.getDoubleFromString(snow_dayJSON, "in");
			snow_day_cm = WundergroundWeatherVO.getDoubleFromString(snow_dayJSON, "cm");

			JSONObject snow_nightJSON = jsonObj.getJSONObject("snow_night");
			snow_night_in = WundergroundWeatherVO.getDoubleFromString(snow_nightJSON, "in");
			snow_night_cm = WundergroundWeatherVO.getDoubleFromString(snow_nightJSON, "cm");
			
			JSONObject maxwindJSON = jsonObj.getJSONObject("maxwind");
			maxwind_mph = WundergroundWeatherVO.getIntFromString(maxwindJSON, "mph");
			maxwind_kph = WundergroundWeatherVO.getIntFromString(maxwindJSON, "kph");
			maxwind_degrees = WundergroundWeatherVO.getIntFromString(maxwindJSON, "degrees");
			maxwind_dir = maxwindJSON.getString("dir");
			
			JSONObject avewindJSON = jsonObj.getJSONObject("avewind");
			avewind_mph = WundergroundWeatherVO.getIntFromString(avewindJSON, "mph");
			avewind_kph = WundergroundWeatherVO.getIntFromString(avewindJSON, "kph");
			avewind_degrees = WundergroundWeatherVO.getIntFromString(avewindJSON, "degrees");
			avewind_dir = avewindJSON.getString("dir");
		}
	}

	public int getDateEpoch() {
		return date_epoch;
	}

	public int getDateDay() {
		return date_day;
	}

	public int getDateMonth() {
		return date_month;
	}

	public int getDateYear() {
		return date_year;
	}

	public int getDateYday() {
		return date_yday;
	}

	public int getDateHour() {
		return date_hour;
	}

	public int getDateMin() {
		return date_min;
	}

	public int getDateSec() {
		return date_sec;
	}

	public String getDateMonthname() {
		return date_monthname;
	}

	public String getDateMonthnameShort() {
		return date_monthname_short;
	}

	public String getDateWeekdayShort() {
		return date_weekday_short;
	}

	public String getDateWeekday() {
		return date_weekday;
	}

	public String getDateAmPm() {
		return date_ampm;
	}

	public int getAveHumidity() {
		return avehumidity;
	}

	public int getMaxHumidity() {
		return maxhumidity;
	}

	public int getMinHumidity() {
		return minhumidity;
	}

	public int getPeriod() {
		return period;
	}

	public String getConditions() {
		return conditions;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconUrl() {
		return icon_url;
	}

	public String getSkyicon() {
		return skyicon;
	}

	public int getPop() {
		return pop;
	}

	public int getHighF() {
		return highF;
	}

	public int getHighC() {
		return highC;
	}

	public int getLowF() {
		return lowF;
	}

	public int getLowC() {
		return lowC;
	}

	public double getQpfAlldayIn() {
		return qpf_allday_in;
	}

	public double getQpfAlldayMm() {
		return qpf_allday_mm;
	}

	public double getQpfDayIn() {
		return qpf_day_in;
	}

	public double getQpfDayMm() {
		return qpf_day_mm;
	}

	public double getQpfNightIn() {
		return qpf_night_in;
	}

	public double getQpfNightMm() {
		return qpf_night_mm;
	}

	public double getSnowAlldayIn() {
		return snow_allday_in;
	}

	public double getSnowAlldayCm() {
		return snow_allday_cm;
	}

	public double getSnowDayIn() {
		return snow_day_in;
	}

	public double getSnowDayCm() {
		return snow_day_cm;
	}

	public double getSnowNightIn() {
		return snow_night_in;
	}

	public double getSnowNightCm() {
		return snow_night_cm;
	}

	public int getMaxWindMph() {
		return maxwind_mph;
	}

	public int getMaxWindKph() {
		return maxwind_kph;
	}

	public int getMaxWindDegrees() {
		return maxwind_degrees;
	}

	public String getMaxWindDir() {
		return maxwind_dir;
	}

	public int getAveWindMph() {
		return avewind_mph;
	}

	public int getAveWindKph() {
		return avewind_kph;
	}

	public int getAveWindDegrees() {
		return avewind_degrees;
	}

	public String getAveWindDir() {
		return avewind_dir;
	}

	/**
	 * Returns the icon URL's file name without its directory or extension, taken between the last
	 * slash and the last dot. For example, "icons/nt_rain.gif" gives a start of lastIndexOf("/") +
	 * 1 = 6 and an end of lastIndexOf(".") = 13, so the result is "nt_rain".
	 */
	public String getParsedIcon() {
		// Guards the substring call. When there is no dot at all (-1), or the last dot comes
		// before the name starts, as in "a.b/icon" (dot at 1, name starting at 4), the end would
		// fall before the start, so null is returned instead.
		if (icon_url != null && icon_url.lastIndexOf(".") < icon_url.lastIndexOf("/") + 1) {
			return null;
		}
		// A null icon_url also gives null. A dot right after the slash, as in "icons/.gif", makes
		// start and end both 6, so the result is an empty string rather than null.
		return (icon_url == null) ? null : icon_url.substring(icon_url.lastIndexOf("/") + 1, icon_url.lastIndexOf("."));
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, which is not the JSON
	 * constructor's order (date first here, humidity first there). Any change to one method must
	 * be mirrored in the other, or later values land in the wrong fields.
	 */
	private void readFromParcel(Parcel source) {
		int version = source.readInt();

		// For any other version nothing after the version int is read, and every field keeps its
		// initial default.
		if (version == VERSION) {
			date_epoch = source.readInt();
			date_day = source.readInt();
			date_month = source.readInt();
			date_year = source.readInt();
			date_yday = source.readInt();
			date_hour = source.readInt();
			date_min = source.readInt();
			date_sec = source.readInt();
			date_monthname = source.readString();
			date_monthname_short = source.readString();
			date_weekday_short = source.readString();
			date_weekday = source.readString();
			date_ampm = source.readString();

			avehumidity = source.readInt();
			maxhumidity = source.readInt();
			minhumidity = source.readInt();
			period = source.readInt();
			conditions = source.readString();
			icon = source.readString();
			icon_url = source.readString();
			skyicon = source.readString();
			pop = source.readInt();

			highF = source.readInt();
			highC = source.readInt();

			lowF = source.readInt();
			lowC = source.readInt();

			qpf_allday_in = source.readDouble();
			qpf_allday_mm = source.readDouble();

			qpf_day_in = source.readDouble();
			qpf_day_mm = source.readDouble();

			qpf_night_in = source.readDouble();
			qpf_night_mm = source.readDouble();

			snow_allday_in = source.readDouble();
			snow_allday_cm = source.readDouble();

			snow_day_in = source.readDouble();
			snow_day_cm = source.readDouble();

			snow_night_in = source.readDouble();
			snow_night_cm = source.readDouble();
			
			maxwind_mph = source.readInt();
			maxwind_kph = source.readInt();
			maxwind_degrees = source.readInt();
			maxwind_dir = source.readString();
			
			avewind_mph = source.readInt();
			avewind_kph = source.readInt();
			avewind_degrees = source.readInt();
			avewind_dir = source.readString();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The version int goes first so readFromParcel can check it before reading anything else. The
	 * calls after it fix the parcel layout.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(VERSION);
		dest.writeInt(date_epoch);
		dest.writeInt(date_day);
		dest.writeInt(date_month);
		dest.writeInt(date_year);
		dest.writeInt(date_yday);
		dest.writeInt(date_hour);
		dest.writeInt(date_min);
		dest.writeInt(date_sec);
		dest.writeString(date_monthname);
		dest.writeString(date_monthname_short);
		dest.writeString(date_weekday_short);
		dest.writeString(date_weekday);
		dest.writeString(date_ampm);
		
		dest.writeInt(avehumidity);
		dest.writeInt(maxhumidity);
		dest.writeInt(minhumidity);
		dest.writeInt(period);
		dest.writeString(conditions);
		dest.writeString(icon);
		dest.writeString(icon_url);
		dest.writeString(skyicon);
		dest.writeInt(pop);

		dest.writeInt(highF);
		dest.writeInt(highC);

		dest.writeInt(lowF);
		dest.writeInt(lowC);

		dest.writeDouble(qpf_allday_in);
		dest.writeDouble(qpf_allday_mm);

		dest.writeDouble(qpf_day_in);
		dest.writeDouble(qpf_day_mm);

		dest.writeDouble(qpf_night_in);
		dest.writeDouble(qpf_night_mm);

		dest.writeDouble(snow_allday_in);
		dest.writeDouble(snow_allday_cm);

		dest.writeDouble(snow_day_in);
		dest.writeDouble(snow_day_cm);

		dest.writeDouble(snow_night_in);
		dest.writeDouble(snow_night_cm);
		
		dest.writeInt(maxwind_mph);
		dest.writeInt(maxwind_kph);
		dest.writeInt(maxwind_degrees);
		dest.writeString(maxwind_dir);
		
		dest.writeInt(avewind_mph);
		dest.writeInt(avewind_kph);
		dest.writeInt(avewind_degrees);
		dest.writeString(avewind_dir);
	}

}
