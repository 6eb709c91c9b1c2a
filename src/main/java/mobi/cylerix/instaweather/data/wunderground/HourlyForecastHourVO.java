/*
 * Holds one hour of an hourly forecast, filled either from a JSON object or from a Parcel. The
 * JSON constructor reads the top-level text and numbers, then the nested FCTTIME block for the
 * forecast time, then a series of nested blocks that each carry an english and a metric value.
 * writeToParcel and readFromParcel move every field in one fixed order behind a leading version
 * number. CREATOR lets Android rebuild instances, including inside the list that HourlyForecastVO
 * parcels. Apart from getParsedIcon, the getters return stored values unchanged.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Value object for one forecast hour; no setters are public, so outside code can only read the
 * values set by the constructors.
 */
public class HourlyForecastHourVO implements Parcelable {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int VERSION = 1;

	// ===========================================================
	// Fields
	// ===========================================================

	private String condition = "";
	/**
	 * Text fields default to empty strings, so an object built from a null JSON object returns ""
	 * from these getters rather than null.
	 */
	private String icon = "";
	private String icon_url = "";
	/**
	 * humidity, pop and uvi are parsed from JSON by WundergroundWeatherVO.getIntFromString; uvi is
	 * read third here but written to the parcel last.
	 */
	private int humidity;
	private int pop;
	private int uvi;

	/**
	 * FCTTIME_* fields come from the nested FCTTIME object; HourlyForecastVO.getForecastForHour
	 * compares FCTTIME_hour, FCTTIME_mday and FCTTIME_mon against a Calendar, using Calendar.MONTH
	 * + 1 for the month.
	 */
	private int FCTTIME_hour;
	private int FCTTIME_min;
	private int FCTTIME_sec;
	private int FCTTIME_year;
	private int FCTTIME_mon;
	private String FCTTIME_mon_abbrev = "";
	private int FCTTIME_mday;
	private int FCTTIME_yday;
	/**
	 * The epoch value is held in an int like the other time parts.
	 */
	private int FCTTIME_epoch;
	private String FCTTIME_month_name = "";
	private String FCTTIME_month_name_abbrev = "";
	private String FCTTIME_weekday_name = "";
	private String FCTTIME_weekday_name_abbrev = "";
	private String FCTTIME_ampm = "";

	/**
	 * Each English/Metric pair holds the two values of one nested JSON block, read from its
	 * english and metric keys.
	 */
	private int tempEnglish;
	private int tempMetric;

	private int dewpointEnglish;
	private int dewpointMetric;

	private int wspdEnglish;
	private int wspdMetric;

	private String wdirDir = "";
	private int wdirDegrees;

	private int windchillEnglish;
	private int windchillMetric;

	private int heatindexEnglish;
	private int heatindexMetric;

	private int feelslikeEnglish;
	private int feelslikeMetric;

	/**
	 * The qpf, snow and mslp pairs are doubles, read with getDoubleFromString instead of
	 * getIntFromString.
	 */
	private double qpfEnglish;
	private double qpfMetric;

	private double snowEnglish;
	private double snowMetric;

	private double mslpEnglish;
	private double mslpMetric;

	// ===========================================================
	// Constructors
	// ===========================================================

