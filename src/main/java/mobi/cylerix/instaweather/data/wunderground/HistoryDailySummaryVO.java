/*
 * Holds one day's summary statistics read from a JSON object, as a plain value object with no
 * parcel support. Its only constructor reads an optional nested date object first, then copies
 * each remaining key through the int and double helpers from WundergroundWeatherVO. Getters return
 * the stored values unchanged.
 */
package mobi.cylerix.instaweather.data.wunderground;

import org.json.JSONException;
import org.json.JSONObject;

import static mobi.cylerix.instaweather.data.wunderground.WundergroundWeatherVO.getDoubleFromString;
import static mobi.cylerix.instaweather.data.wunderground.WundergroundWeatherVO.getIntFromString;

public class HistoryDailySummaryVO {

	/**
	 * The five date fields stay 0 when the JSON has no "date" key, so a 0 in them cannot be told
	 * apart from a real zero minute or hour.
	 */
	private int dateMin;
	private int dateMday;
	private int dateHour;
	private int dateMon;
	private int dateYear;
	/**
	 * fog through tornado hold whatever int the helper yields for each key; nothing here checks
	 * their range.
	 */
	private int fog;
	private int rain;
	private int snow;
	private double snowfallm;
	private double snowfalli;
	private int hail;
	private int thunder;
	private int tornado;
	private int meantempm;
	private int meantempi;
	private int meandewptm;
	private int meandewpti;
	private double meanpressurem;
	private double meanpressurei;
	private int meanwindspdm;
	private int meanwindspdi;
	private int meanwdird;
	private double meanvism;
	private double meanvisi;
	private int maxtempm;
	private int maxtempi;
	private int mintempm;
	private int mintempi;
	private int maxhumidity;
	private int minhumidity;
	private int maxdewptm;
	private int maxdewpti;
	private int mindewptm;
	private int mindewpti;
	/**
	 * The pressure maximum and minimum under keys ending in m are ints, read with the int helper,
	 * while their counterparts ending in i are doubles read with the double helper.
	 */
	private int maxpressurem;
	private double maxpressurei;
	private int minpressurem;
	private double minpressurei;
	private int maxwspdm;
	private int maxwspdi;
	private int minwspdm;
	private int minwspdi;
	private double maxvism;
	private double maxvisi;
	private double minvism;
	private double minvisi;
	private double precipm;
	private double precipi;

	/**
	 * A null object leaves every field at 0. The date block is read only when present, while every
	 * other key goes straight to a helper with no presence check here, so how a missing key is
	 * handled is up to those helpers.
	 */
	public HistoryDailySummaryVO(JSONObject object) throws JSONException {
		if(object != null) {
			// The has check keeps getJSONObject from throwing JSONException on an absent key; a
			// "date" value that is present but not an object still throws.
			if(object.has("date")) {
				JSONObject date = object.getJSONObject("date");
				dateYear = getIntFromString(date, "year");
				dateMon = getIntFromString(date, "mon");
				dateMday = getIntFromString(date, "mday");
				dateHour = getIntFromString(date, "hour");
				dateMin = getIntFromString(date, "min");
			}
			fog = getIntFromString(object, "fog");
			rain = getIntFromString(object, "rain");
			snow = getIntFromString(object, "snow");
			snowfallm = getDoubleFromString(object, "snowfallm");
			snowfalli = getDoubleFromString(object, "snowfalli");
			hail = getIntFromString(object, "hail");
			thunder = getIntFromString(object, "thunder");
			tornado = getIntFromString(object, "tornado");
			// Mean temperature and dew point are read as ints, and mean pressure and visibility as
			// doubles; the helper chosen for each key sets its getter's return type.
			meantempm = getIntFromString(object, "meantempm");
			meantempi = getIntFromString(object, "meantempi");
			meandewptm = getIntFromString(object, "meandewptm");
			meandewpti = getIntFromString(object, "meandewpti");
			meanpressurem = getDoubleFromString(object, "meanpressurem");
			meanpressurei = getDoubleFromString(object, "meanpressurei");
			meanwindspdm = getIntFromString(object, "meanwindspdm");
			meanwindspdi = getIntFromString(object, "meanwindspdi");
			meanwdird = getIntFromString(object, "meanwdird");
			meanvism = getDoubleFromString(object, "meanvism");
			meanvisi = getDoubleFromString(object, "meanvisi");
			maxtempm = getIntFromString(object, "maxtempm");
			maxtempi = getIntFromString(object, "maxtempi");
			mintempm = getIntFromString(object, "mintempm");
			mintempi = getIntFromString(object, "mintempi");
			maxhumidity = getIntFromString(object, "maxhumidity");
			minhumidity = getIntFromString(object, "minhumidity");
			maxdewptm = getIntFromString(object, "maxdewptm");
			maxdewpti = getIntFromString(object, "maxdewpti");
			mindewptm = getIntFromString(object, "mindewptm");
			mindewpti = getIntFromString(object, "mindewpti");
			maxpressurem = getIntFromString(object, "maxpressurem");
			maxpressurei = getDoubleFromString(object, "maxpressurei");
			minpressurem = getIntFromString(object, "minpressurem");
			minpressurei = getDoubleFromString(object, "minpressurei");
			maxwspdm = getIntFromString(object, "maxwspdm");
			maxwspdi = getIntFromString(object, "maxwspdi");
			minwspdm = getIntFromString(object, "minwspdm");
			minwspdi = getIntFromString(object, "minwspdi");
			maxvism = getDoubleFromString(object, "maxvism");
			maxvisi = getDoubleFromString(object, "maxvisi");
			minvism = getDoubleFromString(object, "minvism");
			minvisi = getDoubleFromString(object, "minvisi");
			precipm = getDoubleFromString(object, "precipm");
			precipi = getDoubleFromString(object, "precipi");
		}
	}

