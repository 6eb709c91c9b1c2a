/*
 * Holds one skin's name and image, read from a single element of a JSON skins array; a missing key
 * leaves its field null.
 */
package mobi.cylerix.instaweather.data.skins;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinsVO {
    private String mSkinName = null;

    private String mSkinImage = null;

    /**
     * Throws JSONException if the position is out of range or the element is not an object.
     */
    public SkinsVO(final JSONArray skinJsonArray, final int position) throws JSONException {
        JSONObject skinJsonObject = skinJsonArray.getJSONObject(position);

        if (skinJsonObject.has("name")) {
            mSkinName = skinJsonObject.getString("name");
        }

        if (skinJsonObject.has("image")) {
            mSkinImage = skinJsonObject.getString("image");
        }
    }

    public String getSkinName() {
        return mSkinName;
    }

    public String getSkinImage() {
        return mSkinImage;
    }
}