	public HourlyForecastHourVO(JSONObject jsonObject) throws JSONException {

		// A null JSON object is accepted and leaves every field at its default: empty strings and
		// zeros.
		if (jsonObject != null) {

			// Html.fromHtml parses the condition as HTML and toString keeps only its plain text,
			// so markup and entities are not stored as written.
			this.condition = Html.fromHtml(jsonObject.getString("condition"))
					.toString();
			// getString throws JSONException when a key is missing, so one absent key aborts the
			// whole construction.
			this.icon = jsonObject.getString("icon");
			this.icon_url = jsonObject.getString("icon_url");

			this.humidity = WundergroundWeatherVO.getIntFromString(jsonObject,
					"humidity");
			this.pop = WundergroundWeatherVO
					.getIntFromString(jsonObject, "pop");
			this.uvi = WundergroundWeatherVO.getIntFromString(jsonObject, "uvi");

			// The forecast time is nested under FCTTIME; getJSONObject throws if that key is
			// absent or is not an object.
			JSONObject fctTimeJSON = jsonObject.getJSONObject("FCTTIME");

			this.FCTTIME_hour = WundergroundWeatherVO.getIntFromString(
					fctTimeJSON, "hour");
			this.FCTTIME_min = WundergroundWeatherVO.getIntFromString(
					fctTimeJSON, "min");
			this.FCTTIME_sec = WundergroundWeatherVO.getIntFromString(
					fctTimeJSON, "sec");
			this.FCTTIME_year = WundergroundWeatherVO.getIntFromString(
					fctTimeJSON, "year");
			this.FCTTIME_mon = WundergroundWeatherVO.getIntFromString(
					fctTimeJSON, "mon");
			this.FCTTIME_mon_abbrev = fctTimeJSON.getString("mon_abbrev");
			this.FCTTIME_mday = WundergroundWeatherVO.getIntFromString(
					fctTimeJSON, "mday");
			this.FCTTIME_yday = WundergroundWeatherVO.getIntFromString(
					fctTimeJSON, "yday");
			this.FCTTIME_epoch = WundergroundWeatherVO.getIntFromString(
					fctTimeJSON, "epoch");
			this.FCTTIME_month_name = fctTimeJSON.getString("month_name");
			this.FCTTIME_month_name_abbrev = fctTimeJSON
					.getString("month_name_abbrev");
			this.FCTTIME_weekday_name = fctTimeJSON.getString("weekday_name");
			this.FCTTIME_weekday_name_abbrev = fctTimeJSON
					.getString("weekday_name_abbrev");
			this.FCTTIME_ampm = fctTimeJSON.getString("ampm");

			// From temp onward, each block has the same english/metric shape and is parsed one
			// block at a time.
			JSONObject tempJSON = jsonObject.getJSONObject("temp");

			this.tempEnglish = WundergroundWeatherVO.getIntFromString(
					tempJSON, "english");
			this.tempMetric = WundergroundWeatherVO.getIntFromString(tempJSON,
					"metric");

			JSONObject dewpointJSON = jsonObject.getJSONObject("dewpoint");

			this.dewpointEnglish = WundergroundWeatherVO.getIntFromString(
					dewpointJSON, "english");
			this.dewpointMetric = WundergroundWeatherVO.getIntFromString(
					dewpointJSON, "metric");

			JSONObject wspdJSON = jsonObject.getJSONObject("wspd");

			this.wspdEnglish = WundergroundWeatherVO.getIntFromString(wspdJSON,
					"english");
			this.wspdMetric = WundergroundWeatherVO.getIntFromString(wspdJSON,
					"metric");

			JSONObject wdirJSON = jsonObject.getJSONObject("wdir");

			// wdir breaks that pattern: it holds a text direction under dir plus a numeric degrees
			// value.
			this.wdirDir = wdirJSON.getString("dir");
			this.wdirDegrees = WundergroundWeatherVO.getIntFromString(wdirJSON,
					"degrees");

			JSONObject windchillJSON = jsonObject.getJSONObject("windchill");

			this.windchillEnglish = WundergroundWeatherVO.getIntFromString(
					windchillJSON, "english");
			this.windchillMetric = WundergroundWeatherVO.getIntFromString(
					windchillJSON, "metric");

			JSONObject heatindexJSON = jsonObject.getJSONObject("heatindex");

			this.heatindexEnglish = WundergroundWeatherVO.getIntFromString(
					heatindexJSON, "english");
			this.heatindexMetric = WundergroundWeatherVO.getIntFromString(
					heatindexJSON, "metric");

			JSONObject feelslikeJSON = jsonObject.getJSONObject("feelslike");

			this.feelslikeEnglish = WundergroundWeatherVO.getIntFromString(
					feelslikeJSON, "english");
			this.feelslikeMetric = WundergroundWeatherVO.getIntFromString(
					feelslikeJSON, "metric");

			JSONObject qpfJSON = jsonObject.getJSONObject("qpf");

			this.qpfEnglish = WundergroundWeatherVO.getDoubleFromString(qpfJSON,
					"english");
			this.qpfMetric = WundergroundWeatherVO.getDoubleFromString(qpfJSON,
					"metric");

			JSONObject snowJSON = jsonObject.getJSONObject("snow");

			this.snowEnglish = WundergroundWeatherVO.getDoubleFromString(
					snowJSON, "english");
			this.snowMetric = WundergroundWeatherVO.getDoubleFromString(
					snowJSON, "metric");

			JSONObject mslpJSON = jsonObject.getJSONObject("mslp");

			this.mslpEnglish = WundergroundWeatherVO.getDoubleFromString(
					mslpJSON, "english");
			this.mslpMetric = WundergroundWeatherVO.getDoubleFromString(
					mslpJSON, "metric");

		}

	}

