/*
 * Builds one day of history from JSON and answers single values for an hour fixed at construction.
 * Observations come from the "observations" array and summaries from "dailysummary". Most getters
 * take the observation whose local hour matches, or the last observation if none matches. Several
 * getters fall back to the first daily summary entry when there are no observations. Units are
 * chosen from Settings on each call, not when parsing. A numeric value with no source is returned
 * as Integer.MAX_VALUE and text as "-". The icon and weather getters scan later hours when the
 * matched value is unavailable.
 */
package mobi.cylerix.instaweather.data.wunderground;

import java.util.ArrayList;

import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryVO {
	
	/**
	 * Stays null when the key is absent, so callers of getObservations must handle null.
	 */
	private ArrayList<HistoryObservationsVO> observations;
	private ArrayList<HistoryDailySummaryVO> dailysummary;
	/**
	 * Target local hour; -1 means no data was given, and every lookup treats -1 as "no
	 * observation".
	 */
	private int mHour;
	/**
	 * Cached list size, used by the lookup loops and to find the last element.
	 */
	private int mObservationsLength;
	/**
	 * True only for non-empty arrays; the lookups check these flags instead of testing the lists
	 * for null.
	 */
	private boolean hasObservations, hasDailySummary;

	public HistoryVO(JSONObject data, int hour) throws JSONException {
		
		// The defaults are set before the null check, so null input yields an empty object whose
		// getters return the sentinels.
		this.mHour = -1;
		this.mObservationsLength = 0;
		this.hasObservations = false;
		this.hasDailySummary = false;
		
		if(data != null) {
			
			this.mHour = hour;
			
			if(data.has("observations")) {
				JSONArray arr = data.getJSONArray("observations");
				int len = arr.length();
				this.mObservationsLength = len;
				// An empty array still creates an empty list but leaves the flag false, so lookups
				// return null.
				this.hasObservations = (len > 0) ? true : false;
				this.observations = new ArrayList<HistoryObservationsVO>(len);
				for(int i = 0; i < len; i++){
					// A JSONException from any element, such as one missing "icon", aborts the
					// whole construction.
					this.observations.add(i, new HistoryObservationsVO(arr.getJSONObject(i)));
				}
			}
	
			if(data.has("dailysummary")) {
				JSONArray arr = data.getJSONArray("dailysummary");
				int len = arr.length();
				this.hasDailySummary = (len > 0) ? true : false;
				this.dailysummary = new ArrayList<HistoryDailySummaryVO>(len);
				for(int i = 0; i < len; i++){
					this.dailysummary.add(i, new HistoryDailySummaryVO(arr.getJSONObject(i)));
				}
			}
		}
	}

	public ArrayList<HistoryObservationsVO> getObservations(){
	    return this.observations;
	}
	
	public ArrayList<HistoryDailySummaryVO> getDailySummary(){
		return this.dailysummary;
	}
	
	/**
	 * Only the first summary entry is ever used.
	 */
	private HistoryDailySummaryVO getDailySummaryItem() {
		if(this.hasDailySummary) {
			return this.dailysummary.get(0);
		}	
		return null;
	}
	
	// Falls back to the last observation when none matches the hour
	private HistoryObservationsVO getObservationForHour(int hour) {
		// Example: observations at hours 0, 1 and 2 with hour 5 requested: there is no match, so
		// the hour-2 observation is returned. The first match wins when hours repeat. An hour of
		// -1 or an empty list returns null.
		if(this.hasObservations && (hour != -1)) {
			for(int i = 0; i < mObservationsLength; i++){
				HistoryObservationsVO item = this.observations.get(i);
				int h = item.getDateHour();
				if(h == hour) {
					return item;
				}
			}
			return this.observations.get(mObservationsLength - 1);
		}
				
		return null;
	}
	
	/**
	 * Same scan without the fallback, so the forward loops stop at the first missing hour instead
	 * of landing on the last observation.
	 */
	private boolean hasObservationForHour(int hour) {
		if(this.hasObservations && (hour != -1)) {
			for(int i = 0; i < mObservationsLength; i++){
				HistoryObservationsVO item = this.observations.get(i);
				int h = item.getDateHour();
				if(h == hour) {
					return true;
				}
			}
		}
				
		return false;
	}
	
	public double getTemperature() {
		// Integer.MAX_VALUE (2147483647) is the "not available" marker when neither source exists.
		double temp = Integer.MAX_VALUE;
		
		HistoryObservationsVO item = getObservationForHour(this.mHour);
		if(item != null) {
			if(Settings.isTemperatureUnitsMetric()) {
				temp = item.getTempm();
			} else {
				temp = item.getTempi();
			}
		}else{
			HistoryDailySummaryVO itemDailySummary = getDailySummaryItem();
			if(itemDailySummary != null) {
				if(Settings.isTemperatureUnitsMetric()) {
					temp = itemDailySummary.getMeantempm();
				} else {
					temp = itemDailySummary.getMeantempi();
				}
			}
		}
		
		return temp;
	}
	
	public String getWeatherIcon() {
		String icon = "-";
		
		HistoryObservationsVO item = getObservationForHour(this.mHour);
		if(item != null) {
			icon = item.getIcon();
			if(WeatherModel.isValueNotAvailable(icon)) {
				boolean loop = true;
				// Walks forward from the hour after mHour. For example, if hour 14's icon is
				// unavailable, it tries 15, then 16, and so on, and stops at the first available
				// icon. If an hour has no observation, the result is "-". The walk starts from
				// mHour + 1 even when the first item came from the last-observation fallback.
				int index = this.mHour + 1;
				while(loop) {
					loop = hasObservationForHour(index);
					if(loop) {
						item = getObservationForHour(index);
						icon = item.getIcon();
						if(WeatherModel.isValueNotAvailable(icon)) {
							loop = true;
							index++;
						} else {
							loop = false;
						}
					} else {
						icon = "-";
					}
				}
			}
		}
		
		return icon;
	}
	
	public double getPrecip(){
		double value = Integer.MAX_VALUE;
	
		HistoryObservationsVO item = getObservationForHour(this.mHour);
		if(item != null) {
			// Precipitation follows the distance unit setting, not the temperature one.
			if(Settings.isDistanceUnitsMetric()) {
				value = item.getPrecipm();
			} else {
				value = item.getPrecipi();
			}
		} else {
			HistoryDailySummaryVO itemDailySummary = getDailySummaryItem();
			if(itemDailySummary != null) {
				if(Settings.isDistanceUnitsMetric()) {
					value = itemDailySummary.getPrecipm();
				} else {
					value = itemDailySummary.getPrecipi();
				}
			}
		}
		
		return value;
	}
	
	public int getWindSpeed(){
		int value = Integer.MAX_VALUE;
		
		HistoryObservationsVO item = getObservationForHour(mHour);
		if(item != null) {
			if(Settings.isDistanceUnitsMetric()) {
				// The cast truncates toward zero, so 12.9 becomes 12.
				value = (int)item.getWspdm();
			} else {
				value = (int)item.getWspdi();
			}
		} else {
			HistoryDailySummaryVO itemDailySummary = getDailySummaryItem();
			if(itemDailySummary != null) {
				if(Settings.isDistanceUnitsMetric()) {
					value = itemDailySummary.getMeanwindspdm();
				} else {
					value = itemDailySummary.getMeanwindspdi();
				}
			}
		}
		
		return value;
	}
	
	/**
	 * Humidity has no daily-summary fallback; it is "-" when there are no observations.
	 */
	public String getHumidity(){
		String value = "-";
	
		HistoryObservationsVO item = getObservationForHour(this.mHour);
		if(item != null) {
			value = String.valueOf(item.getHum());
		}
		
		return value;
	}
	
	public int getPressure(){
		int value = Integer.MAX_VALUE;
		
		HistoryObservationsVO item = getObservationForHour(this.mHour);
		if(item != null) {
			// Pressure also follows the distance unit setting.
			if(Settings.isDistanceUnitsMetric()) {
				value = (int)item.getPressurem();
			} else {
				value = (int)item.getPressurei();
			}
		} else {
			HistoryDailySummaryVO itemDailySummary = getDailySummaryItem();
			if(itemDailySummary != null) {
				if(Settings.isDistanceUnitsMetric()) {
					value = (int)itemDailySummary.getMeanpressurem();
				} else {
					value = (int)itemDailySummary.getMeanpressurei();
				}
			}
		}
		
		return value;
	}
	
	public String getWindDir(){
		String value = "-";
	
		HistoryObservationsVO item = getObservationForHour(this.mHour);
		if(item != null) {
			// Returned as read, without the trim and "-" replacement applied to conditions and
			// icon.
			value = item.getWdire();
		}
		
		return value;
	}
	
	public int getWindDegrees(){
		int value = Integer.MAX_VALUE;
	
		HistoryObservationsVO item = getObservationForHour(this.mHour);
		if(item != null) {
			value = item.getWdird();
		} else {
			HistoryDailySummaryVO itemDailySummary = getDailySummaryItem();
			if(itemDailySummary != null) {
				value = itemDailySummary.getMeanwdird();
			}
		}
		
		return value;
	}
	
	/**
	 * Comes only from the summary, so mHour has no effect on the result.
	 */
	public double getTemperatureMax(){
		double value = Integer.MAX_VALUE;
	
		HistoryDailySummaryVO item = getDailySummaryItem();
		if(item != null) {
			if(Settings.isTemperatureUnitsMetric()) {
				value = item.getMaxtempm();
			} else {
				value = item.getMaxtempi();
			}
		}
		
		return value;
	}
	
	public double getTemperatureMin(){
		double value = Integer.MAX_VALUE;
	
		HistoryDailySummaryVO item = getDailySummaryItem();
		if(item != null) {
			if(Settings.isTemperatureUnitsMetric()) {
				value = item.getMintempm();
			} else {
				value = item.getMintempi();
			}
		}
		
		return value;
	}

	/**
	 * Wind gust has no daily-summary fallback.
	 */
	public int getWindGust() {
		int value = Integer.MAX_VALUE;
		
		HistoryObservationsVO item = getObservationForHour(this.mHour);
		if(item != null) {
			if(Settings.isDistanceUnitsMetric()) {
				value = (int)item.getWgustm();
			} else {
				value = (int)item.getWgusti();
			}
		}
		
		return value;
	}
	
	public String getWeather(){
		String value = "-";
	
		HistoryObservationsVO item = getObservationForHour(this.mHour);
		if(item != null) {
			value = item.getConds();
			// Uses the same forward scan as getWeatherIcon, applied to the condition text.
			if(WeatherModel.isValueNotAvailable(value)) {
				boolean loop = true;
				int index = this.mHour + 1;
				while(loop) {
					loop = hasObservationForHour(index);
					if(loop) {
						item = getObservationForHour(index);
						value = item.getConds();
						if(WeatherModel.isValueNotAvailable(value)) {
							loop = true;
							index++;
						} else {
							loop = false;
						}
					} else {
						value = "-";
					}
				}
			}
		}
		
		return value;
	}
	
	/**
	 * Returns -1 when the object was built from null data.
	 */
	public int getHistoryHour(){
		return this.mHour;
	}

	public boolean hasObservations() {
		return this.hasObservations;
	}
}
