/*
 * Holds one skin set read from a JSON object: its identifying strings, its image names and an
 * ordered list of skins, each built by SkinsVO from the "skins" array. The constructor fills only
 * fields whose keys are present. Description and the three price fields are never read from JSON
 * and stay null until their setters are called, so store-price data must be attached after
 * construction. The skins list keeps the array's order, which SkinsModel relies on for first,
 * last, next and previous navigation.
 */
package mobi.cylerix.instaweather.data.skins;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinSetVO {
    /**
     * SkinsModel matches set names against this field; it stays null if the JSON has no "name"
     * key.
     */
    private String mName = null;

    /**
     * Defaults to an empty string rather than null, unlike the other fields, so getSkinSetName
     * never returns null.
     */
    private String mSkinSetName = "";

    private String mSkinSetStatus = null;

    private String mSkinSetID = null;

    private String mSkinSetDescription = null;

    private String mSkinSetPrice = null;

    /**
     * Kept as a string; nothing here parses it to a number.
     */
    private String mPriceAmountMicros = null;

    private String mPriceCurrencyCode = null;

    private String mSkinSetImage = null;

    private String mSkinSetIapImage = null;

    /**
     * Stays null when the JSON has no "skins" key, and SkinsModel methods that call size() on it
     * then throw NullPointerException.
     */
    private ArrayList<SkinsVO> mSkinsVOs = null;

    /**
     * A JSONException from any present but unreadable value propagates out, so no object is
     * created.
     */
    public SkinSetVO(final JSONObject skinSetJsonObject) throws JSONException {

        if (skinSetJsonObject.has("name")) {
            mName = skinSetJsonObject.getString("name");
        }

        if (skinSetJsonObject.has("skinSetName")) {
            mSkinSetName = skinSetJsonObject.getString("skinSetName");
        }

        if (skinSetJsonObject.has("status")) {
            mSkinSetStatus = skinSetJsonObject.getString("status");
        }

        if (skinSetJsonObject.has("inapp_id")) {
            mSkinSetID = skinSetJsonObject.getString("inapp_id");
        }

        if (skinSetJsonObject.has("image")) {
            mSkinSetImage = skinSetJsonObject.getString("image");
        }

        if (skinSetJsonObject.has("iapImage")) {
            mSkinSetIapImage = skinSetJsonObject.getString("iapImage");
        }

        if (skinSetJsonObject.has("skins")) {
            JSONArray skinsJsonArray = skinSetJsonObject.getJSONArray("skins");
            int length = skinsJsonArray.length();
            // Sized to the array length, so adding every element needs no growth.
            mSkinsVOs = new ArrayList<>(length);

            for (int position = 0; position < length; ++position) {
                // Passes the array and index rather than the element; SkinsVO extracts the object
                // itself.
                SkinsVO skinsVO = new SkinsVO(skinsJsonArray, position);
                mSkinsVOs.add(skinsVO);
            }
        }
    }

    public String getName() {
        return mName;
    }

    public String getSkinSetName() {
        return mSkinSetName;
    }

    public String getSkinSetDescription() {
        return mSkinSetDescription;
    }

    public void setSkinSetDescription(String mSkinSetDescription) {
        this.mSkinSetDescription = mSkinSetDescription;
    }

    public String getSkinSetStatus() {
        return mSkinSetStatus;
    }

    public void setSkinSetPrice(String mSkinSetPrice) {
        this.mSkinSetPrice = mSkinSetPrice;
    }

    public String getSkinSetPrice() {
        return mSkinSetPrice;
    }

    public String getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public void setPriceAmountMicros(String mPriceAmountMicros) {
        this.mPriceAmountMicros = mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public void setPriceCurrencyCode(String mPriceCurrencyCode) {
        this.mPriceCurrencyCode = mPriceCurrencyCode;
    }

    public String getSkinSetID() {
        return mSkinSetID;
    }

    public String getSkinSetImage() {
        return mSkinSetImage;
    }

    public String getSkinSetIapImage() {
        return mSkinSetIapImage;
    }

    public ArrayList<SkinsVO> getSkinsVO() {
        return mSkinsVOs;
    }
}
