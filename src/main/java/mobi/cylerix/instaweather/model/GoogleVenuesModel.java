/*
 * Parses a JSON response into index-aligned description and reference arrays and records whether
 * results or errors were found. A missing status counts like OK. ZERO_RESULTS or an empty
 * predictions array gives no results and no error. Any other status, or any exception while
 * parsing, sets the error flag. The caller checks the boolean return or hasResults before reading
 * the arrays.
 */
package mobi.cylerix.instaweather.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleVenuesModel {
	/**
	 * -1 means no parse has filled the arrays; it becomes the current time only once predictions
	 * are non-empty.
	 */
	private long mCreatedAt = -1;
	private String[] mDescription;
	private String[] mReference;
	private boolean mHasResults = false;
	private boolean mHasErrors = false;
	
	public boolean initializeWithJSON(JSONObject json) {
		mCreatedAt = -1;
		try {
			
			if (json.has("status")) {
				String status = json.getString("status");
				if (status.equals("ZERO_RESULTS")) {
					mHasResults = false;
					mHasErrors = false;
					return false;
				} else if (!status.equals("OK")) {
					mHasResults = false;
					mHasErrors = true;
					return false;
				}
			}
			
			JSONArray predictions = json.getJSONArray("predictions");
			int count = predictions.length();
			if (count == 0) {
				mHasResults = false;
				mHasErrors = false;
				return false;
			}
			mCreatedAt = System.currentTimeMillis();
			
			// The arrays are index-aligned, so getReference(i) belongs to getDescription()[i].
			mDescription = new String[count];
			mReference = new String[count];
			for (int i = 0; i < count; i++) {
				
				JSONObject prediction = predictions.getJSONObject(i);
				mDescription[i] = prediction.getString("description");
				mReference[i] = prediction.getString("reference");
			}
			mHasResults = true;
			mHasErrors = false;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			mHasErrors = true;
			mCreatedAt = -1;
			return false;
		}
	}
	
	public long getCreatedAt() {
		return mCreatedAt;
	}

	public String[] getDescription() {
		return mDescription;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for i outside the last parsed count, and
	 * NullPointerException if no parse has succeeded yet.
	 */
	public String getReference(int i) {
		return mReference[i];
	}

	public boolean hasResults() {
		return mHasResults;
	}

	public boolean hasErrors() {
		return mHasErrors;
	}
}
