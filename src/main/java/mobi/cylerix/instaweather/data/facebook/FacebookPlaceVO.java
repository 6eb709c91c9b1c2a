/*
 * Turns one place JSON object into a value object: id, category and name are copied when present,
 * a distance is computed from the device's current position (held by ModelFacade's localization
 * model) to the place's coordinates, and the category string is mapped to a drawable resource.
 * Parsing stops at the first JSONException, which is logged, leaving every later field at null or
 * 0. The icon is derived only in the constructor, so calling setCategory afterwards does not
 * change getIcon.
 */
package mobi.cylerix.instaweather.data.facebook;

import air.byss.mobi.instaweatherfree.R;

import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.utils.MathHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPlaceVO {

    private String mID;
    private String mCategory;
    private String mName;
    private int mDistance;
    private int mIcon;

    /**
     * A null object leaves every field null or 0, including mIcon, which is then not the default
     * drawable.
     */
    public FacebookPlaceVO(JSONObject jfacebookPlaceVOData) {
        if (jfacebookPlaceVOData != null) {
            try {
                if (jfacebookPlaceVOData.has("id")) {
                    mID = jfacebookPlaceVOData.getString("id");
                }
                if (jfacebookPlaceVOData.has("category")) {
                    mCategory = jfacebookPlaceVOData.getString("category");
                }
                if (jfacebookPlaceVOData.has("name")) {
                    mName = jfacebookPlaceVOData.getString("name");
                }
                if (jfacebookPlaceVOData.has("location")) {
                    JSONObject jFacebookPlaceLocation = jfacebookPlaceVOData.getJSONObject("location");
                    // getDouble throws when either coordinate key is missing; the catch below then
                    // also skips the icon lookup, so mIcon stays 0.
                    double latitude = jFacebookPlaceLocation.getDouble("latitude");
                    double longitude = jFacebookPlaceLocation.getDouble("longitude");
                    // Distance stays 0 when either coordinate is exactly 0, for example a place at
                    // latitude 0 or at longitude 0.
                    if (latitude != 0 && longitude != 0) {
                        mDistance = MathHelper.calculateDistanceTo(ModelFacade.getLocalizationModel().getLatitude(),
                                ModelFacade.getLocalizationModel().getLongitude(), latitude, longitude);
                    }
                }
                // Runs after all the reads so it sees the parsed category; a missing category is
                // null and maps to the default drawable.
                mIcon = parseIconToResource(mCategory);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getID() {
        return mID;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        this.mDistance = distance;
    }

    public int getIcon() {
        return mIcon;
    }


    /**
     * The icon id is left out of this text.
     */
    @Override
    public String toString() {
        return "FacebookPlaceVO{" +
                "mID='" + mID + '\'' +
                ", mCategory='" + mCategory + '\'' +
                ", mName='" + mName + '\'' +
                ", mDistance=" + mDistance +
                '}';
    }

    /**
     * Matches the category string exactly and case-sensitively, so "Restaurant/cafe" gives the
     * food drawable while "restaurant/cafe" falls through to the default; several labels share one
     * drawable.
     */
    private int parseIconToResource(String category) {
        if (category == null) {
            return R.drawable.foursquare_default;
        }
        switch (category) {
            case "Company":
            case "Computers/technology":
            case "Internet/software":
            case "Church/religious organization":
            case "Media/news/publishing":
            case "Organization":
            case "Bank/financial services":
            case "Engineering/construction":
            case "Non-governmental organization (ngo)":
            case "Professional services":
            case "Bar":
            case "Hospital/clinic":
                return R.drawable.foursquare_building;
            case "Sports/recreation/activities":
            case "Sports venue":
            case "Club":
            case "Attractions/things to do":
            case "Concert venue":
                return R.drawable.foursquare_arts_entertainment;
            case "School":
            case "Education":
            case "University":
                return R.drawable.foursquare_education;
            case "Food/grocery":
            case "Restaurant/cafe":
                return R.drawable.foursquare_food;
            case "Local business":
            case "Retail and consumer merchandise":
            case "Health/medical/pharmaceuticals":
            case "Health/medical/pharmacy":
            case "Shopping/retail":
            case "Spas/beauty/personal care":
                return R.drawable.foursquare_shops;
            case "Arts/entertainment/nightlife":
                return R.drawable.foursquare_nightlife;
            case "Travel/leisure":
                return R.drawable.foursquare_travel;
            case "Public places":
                return R.drawable.foursquare_parks_outdoors;
        }

        // Reached for any category not listed in the switch.
        return R.drawable.foursquare_default;
    }
}
