package mobi.cylerix.instaweather.model;

import java.util.List;

/**
 * The Class FacebookVenuesModel holds properties of venues
 * (names, categories, icons, distances and IDs).
 */
public class FacebookVenuesModel {

	/** creation time in milliseconds */
	private long mCreatedAt;

	/** name of a categories. */
	private String[] mFacebookCategoriesName;

	/** names of a venues. */
	private String[] mFacebookName;

	/** icons of venues. */
	private String[] mFacebookIcons;

	/** The list of distances of venues. */
	private int[] mFacebookDistance;

	/** The list of IDs of venues. */
	private String[] mFacebookId;

	/** The selected place. */
	private static String mFacebookSelectPlace = "";

	/** Status - has results or no */
	private boolean mHasResults;

	/** Status - has errors or no */
	private boolean mHasErrors;

	/**
	 * The Constructor which creates initial values.
	 */
	public FacebookVenuesModel() {
		// -1 means no valid data. The field holds the current time only after a load that did not
		// fail.
		mCreatedAt = -1;
		mHasResults = false;
		mHasErrors = false;
	}

	/**
	 * Prepares the venue arrays for the given list and sorts them by distance.
	 *
	 * @param object list of venues
	 * @return true, if successful
     */
	public boolean initializeWith(List<ModelFacade> object) {

		// Cleared first, so a null or failed call never keeps the timestamp of an earlier load.
		mCreatedAt = -1;

		// Reset
		if (object == null) {
			// A null list is not treated as an error: both flags are cleared and false is
			// returned.
			mHasErrors = false;
			mHasResults = false;
			return false;
		}

		final int count = object.size();

		// An empty list still allocates zero-length arrays and returns true, while hasResults()
		// reports false.
		mHasResults = count > 0 ? true : false;
		mHasErrors = false;

		try {
			mCreatedAt = System.currentTimeMillis();
			// All five arrays share one index: entry k of each describes the same venue, and
			// exchange() relies on that.
			mFacebookDistance = new int[count];
			mFacebookName = new String[count];
			mFacebookCategoriesName = new String[count];
			mFacebookIcons = new String[count];
			mFacebookId = new String[count];

			ModelFacade.getLocalizationModel().getLatitude();
			ModelFacade.getLocalizationModel().getLongitude();

			// Runs only when there are results, because quicksort reads a middle element and needs
			// at least one entry.
			sort();

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception marks the model as failed and resets the timestamp. The arrays may
			// already have been replaced by then.
			mHasErrors = true;
			mCreatedAt = -1;
			return false;
		}

		return true;
	}

	// =========================================================================
	// Interface
	// =========================================================================

	/**
	 * Gets the facebook select place.
	 *
	 * @return the facebook select place
     */
	public static String getFacebookSelectPlace() {
		// Static, so the value is shared by all instances.
		return mFacebookSelectPlace;
	}

	/**
	 * Checks for results.
	 *
	 * @return true, if successful
     */
	public boolean hasResults() {
		return mHasResults;
	}

	/**
	 * Checks for errors.
	 *
	 * @return true, if successful
     */
	public boolean hasErrors() {
		return mHasErrors;
	}

	/**
	 * Gets the facebook id.
	 *
	 * @return the facebook id
     */
	public String[] getFacebookId() {
		return mFacebookId;
	}

	/**
	 * Gets the facebook icons.
	 *
	 * @return the facebook icons
     */
	public String[] getFacebookIcons() {
		return mFacebookIcons;
	}

	/**
	 * Gets the facebook categories name.
	 *
	 * @return the facebook categories name
     */
	public String[] getFacebookCategoriesName() {
		return mFacebookCategoriesName;
	}

	/**
	 * Gets the facebook distance.
	 *
	 * @return the facebook distance
     */
	public int[] getFacebookDistance() {
		return mFacebookDistance;
	}

	/**
	 * Gets the facebook name.
	 *
	 * @return the facebook name
     */
	public String[] getFacebookName() {
		return mFacebookName;
	}

