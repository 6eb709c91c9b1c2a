/*
 * Wraps one weather alert, holding the raw type code read from JSON and a readable description
 * derived from it, and lets Android pass the pair between components as a Parcelable. The JSON
 * constructor fills both fields, and the private parcel constructor restores them. writeToParcel
 * writes version, type and description in the same order that readFromParcel reads them back.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertVO implements Parcelable {
    /**
     * Written first in every parcel; if a reader finds a different value, it skips both strings
     * and keeps the defaults.
     */
    private static final int VERSION = 1;

    /**
     * Stays an empty string when the object is built from a null JSON object.
     */
    private String type = "";

    private String description = "";

    private AlertVO(final Parcel in) {
        readFromParcel(in);
    }

    /**
     * The "type" key is required: getString throws JSONException if it is absent, and then no
     * object is created.
     */
    public AlertVO(final JSONObject alertsJsonObject) throws JSONException {
        if (alertsJsonObject != null) {
            type = alertsJsonObject.getString("type");
            description = getAlertDescription(type);
        }
    }

    /**
     * Tests substrings in a fixed order and returns the first match, so the order decides
     * overlaps. A type containing both "FLO" and "WAT" gives "Flood Warning", and "TOW" is tested
     * only after "TOR" fails. Returns null when no code matches, so description can end up null
     * even though it starts as "".
     */
    private String getAlertDescription(final String type) {
        if (type.contains("HUR")) {
            return "Hurricane Local Statement";
        } else if (type.contains("TOR")) {
            return "Tornado Warning";
        } else if (type.contains("TOW")) {
            return "Tornado Watch";
        } else if (type.contains("WRN")) {
            return "Severe Thunderstorm Warning";
        } else if (type.contains("SEW")) {
            return "Severe Thunderstorm Watch";
        } else if (type.contains("WIN")) {
            return "Winter Weather Advisory";
        } else if (type.contains("FLO")) {
            return "Flood Warning";
        } else if (type.contains("WAT")) {
            return "Flood Watch / Statement";
        } else if (type.contains("WND")) {
            return "High Wind Advisory";
        } else if (type.contains("SVR")) {
            return "Severe Weather Statement";
        } else if (type.contains("HEA")) {
            return "Heat Advisory";
        } else if (type.contains("FOG")) {
            return "Dense Fog Advisory";
        } else if (type.contains("SPE")) {
            return "Special Weather Statement";
        } else if (type.contains("FIR")) {
            return "Fire Weather Advisory";
        } else if (type.contains("VOL")) {
            return "Volcanic Activity Statement";
        } else if (type.contains("HWW")) {
            return "Hurricane Wind Warning";
        } else if (type.contains("REC")) {
            return "Record Set";
        } else if (type.contains("REP")) {
            return "Public Reports";
        } else if (type.contains("PUB")) {
            return "Public Information Statement";
        } else {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Fields must be read in the order writeToParcel wrote them; on a version mismatch nothing
     * after the integer is consumed.
     */
    private void readFromParcel(final Parcel in) {
        int version = in.readInt();
        if (version == VERSION) {
            this.type = in.readString();
            this.description = in.readString();
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(VERSION);
        dest.writeString(this.type);
        dest.writeString(this.description);
    }

    /**
     * Parcelable requires this static field; AlertsVO passes it to readTypedList to rebuild each
     * alert.
     */
    public static final Creator<AlertVO> CREATOR = new Creator<AlertVO>() {
        @Override
        public AlertVO createFromParcel(final Parcel source) {
            return new AlertVO(source);
        }

        @Override
        public AlertVO[] newArray(final int size) {
            return new AlertVO[size];
        }
    };
}
