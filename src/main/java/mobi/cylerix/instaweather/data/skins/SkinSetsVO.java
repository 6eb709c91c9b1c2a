/*
 * Holds one skin set read from a JSON object: the constructor copies each optional key into its
 * field and builds one SkinsVO per element of the "skins" array. Description and price are not
 * read from JSON and only arrive through their setters. Getters then expose the parsed values.
 */
package mobi.cylerix.instaweather.data.skins;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinSetsVO {

	private String mName;
	/**
	 * Starts as an empty string, so getSkinSetName never returns null when the key is absent; the
	 * other string fields stay null in that case.
	 */
	private String mSkinSetName = "";
	private String mSkinSetDescription;
	private String mSkinSetStatus;
	private String mSkinSetID;
	private String mSkinSetImage;
	private String mSkinSetIapImage;
	private String mSkinSetPrice;
	/**
	 * Stays null when the JSON has no "skins" key, so callers must check before iterating;
	 * otherwise it holds one entry per array element, in array order.
	 */
	private ArrayList<SkinsVO> mSkinsVOs;

	public SkinSetsVO(JSONObject skinSet) throws JSONException {
		super();

		if (skinSet.has("name")) {
			this.mName = skinSet.getString("name");
		}

		if (skinSet.has("skinSetName")) {
			this.mSkinSetName = skinSet.getString("skinSetName");
		}

		if (skinSet.has("status")) {
			this.mSkinSetStatus = skinSet.getString("status");
		}
		if (skinSet.has("inapp_id")) {
			this.mSkinSetID = skinSet.getString("inapp_id");
		}
		if (skinSet.has("image")) {
			this.mSkinSetImage = skinSet.getString("image");
		}
		if (skinSet.has("iapImage")) {
			this.mSkinSetIapImage = skinSet.getString("iapImage");
		}
		if (skinSet.has("skins")) {
			// getJSONArray throws JSONException if "skins" is not an array, which aborts the whole
			// constructor.
			JSONArray skins = skinSet.getJSONArray("skins");
			int count = skins.length();
			mSkinsVOs = new ArrayList<SkinsVO>(count);

			for (int idx = 0; idx < count; idx++) {
				mSkinsVOs.add(new SkinsVO(skins, idx));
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
