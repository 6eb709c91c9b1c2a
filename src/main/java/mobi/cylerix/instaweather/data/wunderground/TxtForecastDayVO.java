/*
 * Holds one period of a text forecast: period number, pop, icon name and URL, title, and the
 * forecast text in two forms. It is filled either from one JSON element or from a Parcel. The
 * parcel layout is a version int followed by the fields in the order writeToParcel writes them.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public class TxtForecastDayVO implements Parcelable {

	private static final int VERSION = 1;

	private int period, pop;
	private String icon = "", icon_url = "", title = "", fcttext = "", fcttext_metric = "";

	public static final Parcelable.Creator<TxtForecastDayVO> CREATOR = new Parcelable.Creator<TxtForecastDayVO>() {
		
		@Override
		public TxtForecastDayVO[] newArray(int size) {
			return new TxtForecastDayVO[size];
		}
		
		@Override
		public TxtForecastDayVO createFromParcel(Parcel source) {
			return new TxtForecastDayVO(source);
		}
	};

	private TxtForecastDayVO(Parcel source) {
		readFromParcel(source);
	}

	public TxtForecastDayVO(JSONObject jsonObj) throws JSONException {
		super();
		// A null argument leaves the numbers at 0 and the strings empty. A missing key makes
		// getString throw JSONException.
		if (jsonObj != null) {
			period = WundergroundWeatherVO.getIntFromString(jsonObj, "period");
			pop = WundergroundWeatherVO.getIntFromString(jsonObj, "pop");
			icon = jsonObj.getString("icon");
			icon_url = jsonObj.getString("icon_url");
			title = jsonObj.getString("title");
			// Both forecast texts pass through Html.fromHtml, as the conditions text does in
			// SimpleForecastDayVO, so they are stored as plain text. The title and icon fields are
			// kept as read.
			fcttext = Html.fromHtml(jsonObj.getString("fcttext")).toString();
			fcttext_metric = Html.fromHtml(jsonObj.getString("fcttext_metric")).toString();
		}
	}

	public int getPeriod() {
		return period;
	}

	public int getPop() {
		return pop;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconUrl() {
		return icon_url;
	}

	public String getTitle() {
		return title;
	}

	public String getFctText() {
		return fcttext;
	}

	public String getFctTextMetric() {
		return fcttext_metric;
	}

	/**
	 * Same extraction as SimpleForecastDayVO.getParsedIcon: the text between the last slash and
	 * the last dot, or null when there is no dot or the dot lies before the name.
	 */
	public String getParsedIcon() {
		if (icon_url != null && icon_url.lastIndexOf(".") < icon_url.lastIndexOf("/") + 1) {
			return null;
		}
		return (icon_url == null) ? null : icon_url.substring(icon_url.lastIndexOf("/") + 1, icon_url.lastIndexOf("."));
	}
	
	private void readFromParcel(Parcel source) {
		int version = source.readInt();
		
		// Any other version leaves every field at its default.
		if (version == VERSION) {
			period = source.readInt();
			pop = source.readInt();
			icon = source.readString();
			icon_url = source.readString();
			title = source.readString();
			fcttext = source.readString();
			fcttext_metric = source.readString();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(VERSION);
		dest.writeInt(period);
		dest.writeInt(pop);
		dest.writeString(icon);
		dest.writeString(icon_url);
		dest.writeString(title);
		dest.writeString(fcttext);
		dest.writeString(fcttext_metric);
	}
	
}
