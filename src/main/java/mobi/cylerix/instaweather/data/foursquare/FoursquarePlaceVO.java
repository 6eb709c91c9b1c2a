/*
 * Describes one venue, built either from a name, category and icon given directly or from a venue
 * JSON object, from which it reads the name, the location's distance, and the first category's
 * name and icon. The icon drawable is picked from a path segment of the category icon's prefix
 * URL. Unlike the Facebook value objects, the JSON constructor lets JSONException reach the
 * caller, so a missing name, location, distance or categories key fails construction.
 */
package mobi.cylerix.instaweather.data.foursquare;

import air.byss.mobi.instaweatherfree.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoursquarePlaceVO {

    private String mName;
    private String mCategoryName;
    private int mIcon;
    private int mDistance;

    /**
     * Distance is left at 0 on this path.
     */
    public FoursquarePlaceVO(String name, String categoryName, int icon) {
        this.mName = name;
        this.mCategoryName = categoryName;
        this.mIcon = icon;
    }

    /**
     * A null object leaves name and category null and distance and icon 0.
     */
    public FoursquarePlaceVO(JSONObject jFoursquarePlace) throws JSONException {
        if(jFoursquarePlace != null) {
            this.mName = jFoursquarePlace.getString("name");
            JSONObject jFoursquarePlaceVenueLocation = jFoursquarePlace.getJSONObject("location");
            mDistance = jFoursquarePlaceVenueLocation.getInt("distance");
            JSONArray jFoursquarePlaceVenueCategories = jFoursquarePlace.getJSONArray("categories");
            // Only the first category is used; an empty array leaves the category null and mIcon
            // 0, not the default drawable.
            if (jFoursquarePlaceVenueCategories.length() != 0) {
                JSONObject jFoursquarePlaceVenueCategory = jFoursquarePlaceVenueCategories.getJSONObject(0);
                this.mCategoryName = jFoursquarePlaceVenueCategory.getString("name");
                JSONObject jFoursquarePlaceVenueCategoryIcon =  jFoursquarePlaceVenueCategory.getJSONObject("icon");
                String url = jFoursquarePlaceVenueCategoryIcon.getString("prefix");
                // The icon type is the second-to-last path segment of the prefix URL
                mIcon = parseIconToResource(url.substring(url.lastIndexOf("/", url.lastIndexOf("/") - 1) + 1, url.lastIndexOf("/")));
            }
        }
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        this.mIcon = icon;
    }

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        this.mDistance = distance;
    }

    @Override
    public String toString() {
        return "FoursquarePlaceVO{" +
                "mName='" + mName + '\'' +
                ", mCategoryName='" + mCategoryName + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", mDistance=" + mDistance +
                '}';
    }

    /**
     * Matches exactly and case-sensitively; any other value, including a segment taken from an
     * unexpected URL shape, returns the default drawable.
     */
    private int parseIconToResource(String iconType) {
        switch (iconType) {
            case "building":
                return R.drawable.foursquare_building;
            case "arts_entertainment":
                return R.drawable.foursquare_arts_entertainment;
            case "education":
                return R.drawable.foursquare_education;
            case "food":
                return R.drawable.foursquare_food;
            case "nightlife":
                return R.drawable.foursquare_nightlife;
            case "parks_outdoors":
                return R.drawable.foursquare_parks_outdoors;
            case "residences":
                return R.drawable.foursquare_residences;
            case "shops":
                return R.drawable.foursquare_shops;
            case "travel":
                return R.drawable.foursquare_travel;
        }

        return R.drawable.foursquare_default;
    }
}