	/**
	 * Returns 0 when the summary had no date object.
	 */
	public int getDateMin() {
		return dateMin;
	}

	public int getDateMday() {
		return dateMday;
	}

	public int getDateHour() {
		return dateHour;
	}

	public int getDateMon() {
		return dateMon;
	}

	public int getDateYear() {
		return dateYear;
	}

	/**
	 * Returned as the int parsed from the "fog" key; the same holds for rain, snow, hail, thunder
	 * and tornado.
	 */
	public int getFog() {
		return fog;
	}

	public int getRain() {
		return rain;
	}

	public int getSnow() {
		return snow;
	}

	public double getSnowfallm() {
		return snowfallm;
	}

	public double getSnowfalli() {
		return snowfalli;
	}

	public int getHail() {
		return hail;
	}

	public int getThunder() {
		return thunder;
	}

	public int getTornado() {
		return tornado;
	}

	public int getMeantempm() {
		return meantempm;
	}

	public int getMeantempi() {
		return meantempi;
	}

	public int getMeandewptm() {
		return meandewptm;
	}

	public int getMeandewpti() {
		return meandewpti;
	}

	public double getMeanpressurem() {
		return meanpressurem;
	}

	public double getMeanpressurei() {
		return meanpressurei;
	}

	public int getMeanwindspdm() {
		return meanwindspdm;
	}

	public int getMeanwindspdi() {
		return meanwindspdi;
	}

	public int getMeanwdird() {
		return meanwdird;
	}

	public double getMeanvism() {
		return meanvism;
	}

	public double getMeanvisi() {
		return meanvisi;
	}

	public int getMaxtempm() {
		return maxtempm;
	}

	public int getMaxtempi() {
		return maxtempi;
	}

	public int getMintempm() {
		return mintempm;
	}

	public int getMintempi() {
		return mintempi;
	}

	public int getMaxhumidity() {
		return maxhumidity;
	}

	public int getMinhumidity() {
		return minhumidity;
	}

	public int getMaxdewptm() {
		return maxdewptm;
	}

	public int getMaxdewpti() {
		return maxdewpti;
	}

	public int getMindewptm() {
		return mindewptm;
	}

	public int getMindewpti() {
		return mindewpti;
	}

	/**
	 * An int, unlike getMaxpressurei and getMeanpressurem, because the constructor reads this key
	 * with the int helper.
	 */
	public int getMaxpressurem() {
		return maxpressurem;
	}

	public double getMaxpressurei() {
		return maxpressurei;
	}

	public int getMinpressurem() {
		return minpressurem;
	}

	public double getMinpressurei() {
		return minpressurei;
	}

	public int getMaxwspdm() {
		return maxwspdm;
	}

	public int getMaxwspdi() {
		return maxwspdi;
	}

	public int getMinwspdm() {
		return minwspdm;
	}

	public int getMinwspdi() {
		return minwspdi;
	}

	public double getMaxvism() {
		return maxvism;
	}

	public double getMaxvisi() {
		return maxvisi;
	}

	public double getMinvism() {
		return minvism;
	}

	public double getMinvisi() {
		return minvisi;
	}

	/**
	 * Both precipitation totals are doubles and are 0 when the source object was null.
	 */
	public double getPrecipm() {
		return precipm;
	}

	public double getPrecipi() {
		return precipi;
	}
}
