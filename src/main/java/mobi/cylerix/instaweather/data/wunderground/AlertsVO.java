/*
 * Wraps the list of alerts built from a JSON array, plus a flag saying whether that array was
 * non-empty, and makes the pair Parcelable. Each element becomes an AlertVO, and the list is
 * written and read through AlertVO's own parcel format.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AlertsVO implements Parcelable {
    private static final int VERSION = 1;

    /**
     * Null when constructed from a null array; a parcel read with a matching version always sets a
     * new list.
     */
    private ArrayList<AlertVO> alerts = null;

    /**
     * Set at construction rather than computed from the list, and carried through the parcel as a
     * byte.
     */
    private boolean hasAlerts = false;

    private AlertsVO(final Parcel in) {
        readFromParcel(in);
    }

    public AlertsVO(final JSONArray alertsJsonArray) throws JSONException {
        if (alertsJsonArray != null) {
            int alertsCount = alertsJsonArray.length();
            hasAlerts = alertsCount > 0;
            alerts = new ArrayList<>(alertsCount);

            for (int position = 0; position < alertsCount; ++position) {
                AlertVO alertVO = new AlertVO(alertsJsonArray.getJSONObject(position));
                // Inserting at the index is the same as appending here, because position always
                // equals the current size.
                alerts.add(position, alertVO);
            }
        }
    }

    public ArrayList<AlertVO> getAlerts() {
        return alerts;
    }

    public boolean hasAlerts() {
        return hasAlerts;
    }

    /**
     * The version, flag byte and list must be read in the order writeToParcel writes them; with a
     * different version both fields keep their defaults, false and null.
     */
    private void readFromParcel(final Parcel in) {
        int version = in.readInt();
        if (version == VERSION) {
            this.hasAlerts = in.readByte() != 0;
            this.alerts = new ArrayList<>();
            in.readTypedList(this.alerts, AlertVO.CREATOR);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(VERSION);
        dest.writeByte(this.hasAlerts ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.alerts);
    }

    public static final Creator<AlertsVO> CREATOR = new Creator<AlertsVO>() {
        @Override
        public AlertsVO createFromParcel(final Parcel source) {
            return new AlertsVO(source);
        }

        @Override
        public AlertsVO[] newArray(final int size) {
            return new AlertsVO[size];
        }
    };
}
