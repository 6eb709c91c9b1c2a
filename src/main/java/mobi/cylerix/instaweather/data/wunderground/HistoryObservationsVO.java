/*
 * Turns one historical weather observation, given as a JSON object, into typed fields that are
 * then read through plain getters. The constructor first reads the optional "date" and "utcdate"
 * sub-objects for the local and UTC time parts. It then reads each measurement from the key with
 * the field's own name, using the WundergroundWeatherVO helpers for numbers and
 * JSONObject.getString for text. Finally it trims the condition and icon text and replaces empty
 * values with "-". Fields are assigned only in the constructor, so an instance does not change
 * after it is built.
 */
package mobi.cylerix.instaweather.data.wunderground;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryObservationsVO {

	/**
	 * Local date parts from the "date" object; they stay 0 when that object is absent or the input
	 * is null.
	 */
	private int dateYear, dateMon, dateMday, dateHour, dateMin;
	/**
	 * UTC date parts from the "utcdate" object, with the same default of 0.
	 */
	private int utcDateYear, utcDateMon, utcDateMday, utcDateHour, utcDateMin;
	/**
	 * Most measurements come in pairs ending in m and i, each read from the key of the same name;
	 * HistoryVO returns one member of a pair based on the unit setting in Settings.
	 */
	private double tempm, tempi, dewptm, dewpti;
	private int hum;
	private double wspdm, wspdi, wgustm, wgusti;
	private int wdird;
	private String wdire;
	private double vism, visi, pressurem, pressurei, windchillm, windchilli;
	private double heatindexm, heatindexi, precipm, precipi;
	private String conds, icon;
	/**
	 * Flags read as ints from the keys of the same names.
	 */
	private int fog, rain, snow, hail, thunder, tornado;
	

	/**
	 * A null argument does not throw; it leaves every field at its Java default (0, 0.0 or null),
	 * so the text getters then return null.
	 */
	public HistoryObservationsVO(JSONObject data) throws JSONException {
		
		if(data != null){
			// The has() check is needed because getJSONObject throws JSONException for a missing
			// key, which would abort the whole parse.
			if(data.has("date")){
				JSONObject obj = data.getJSONObject("date");
				this.dateYear = WundergroundWeatherVO.getIntFromString(obj, "year");				
				this.dateMon = WundergroundWeatherVO.getIntFromString(obj, "mon");
				this.dateMday = WundergroundWeatherVO.getIntFromString(obj, "mday");
				this.dateHour = WundergroundWeatherVO.getIntFromString(obj, "hour");
				this.dateMin = WundergroundWeatherVO.getIntFromString(obj, "min");
			}
			if(data.has("utcdate")){
				JSONObject obj = data.getJSONObject("utcdate");
				this.utcDateYear = WundergroundWeatherVO.getIntFromString(obj, "year");
				this.utcDateMon = WundergroundWeatherVO.getIntFromString(obj, "mon");
				this.utcDateMday = WundergroundWeatherVO.getIntFromString(obj, "mday");
				this.utcDateHour = WundergroundWeatherVO.getIntFromString(obj, "hour");
				this.utcDateMin = WundergroundWeatherVO.getIntFromString(obj, "min");
			}
			
			// Numeric keys are read without has() checks, so how an absent key is handled depends
			// entirely on the helper methods.
			this.tempm = WundergroundWeatherVO.getDoubleFromString(data, "tempm");
			this.tempi = WundergroundWeatherVO.getDoubleFromString(data, "tempi");
			this.dewptm = WundergroundWeatherVO.getDoubleFromString(data, "dewptm");
			this.dewpti = WundergroundWeatherVO.getDoubleFromString(data, "dewpti");
			this.hum = WundergroundWeatherVO.getIntFromString(data, "hum");
			this.wspdm = WundergroundWeatherVO.getDoubleFromString(data, "wspdm");
			this.wspdi = WundergroundWeatherVO.getDoubleFromString(data, "wspdi");
			this.wgustm = WundergroundWeatherVO.getDoubleFromString(data, "wgustm");
			this.wgusti = WundergroundWeatherVO.getDoubleFromString(data, "wgusti");
			this.wdird = WundergroundWeatherVO.getIntFromString(data, "wdird");
			// JSONObject.getString throws JSONException when the key is missing, so a record
			// without "wdire", "conds" or "icon" fails here, and that failure propagates up
			// through HistoryVO's constructor.
			this.wdire = data.getString("wdire");
			this.vism = WundergroundWeatherVO.getDoubleFromString(data, "vism");
			this.visi = WundergroundWeatherVO.getDoubleFromString(data, "visi");
			this.pressurem = WundergroundWeatherVO.getDoubleFromString(data, "pressurem");
			this.pressurei = WundergroundWeatherVO.getDoubleFromString(data, "pressurei");
			this.windchillm = WundergroundWeatherVO.getDoubleFromString(data, "windchillm");
			this.windchilli = WundergroundWeatherVO.getDoubleFromString(data, "windchilli");
			this.heatindexm = WundergroundWeatherVO.getDoubleFromString(data, "heatindexm");
			this.heatindexi = WundergroundWeatherVO.getDoubleFromString(data, "heatindexi");
			this.precipm = WundergroundWeatherVO.getDoubleFromString(data, "precipm");
			this.precipi = WundergroundWeatherVO.getDoubleFromString(data, "precipi");
			this.conds = data.getString("conds");
			this.icon = data.getString("icon");
			this.fog = WundergroundWeatherVO.getIntFromString(data, "fog");
			this.rain = WundergroundWeatherVO.getIntFromString(data, "rain");
			this.snow = WundergroundWeatherVO.getIntFromString(data, "snow");
			this.hail = WundergroundWeatherVO.getIntFromString(data, "hail");
			this.thunder = WundergroundWeatherVO.getIntFromString(data, "thunder");
			this.tornado = WundergroundWeatherVO.getIntFromString(data, "tornado");

			// For example, " Clear " becomes "Clear" and "   " becomes "-", the same placeholder
			// that HistoryVO returns when text is unavailable. The wind direction text is not
			// normalised this way.
			if(this.conds != null) {
				this.conds = this.conds.trim();
				if(this.conds.length() == 0)
					this.conds = "-";
			}
			if(this.icon != null) {
				this.icon = this.icon.trim();
				if(this.icon.length() == 0)
					this.icon = "-";
			}
		}
	}
	
	public int getDateMin(){
		return this.dateMin;
	}
	
	public int getDateMday(){
		return this.dateMday;
	}
	
	public int getDateHour(){
		return this.dateHour;
	}
	
	public int getDateMon(){
		return this.dateMon;
	}
	
	public int getDateYear(){
		return this.dateYear;
	}

	public int getUtcDateMin() {
		return this.utcDateMin;
	}

	public int getUtcDateMday() {
		return this.utcDateMday;
	}

	public int getUtcDateHour() {
		return this.utcDateHour;
	}

	public int getUtcDateMon() {
		return this.utcDateMon;
	}

	public int getUtcDateYear() {
		return this.utcDateYear;
	}

	public double getTempm() {
		return this.tempm;
	}

	public double getTempi() {
		return this.tempi;
	}

	public double getDewptm() {
		return this.dewptm;
	}

	public double getDewpti() {
		return this.dewpti;
	}

	public int getHum() {
		return this.hum;
	}

	public double getWspdm() {
		return this.wspdm;
	}

	public double getWspdi() {
		return this.wspdi;
	}

	public double getWgustm() {
		return this.wgustm;
	}

	public double getWgusti() {
		return this.wgusti;
	}

	public int getWdird() {
		return this.wdird;
	}

	public String getWdire() {
		return this.wdire;
	}

	public double getVism() {
		return this.vism;
	}

	public double getVisi() {
		return this.visi;
	}

	public double getPressurem() {
		return this.pressurem;
	}

	public double getPressurei() {
		return this.pressurei;
	}

	public double getWindchillm() {
		return this.windchillm;
	}

	public double getWindchilli() {
		return this.windchilli;
	}

	public double getHeatindexm() {
		return this.heatindexm;
	}

	public double getHeatindexi() {
		return this.heatindexi;
	}

	public double getPrecipm() {
		return this.precipm;
	}

	public double getPrecipi() {
		return this.precipi;
	}

	public String getConds() {
		return this.conds;
	}

	public String getIcon() {
		return this.icon;
	}

	public int getFog() {
		return this.fog;
	}

	public int getRain() {
		return this.rain;
	}

	public int getSnow() {
		return this.snow;
	}

	public int getHail() {
		return this.hail;
	}

	public int getThunder() {
		return this.thunder;
	}

	public int getTornado() {
		return this.tornado;
	}

}