	/**
	 * Gets the icon by facebook category.
	 *
	 * @param mFacebookCategory
	 *            the m facebook category
	 * @return the icon by facebook category
     */
	private String getIconByFacebookCategory(String mFacebookCategory) {
		// Matching is exact and case-sensitive. Any category not listed falls back to default_img,
		// and a null category throws.
		String itemCategoryIcon = "default_img";
		if (mFacebookCategory.equals("Attractions/things to do")
				|| mFacebookCategory.equals("Sports/recreation/activities")
				|| mFacebookCategory.equals("Sports venue")
				|| mFacebookCategory.equals("Club")
				|| mFacebookCategory.equals("Concert venue")) {
			itemCategoryIcon = "arts_entertainment";
		} else if (mFacebookCategory.equals("Public places")) {
			itemCategoryIcon = "parks_outdoors";
		} else if (mFacebookCategory.equals("Arts/entertainment/nightlife")) {
			itemCategoryIcon = "nightlife";
		} else if (mFacebookCategory.equals("Travel/leisure")) {
			itemCategoryIcon = "travel";
		} else if (mFacebookCategory.equals("University")
				|| mFacebookCategory.equals("School")
				|| mFacebookCategory.equals("Education")) {
			itemCategoryIcon = "education";
		} else if (mFacebookCategory.equals("Restaurant/cafe")
				|| mFacebookCategory.equals("Food/grocery")) {
			itemCategoryIcon = "food";
		} else if (mFacebookCategory
				.equals("Health/medical/pharmacy")
				|| mFacebookCategory
				.equals("Health/medical/pharmaceuticals")
				|| mFacebookCategory.equals("Local business")
				|| mFacebookCategory.equals("Spas/beauty/personal care")
				|| mFacebookCategory.equals("Shopping/retail")
				|| mFacebookCategory.equals("Retail and consumer merchandise")) {
			itemCategoryIcon = "shops";
		} else if (mFacebookCategory.equals("Internet/software")
				|| mFacebookCategory.equals("Bar")
				|| mFacebookCategory.equals("Hospital/clinic")
				|| mFacebookCategory.equals("Company")
				|| mFacebookCategory
				.equals("Non-governmental organization (ngo)")
				|| mFacebookCategory.equals("Bank/financial services")
				|| mFacebookCategory.equals("Media/news/publishing")
				|| mFacebookCategory.equals("Organization")
				|| mFacebookCategory.equals("Professional services")
				|| mFacebookCategory.equals("Engineering/construction")
				|| mFacebookCategory.equals("Computers/technology")
				|| mFacebookCategory.equals("Church/religious organization")) {
			itemCategoryIcon = "building";
		}

		return itemCategoryIcon;

	}

	/**
	 * Will sort all data according to the distance values.
	 *
     */
	private void sort() {
		if (mHasResults) {
			quicksort(0, (mFacebookDistance.length - 1));
		}
	}

	/**
	 * Quick sort algorithm
	 *
	 * @param low
	 *            the low
	 * @param high
	 *            the high
     */
	private void quicksort(int low, int high) {
		int i = low;
		int j = high;
		// Middle element as pivot. low + (high - low) / 2 avoids the int overflow that (low +
		// high) / 2 could reach. For example, low 0 and high 5 give index 2.
		int pivot = mFacebookDistance[low + (high - low) / 2];
		while (i <= j) {
			while (mFacebookDistance[i] < pivot) {
				i++;
			}
			while (mFacebookDistance[j] > pivot) {
				j--;
			}
			// Equal elements may be swapped across the partition, so the sort is not stable and
			// equal distances can end in any order.
			if (i <= j) {
				exchange(i, j);
				i++;
				j--;
			}
		}
		if (low < j)
			quicksort(low, j);
		if (i < high)
			quicksort(i, high);
	}

	/**
	 * Will exchange(swap) data from first position to the second one.
	 *
	 * @param i
	 *            the i - first position.
	 * @param j
	 *            the j - second position.
     */
	private void exchange(int i, int j) {
		// Every parallel array must be swapped together. A new per-venue array needs a matching
		// swap here, or its entries drift away from their distances.
		int save = mFacebookDistance[i];
		mFacebookDistance[i] = mFacebookDistance[j];
		mFacebookDistance[j] = save;

		String saveFacebookName = mFacebookName[i];
		mFacebookName[i] = mFacebookName[j];
		mFacebookName[j] = saveFacebookName;

		String saveFacebookCategoriesName = mFacebookCategoriesName[i];
		mFacebookCategoriesName[i] = mFacebookCategoriesName[j];
		mFacebookCategoriesName[j] = saveFacebookCategoriesName;

		String saveFacebookIcons = mFacebookIcons[i];
		mFacebookIcons[i] = mFacebookIcons[j];
		mFacebookIcons[j] = saveFacebookIcons;

		String saveFacebookId = mFacebookId[i];
		mFacebookId[i] = mFacebookId[j];
		mFacebookId[j] = saveFacebookId;
	}

}