	/**
	 * Called only from CREATOR; all field values come from readFromParcel.
	 */
	private HourlyForecastHourVO(Parcel parcel) {
		readFromParcel(parcel);

	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public String getCondition() {
		return this.condition;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getIconUrl() {
		return this.icon_url;
	}

	public int getHumidity() {
		return this.humidity;
	}

	public int getPop() {
		return this.pop;
	}

	public int getFCTTIME_hour() {
		return this.FCTTIME_hour;
	}

	public int getFCTTIME_min() {
		return this.FCTTIME_min;
	}

	public int getFCTTIME_sec() {
		return this.FCTTIME_sec;
	}

	public int getFCTTIME_year() {
		return this.FCTTIME_year;
	}

	public int getFCTTIME_mon() {
		return this.FCTTIME_mon;
	}

	public String getFCTTIME_mon_abbrev() {
		return this.FCTTIME_mon_abbrev;
	}

	public int getFCTTIME_mday() {
		return this.FCTTIME_mday;
	}

	public int getFCTTIME_yday() {
		return this.FCTTIME_yday;
	}

	public int getFCTTIME_epoch() {
		return this.FCTTIME_epoch;
	}

	public String getFCTTIME_month_name() {
		return this.FCTTIME_month_name;
	}

	public String getFCTTIME_month_name_abbrev() {
		return this.FCTTIME_month_name_abbrev;
	}

	public String getFCTTIME_weekday_name() {
		return this.FCTTIME_weekday_name;
	}

	public String getFCTTIME_weekday_name_abbrev() {
		return this.FCTTIME_weekday_name_abbrev;
	}

	public String getFCTTIME_ampm() {
		return this.FCTTIME_ampm;
	}

	public int getTempEnglish() {
		return this.tempEnglish;
	}

	public int getTempMetric() {
		return this.tempMetric;
	}

	public int getDewpointEnglish() {
		return this.dewpointEnglish;
	}

	public int getDewpointMetric() {
		return this.dewpointMetric;
	}

	public int getWspdEnglish() {
		return this.wspdEnglish;
	}

	public int getWspdMetric() {
		return this.wspdMetric;
	}

	public String getWdirDir() {
		return this.wdirDir;
	}

	public int getWdirDegrees() {
		return this.wdirDegrees;
	}

	public int getWindchillEnglish() {
		return this.windchillEnglish;
	}

	public int getWindchillMetric() {
		return this.windchillMetric;
	}

	public int getHeatindexEnglish() {
		return this.heatindexEnglish;
	}

	public int getHeatindexMetric() {
		return this.heatindexMetric;
	}

	public int getFeelslikeEnglish() {
		return this.feelslikeEnglish;
	}

	public int getFeelslikeMetric() {
		return this.feelslikeMetric;
	}

	public double getQpfEnglish() {
		return this.qpfEnglish;
	}

	public double getQpfMetric() {
		return this.qpfMetric;
	}

	public double getSnowEnglish() {
		return this.snowEnglish;
	}

	public double getSnowMetric() {
		return this.snowMetric;
	}

	public double getMslpEnglish() {
		return this.mslpEnglish;
	}

	public double getMslpMetric() {
		return this.mslpMetric;
	}

	/**
	 * Returns the file name of icon_url without its directory or extension, taking the text
	 * between the last '/' and the last '.'. For "x/y/clear.gif" the last '/' is at 3 and the last
	 * '.' at 9, so substring(4, 9) gives "clear".
	 */
	public String getParsedIcon() {
		// Returns null when the last '.' comes before the start of the file name. This covers an
		// empty icon_url, where -1 < 0, and a dot only in a directory part. A dot right after the
		// last '/' passes the check and yields "".
		if (icon_url != null && icon_url.lastIndexOf(".") < icon_url.lastIndexOf("/") + 1) {
			return null;
		}
		// A null icon_url skips the check above and returns null here.
		return icon_url == null ? null : ((icon_url.substring(icon_url
				.lastIndexOf("/") + 1, icon_url.lastIndexOf("."))));
	}

	/**
	 * Exposes uvi, the value parsed from the "uvi" key.
	 */
	public int getUV() {
		return uvi;
	}

	// ===========================================================
	// Private Methods
	// ===========================================================

	private void readFromParcel(Parcel parcel) {
		// The leading int is the version written by writeToParcel. On any other value nothing more
		// is read, and every field keeps its initial value.
		int VERSION_inner = parcel.readInt();

		if (VERSION_inner == VERSION) {

			// Parcel stores values without keys, so these reads must match writeToParcel exactly
			// in type and order; any shift misreads every later field.
			this.condition = parcel.readString();
			this.icon = parcel.readString();
			this.icon_url = parcel.readString();
			this.humidity = parcel.readInt();
			this.pop = parcel.readInt();

			this.FCTTIME_hour = parcel.readInt();
			this.FCTTIME_min = parcel.readInt();
			this.FCTTIME_sec = parcel.readInt();
			this.FCTTIME_year = parcel.readInt();
			this.FCTTIME_mon = parcel.readInt();
			this.FCTTIME_mon_abbrev = parcel.readString();
			this.FCTTIME_mday = parcel.readInt();
			this.FCTTIME_yday = parcel.readInt();
			this.FCTTIME_epoch = parcel.readInt();
			this.FCTTIME_month_name = parcel.readString();
			this.FCTTIME_month_name_abbrev = parcel.readString();
			this.FCTTIME_weekday_name = parcel.readString();
			this.FCTTIME_weekday_name_abbrev = parcel.readString();
			this.FCTTIME_ampm = parcel.readString();

			this.tempEnglish = parcel.readInt();
			this.tempMetric = parcel.readInt();

			this.dewpointEnglish = parcel.readInt();
			this.dewpointMetric = parcel.readInt();

			this.wspdEnglish = parcel.readInt();
			this.wspdMetric = parcel.readInt();

			this.wdirDir = parcel.readString();
			this.wdirDegrees = parcel.readInt();

			this.windchillEnglish = parcel.readInt();
			this.windchillMetric = parcel.readInt();

			this.heatindexEnglish = parcel.readInt();
			this.heatindexMetric = parcel.readInt();

			this.feelslikeEnglish = parcel.readInt();
			this.feelslikeMetric = parcel.readInt();

			this.qpfEnglish = parcel.readDouble();
			this.qpfMetric = parcel.readDouble();

			this.snowEnglish = parcel.readDouble();
			this.snowMetric = parcel.readDouble();

			this.mslpEnglish = parcel.readDouble();
			this.mslpMetric = parcel.readDouble();

			// uvi comes last, matching its position at the end of writeToParcel.
			this.uvi = parcel.readInt();

		}

	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The version goes first so readFromParcel can reject a layout it does not know; change
		// VERSION together with any change to the order below.
		parcel.writeInt(VERSION);

		parcel.writeString(this.condition);
		parcel.writeString(this.icon);
		parcel.writeString(this.icon_url);
		parcel.writeInt(this.humidity);
		parcel.writeInt(this.pop);

		parcel.writeInt(this.FCTTIME_hour);
		parcel.writeInt(this.FCTTIME_min);
		parcel.writeInt(this.FCTTIME_sec);
		parcel.writeInt(this.FCTTIME_year);
		parcel.writeInt(this.FCTTIME_mon);
		parcel.writeString(this.FCTTIME_mon_abbrev);
		parcel.writeInt(this.FCTTIME_mday);
		parcel.writeInt(this.FCTTIME_yday);
		parcel.writeInt(this.FCTTIME_epoch);
		parcel.writeString(this.FCTTIME_month_name);
		parcel.writeString(this.FCTTIME_month_name_abbrev);
		parcel.writeString(this.FCTTIME_weekday_name);
		parcel.writeString(this.FCTTIME_weekday_name_abbrev);
		parcel.writeString(this.FCTTIME_ampm);

		parcel.writeInt(this.tempEnglish);
		parcel.writeInt(this.tempMetric);

		parcel.writeInt(this.dewpointEnglish);
		parcel.writeInt(this.dewpointMetric);

		parcel.writeInt(this.wspdEnglish);
		parcel.writeInt(this.wspdMetric);

		parcel.writeString(this.wdirDir);
		parcel.writeInt(this.wdirDegrees);

		parcel.writeInt(this.windchillEnglish);
		parcel.writeInt(this.windchillMetric);

		parcel.writeInt(this.heatindexEnglish);
		parcel.writeInt(this.heatindexMetric);

		parcel.writeInt(this.feelslikeEnglish);
		parcel.writeInt(this.feelslikeMetric);

		parcel.writeDouble(this.qpfEnglish);
		parcel.writeDouble(this.qpfMetric);

		parcel.writeDouble(this.snowEnglish);
		parcel.writeDouble(this.snowMetric);

		parcel.writeDouble(this.mslpEnglish);
		parcel.writeDouble(this.mslpMetric);

		parcel.writeInt(this.uvi);
	}

	/**
	 * Android finds this public static field by the name CREATOR to unparcel the class;
	 * HourlyForecastVO also passes it to readTypedList.
	 */
	public static final Parcelable.Creator<HourlyForecastHourVO> CREATOR = new Parcelable.Creator<HourlyForecastHourVO>() {
		public HourlyForecastHourVO createFromParcel(Parcel p) {
			return new HourlyForecastHourVO(p);
		}

		// newArray only allocates an array of nulls of the requested size.
		public HourlyForecastHourVO[] newArray(int size) {
			return new HourlyForecastHourVO[size];
		}
	};

}
