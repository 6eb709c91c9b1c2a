package mobi.cylerix.instaweather.data.google;

import air.byss.mobi.instaweatherfree.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Google Places autocomplete prediction: the text shown in the list and the reference that
 * the place details request needs.
 */
public class GooglePlaceVO {

    private String mDescription;
    private String mReference;
    private int mIcon;

    /**
     * description and reference are required. A missing one throws JSONException to the caller
     * instead of being skipped. Every prediction gets the same default drawable.
     */
    public GooglePlaceVO(JSONObject jGooglePrediction) throws JSONException {
        this.mDescription = jGooglePrediction.getString("description");
        this.mReference = jGooglePrediction.getString("reference");
        this.mIcon = R.drawable.foursquare_default;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getReference() {
        return mReference;
    }

    public int getIcon() {
        return mIcon;
    }

    @Override
    public String toString() {
        return "GooglePlaceVO{" +
                "mDescription='" + mDescription + '\'' +
                ", mReference='" + mReference + '\'' +
                ", mIcon='" + mIcon + '\'' +
                '}';
    }
}
