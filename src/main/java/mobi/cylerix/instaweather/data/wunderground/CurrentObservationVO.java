/*
 * Holds one current-weather observation read from a JSON object and lets it travel between Android
 * components as a Parcelable. The JSON constructor copies each key into a field, decoding HTML in
 * three text fields and turning numeric strings into ints or doubles through helpers from
 * WundergroundWeatherVO. Getters expose the stored values, and two of them derive new ones: an
 * icon name cut from the icon URL, and a Date parsed from the local RFC 822 time. writeToParcel
 * and readFromParcel form a pair: a version int comes first, then every field in one fixed order.
 * The Parcel constructor, reached through CREATOR, relies on that order matching exactly.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import java.util.Date;

import mobi.cylerix.instaweather.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import static mobi.cylerix.instaweather.data.wunderground.WundergroundWeatherVO.getDoubleFromString;
import static mobi.cylerix.instaweather.data.wunderground.WundergroundWeatherVO.getIntFromString;

public class CurrentObservationVO implements Parcelable {

	/**
	 * Written first into every parcel; readFromParcel restores the fields only when it reads back
	 * 1, so this number and the field order travel together.
	 */
	private final static int VERSION = 1;
	/**
	 * String fields start as empty strings, so an object built from a null JSON object, or from a
	 * parcel with another version, returns "" rather than null from its getters; numeric fields
	 * default to 0.
	 */
	private String observation_time_rfc822 = "";
	private int observation_epoch;
	private String local_time_rfc822 = "";
	private int local_epoch;
	private String local_tz_offset = "";
	private String weather = "";
	private double temp_f;
	private double temp_c;
	private String relative_humidity = "";
	private String wind_string = "";
	private String wind_dir = "";
	private int wind_degrees;
	private double wind_mph;
	private double wind_gust_mph;
	private double wind_kph;
	private double wind_gust_kph;
	private double pressure_mb;
	private double pressure_in;
	private int dewpoint_f;
	private int dewpoint_c;
	private String heat_index_string = "";
	private String heat_index_f = "";
	private String heat_index_c = "";
	private String windchill_string = "";
	private String windchill_f = "";
	private String windchill_c = "";
	private double feelslike_f;
	private double feelslike_c;
	private String visibility_mi = "";
	private String visibility_km = "";
	private String solarradiation = "";
	/**
	 * Stored as an int although the constructor parses it as a double and casts it.
	 */
	private int UV;
	private double precip_1hr_in;
	private double precip_1hr_metric;
	private double precip_today_in;
	private double precip_today_metric;
	private String icon = "";
	private String icon_url = "";

	/**
	 * A null object leaves every field at its initial value. Otherwise getString throws
	 * JSONException for any absent key, so no object is created from a response that lacks one of
	 * them.
	 */
	public CurrentObservationVO(JSONObject object) throws JSONException {
		if(object != null) {
			observation_time_rfc822 = object.getString("observation_time_rfc822");
			observation_epoch = getIntFromString(object, "observation_epoch");
			local_time_rfc822 = object.getString("local_time_rfc822");
			local_epoch = getIntFromString(object, "local_epoch");
			local_tz_offset = object.getString("local_tz_offset");
			// Html.fromHtml decodes entities and drops tags, and toString keeps only the plain
			// text; wind_string and wind_dir get the same treatment below, while the other strings
			// are stored as given.
			weather = Html.fromHtml(object.getString("weather")).toString();
			temp_f = getDoubleFromString(object, "temp_f");
			temp_c = getDoubleFromString(object, "temp_c");
			relative_humidity = object.getString("relative_humidity");
			wind_string = Html.fromHtml(object.getString("wind_string")).toString();
			wind_dir = Html.fromHtml(object.getString("wind_dir")).toString();
			wind_degrees = getIntFromString(object, "wind_degrees");
			wind_mph = getDoubleFromString(object, "wind_mph");
			wind_gust_mph = getDoubleFromString(object, "wind_gust_mph");
			wind_kph = getDoubleFromString(object, "wind_kph");
			wind_gust_kph = getDoubleFromString(object, "wind_gust_kph");
			pressure_mb = getDoubleFromString(object, "pressure_mb");
			pressure_in = getDoubleFromString(object, "pressure_in");
			dewpoint_f = getIntFromString(object, "dewpoint_f");
			dewpoint_c = getIntFromString(object, "dewpoint_c");
			// Heat index, wind chill, visibility and solar radiation stay raw strings and are
			// never converted to numbers here.
			heat_index_string = object.getString("heat_index_string");
			heat_index_f = object.getString("heat_index_f");
			heat_index_c = object.getString("heat_index_c");
			windchill_string = object.getString("windchill_string");
			windchill_f = object.getString("windchill_f");
			windchill_c = object.getString("windchill_c");
			feelslike_f = getDoubleFromString(object, "feelslike_f");
			feelslike_c = getDoubleFromString(object, "feelslike_c");
			visibility_mi = object.getString("visibility_mi");
			visibility_km = object.getString("visibility_km");
			solarradiation = object.getString("solarradiation");
			// The cast truncates toward zero, so a parsed 2.7 becomes 2 and -0.5 becomes 0.
			UV = (int)getDoubleFromString(object, "UV");
			precip_1hr_in = getDoubleFromString(object, "precip_1hr_in");
			precip_1hr_metric = getDoubleFromString(object, "precip_1hr_metric");
			precip_today_in = getDoubleFromString(object, "precip_today_in");
			precip_today_metric = getDoubleFromString(object, "precip_today_metric");
			icon = object.getString("icon");
			icon_url = object.getString("icon_url");
		}
	}

	public String getObservationTimeRFC822() {
		return observation_time_rfc822;
	}

	public int getObservationEpoch() {
		return observation_epoch;
	}

	public String getLocalTimeRFC822() {
		return local_time_rfc822;
	}

	public int getLocalEpoch() {
		return local_epoch;
	}

	public String getLocalTZOffset() {
		return local_tz_offset;
	}

	public String getWeather() {
		return weather;
	}

	public double getTempF() {
		return temp_f;
	}

	public double getTempC() {
		return temp_c;
	}

	public String getRelativeHumidity() {
		return relative_humidity;
	}

	public String getWindString() {
		return wind_string;
	}

	public String getWindDir() {
		return wind_dir;
	}

	public int getWindDegrees() {
		return wind_degrees;
	}

	public double getWindMph() {
		return wind_mph;
	}

	public double getWindGustMph() {
		return wind_gust_mph;
	}

	public double getWindKph() {
		return wind_kph;
	}

	public double getWindGustKph() {
		return wind_gust_kph;
	}

	public double getPressureMb() {
		return pressure_mb;
	}

	public double getPressureIn() {
		return pressure_in;
	}

	public int getDewpointF() {
		return dewpoint_f;
	}

	public int getDewpointC() {
		return dewpoint_c;
	}

	public String getHeatIndexString() {
		return heat_index_string;
	}

	public String getHeatIndexF() {
		return heat_index_f;
	}

	public String getHeatIndexC() {
		return heat_index_c;
	}

	public String getWindChillString() {
		return windchill_string;
	}

	public String getWindChillF() {
		return windchill_f;
	}

	public String getWindChillC() {
		return windchill_c;
	}

	public double getFeelsLikeF() {
		return feelslike_f;
	}

	public double getFeelsLikeC() {
		return feelslike_c;
	}

	public String getVisibilityMi() {
		return visibility_mi;
	}

	public String getVisibilityKm() {
		return visibility_km;
	}

	public String getSolarRadiation() {
		return solarradiation;
	}

	public int getUV() {
		return UV;
	}

	public double getPrecip1hrIn() {
		return precip_1hr_in;
	}

	public double getPrecip1hrMetric() {
		return precip_1hr_metric;
	}

	public double getPrecipTodayIn() {
		return precip_today_in;
	}

	public double getPrecipTodayMetric() {
		return precip_today_metric;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconUrl() {
		return icon_url;
	}

	public String getParsedIcon() {

		// Returns the file name between the last "/" and the last ".", e.g. "a/b/clear.gif" gives
		// "clear". The URL needs a "." after its last "/"; otherwise null is returned.
		if (icon_url != null && icon_url.lastIndexOf(".") < icon_url.lastIndexOf("/") + 1) {
			return null;
		}
		// With no "/" at all, lastIndexOf returns -1 and the name starts at index 0, so
		// "clear.gif" gives "clear"; "a/.gif" passes the check with both indices at 2 and gives an
		// empty string.
		return icon_url == null ? null : icon_url.substring(icon_url.lastIndexOf("/") + 1, icon_url.lastIndexOf("."));
	}

	public Date getLocalTime() {

		// The stored text is converted on every call rather than cached, so the result follows the
		// current field value; local_epoch is not consulted.
		return DateUtils.parseRFC822(local_time_rfc822);
	}

	/**
	 * Android finds this public static field by the name CREATOR when unparceling;
	 * createFromParcel goes through the private Parcel constructor, and newArray only allocates an
	 * empty typed array.
	 */
	public static final Parcelable.Creator<CurrentObservationVO> CREATOR = new Parcelable.Creator<CurrentObservationVO>() {
		public CurrentObservationVO createFromParcel(Parcel in) {
			return new CurrentObservationVO(in);
		}

		public CurrentObservationVO[] newArray(int size) {
			return new CurrentObservationVO[size];
		}
	};

	/**
	 * Reads must follow writeToParcel exactly, type for type, because a Parcel carries no field
	 * names, and one value read out of turn shifts every later one. If the version read is not 1,
	 * nothing more is consumed and the fields keep their initializers.
	 */
	private void readFromParcel(Parcel in) {
		int version = in.readInt();

		if (version == 1) {
			observation_time_rfc822 = in.readString();
			observation_epoch = in.readInt();
			local_time_rfc822 = in.readString();
			local_epoch = in.readInt();
			local_tz_offset = in.readString();
			weather = in.readString();
			temp_f = in.readDouble();
			temp_c = in.readDouble();
			relative_humidity = in.readString();
			wind_string = in.readString();
			wind_dir = in.readString();
			wind_degrees = in.readInt();
			wind_mph = in.readDouble();
			wind_gust_mph = in.readDouble();
			wind_kph = in.readDouble();
			wind_gust_kph = in.readDouble();
			pressure_mb = in.readDouble();
			pressure_in = in.readDouble();
			dewpoint_f = in.readInt();
			dewpoint_c = in.readInt();
			heat_index_string = in.readString();
			heat_index_f = in.readString();
			heat_index_c = in.readString();
			windchill_string = in.readString();
			windchill_f = in.readString();
			windchill_c = in.readString();
			feelslike_f = in.readDouble();
			feelslike_c = in.readDouble();
			visibility_mi = in.readString();
			visibility_km = in.readString();
			solarradiation = in.readString();
			UV = in.readInt();
			precip_1hr_in = in.readDouble();
			precip_1hr_metric = in.readDouble();
			precip_today_in = in.readDouble();
			precip_today_metric = in.readDouble();
			icon = in.readString();
			icon_url = in.readString();
		}
	}

	/* we need a constructor that takes a Parcel. This will be used when the objects are passed between processes */
	private CurrentObservationVO(Parcel in) {
		/* remember to read in in 
		 * exactly the same order 
		 */
		readFromParcel(in);
	}	

	@Override
	public int describeContents() {

		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The version goes first because readFromParcel reads it before anything else and uses it
		// to decide whether to read the rest.
		out.writeInt(VERSION);
		out.writeString(observation_time_rfc822);
		out.writeInt(observation_epoch);
		out.writeString(local_time_rfc822);
		out.writeInt(local_epoch);
		out.writeString(local_tz_offset);
		out.writeString(weather);
		out.writeDouble(temp_f);
		out.writeDouble(temp_c);
		out.writeString(relative_humidity);
		out.writeString(wind_string);
		out.writeString(wind_dir);
		out.writeInt(wind_degrees);
		out.writeDouble(wind_mph);
		out.writeDouble(wind_gust_mph);
		out.writeDouble(wind_kph);
		out.writeDouble(wind_gust_kph);
		out.writeDouble(pressure_mb);
		out.writeDouble(pressure_in);
		out.writeInt(dewpoint_f);
		out.writeInt(dewpoint_c);
		out.writeString(heat_index_string);
		out.writeString(heat_index_f);
		out.writeString(heat_index_c);
		out.writeString(windchill_string);
		out.writeString(windchill_f);
		out.writeString(windchill_c);
		out.writeDouble(feelslike_f);
		out.writeDouble(feelslike_c);
		out.writeString(visibility_mi);
		out.writeString(visibility_km);
		out.writeString(solarradiation);
		out.writeInt(UV);
		out.writeDouble(precip_1hr_in);
		out.writeDouble(precip_1hr_metric);
		out.writeDouble(precip_today_in);
		out.writeDouble(precip_today_metric);
		out.writeString(icon);
		out.writeString(icon_url);
	}
}
