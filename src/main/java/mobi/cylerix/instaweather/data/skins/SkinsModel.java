/*
 * Parses the top-level skins JSON into an ordered list of SkinSetVO and answers lookups over it:
 * sets by name, position or in-app ID, skins by position, and cyclic next/previous navigation
 * within a set. initializeWith must run first with an object that has a "skin_sets" array. Until
 * then the list is null, and every lookup throws NullPointerException. Most name lookups fall back
 * instead of failing: an unknown set name resolves to the first set, and an unknown skin name
 * resolves to position 0 or to the name passed in. The ID lookup returns null instead.
 */
package mobi.cylerix.instaweather.data.skins;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinsModel {
    /**
     * The asset file names are only declared here; SKINS_JSON is a mutable static that defaults to
     * the first name, and this class never reads it.
     */
    public static final String SKINS_TAB_JSON = "skinsets.json";

    public static final String SKINS_STANDARD_PRO_JSON = "skinsets_new.json";

    public static String SKINS_JSON = SKINS_TAB_JSON;

    /**
     * Replaced, not appended to, on each initializeWith call that finds "skin_sets".
     */
    private ArrayList<SkinSetVO> mSkinSets = null;

    public SkinsModel() {

    }

    public void initializeWith(final JSONObject skinSetsJsonObject) throws JSONException {
        // A null object, or one without "skin_sets", leaves the current list untouched; on a fresh
        // model that list is still null.
        if (skinSetsJsonObject != null && skinSetsJsonObject.has("skin_sets")) {
            JSONArray skinSetsJsonArray = skinSetsJsonObject.getJSONArray("skin_sets");
            int skinSetsLength = skinSetsJsonArray.length();
            mSkinSets = new ArrayList<>(skinSetsLength);

            for (int position = 0; position < skinSetsLength; ++position) {
                JSONObject skinSetJsonObject = skinSetsJsonArray.getJSONObject(position);
                SkinSetVO sharedSkinSetVO = new SkinSetVO(skinSetJsonObject);
                mSkinSets.add(sharedSkinSetVO);
            }
        }
    }

    public ArrayList<SkinSetVO> getSkinSets() {
        return mSkinSets;
    }

    public SkinSetVO getSkinSet(int position) {
        return mSkinSets.get(position);
    }

    /**
     * Linear scan by name. When nothing matches it returns the first set, so a misspelled name
     * silently selects set 0; an empty list then throws IndexOutOfBoundsException.
     */
    public SkinSetVO getSkinSet(final String shareSkinsSetName) {
        int skinSetsCount = mSkinSets.size();

        for (int position = 0; position < skinSetsCount; ++position) {
            SkinSetVO skinSetVO = getSkinSet(position);

            if (shareSkinsSetName.equals(skinSetVO.getName())) {
                return skinSetVO;
            }
        }
        SkinSetVO skinSetVO = getSkinSet(0);

        return skinSetVO;
    }

    /**
     * Uses the same fallback, so an unknown name gives the first set's skins, which may be null if
     * that set had no "skins" key.
     */
    public ArrayList<SkinsVO> getSkinsFromSet(final String skinsSetName) {
        return getSkinSet(skinsSetName).getSkinsVO();
    }

    public int getSkinsSetPosition(final String skinsSetName) {
        int skinsSetsCount = mSkinSets.size();

        for (int position = 0; position < skinsSetsCount; ++position) {
            SkinSetVO skinSetsVO = getSkinSet(position);

            if (skinsSetName.equals(skinSetsVO.getName())) {
                return position;
            }
        }

        // A miss also returns 0, so callers cannot tell "not found" from "found at the first
        // position".
        return 0;
    }

    /**
     * Unlike getSkinSet, an unknown set name does not fall back to the first set; the result stays
     * 0.
     */
    public int getSkinPosition(final String skinSetName, final String skinName) {
        int skinSetsCount = mSkinSets.size();
        int skinPosition = 0;

        for (int position = 0; position < skinSetsCount; ++position) {
            SkinSetVO skinSetsVO = getSkinSet(position);

            if (skinSetName.equals(skinSetsVO.getName())) {
                skinPosition = getSkinPosition(skinSetsVO, skinName);
                break;
            }
        }

        return skinPosition;
    }

    /**
     * Returns 0 on a miss, as the set-position lookup does.
     */
    public int getSkinPosition(final SkinSetVO skinSetVO, final String skinName) {
        ArrayList<SkinsVO> skinsVOs = skinSetVO.getSkinsVO();
        int skinsCount = skinsVOs.size();

        for (int position = 0; position < skinsCount; ++position) {
            SkinsVO skinsVO = skinsVOs.get(position);

            if (skinsVO.getSkinName().equals(skinName)) {
                return position;
            }
        }

        return 0;
    }

    /**
     * Throws IndexOutOfBoundsException if the resolved set has no skins.
     */
    public String getFirstSkinName(final String skinsSetName) {
        SkinSetVO skinSetVO = getSkinSet(skinsSetName);
        ArrayList<SkinsVO> skinsVOs = skinSetVO.getSkinsVO();

        SkinsVO skinsVO = skinsVOs.get(0);
        String skinName = skinsVO.getSkinName();

        return skinName;
    }

    public String getNextSkinName(final String skinSetName, String skinName) {
        SkinSetVO skinSetVO = getSkinSet(skinSetName);
        ArrayList<SkinsVO> skinsVOs = skinSetVO.getSkinsVO();
        int skinsCount = skinsVOs.size();

        for (int position = 0; position < skinsCount; ++position) {
            SkinsVO skinsVO = skinsVOs.get(position);

            if (skinName.equals(skinsVO.getSkinName())) {
                // Modulo wraps the last skin to the first: with 3 skins, position 2 gives (2 + 1)
                // % 3 = 0.
                SkinsVO nextSkinsVO = skinsVOs.get((position + 1) % skinsCount);
                String nextSkinName = nextSkinsVO.getSkinName();
                return nextSkinName;
            }
        }

        // An unknown skin name is returned unchanged, so cycling leaves the selection where it
        // was.
        return skinName;
    }

    public String getPreviousSkinName(final String skinSetName, String skinName) {
        SkinSetVO skinSetVO = getSkinSet(skinSetName);
        ArrayList<SkinsVO> skinsVOs = skinSetVO.getSkinsVO();
        int skinsCount = skinsVOs.size();

        for (int position = 0; position < skinsCount; ++position) {
            SkinsVO skinsVO = skinsVOs.get(position);

            if (skinName.equals(skinsVO.getSkinName())) {
                // Wraps the first skin to the last: with 3 skins, position 0 gives index 2. Java's
                // % would leave (0 - 1) % 3 as -1, hence the explicit check.
                int index = (position - 1) < 0 ? skinsCount - 1 : position - 1;
                SkinsVO previousSkinsVO = skinsVOs.get(index);
                String previousSkinName = previousSkinsVO.getSkinName();
                return previousSkinName;
            }
        }

        return skinName;
    }

    /**
     * Total across all sets, so sets of 4 and 3 skins give 7; every set must have a skins list.
     */
    public int getSkinsCount() {
        int skinSetsCount = mSkinSets.size();
        int skinsCount = 0;

        for (int position = 0; position < skinSetsCount; ++position) {
            SkinSetVO skinSetVO = mSkinSets.get(position);

            ArrayList<SkinsVO> skinsVOs = skinSetVO.getSkinsVO();
            skinsCount += skinsVOs.size();
        }

        return skinsCount;
    }

    public ArrayList<String> getSkinsNames(final String skinSetName) {
        ArrayList<String> skinNames = new ArrayList<>();

        int skinSetsCount = mSkinSets.size();

        for (int position = 0; position < skinSetsCount; ++position) {
            SkinSetVO skinSetVO = mSkinSets.get(position);

            // Only the first set with this name is used; an unknown name yields an empty list
            // rather than the first set's names.
            if (skinSetVO.getName().equals(skinSetName) == true) {
                ArrayList<SkinsVO> skinsVOs = skinSetVO.getSkinsVO();
                int skinsCount = skinsVOs.size();

                for (int skinPosition = 0; skinPosition < skinsCount; ++skinPosition) {
                    SkinsVO skinsVO = skinsVOs.get(skinPosition);
                    String skinName = skinsVO.getSkinName();
                    skinNames.add(skinName);
                }
                break;
            }
        }

        return skinNames;
    }

    /**
     * Flattens every set's names in set order, then skin order; duplicate names across sets are
     * kept.
     */
    public ArrayList<String> getSkinsNames() {
        ArrayList<String> skinNames = new ArrayList<>();

        int skinSetsCount = mSkinSets.size();

        for (int position = 0; position < skinSetsCount; ++position) {
            SkinSetVO skinSetVO = mSkinSets.get(position);

            ArrayList<SkinsVO> skinsVOs = skinSetVO.getSkinsVO();
            int skinsCount = skinsVOs.size();

            for (int skinPosition = 0; skinPosition < skinsCount; ++skinPosition) {
                SkinsVO skinsVO = skinsVOs.get(skinPosition);
                String skinName = skinsVO.getSkinName();
                skinNames.add(skinName);
            }
        }

        return skinNames;
    }

    /**
     * Resolves the set through the fallback lookup, so an unknown set name is compared against the
     * first set.
     */
    public boolean isSkinFirst(final String skinSetName, final String skinName) {
        String firstSkinName = getFirstSkinName(skinSetName);
        return skinName.equals(firstSkinName);
    }

    public boolean isSkinLast(final String skinSetName, final String skinName) {
        SkinSetVO skinSetVO = getSkinSet(skinSetName);
        ArrayList<SkinsVO> skinsVOs = skinSetVO.getSkinsVO();
        // Throws IndexOutOfBoundsException for an empty skin list, since size() - 1 is then -1.
        SkinsVO skinsVO = skinsVOs.get(skinsVOs.size() - 1);
        return skinName.equals(skinsVO.getSkinName());
    }

    /**
     * Matches the in-app ID, not the name, and returns null on a miss instead of falling back.
     */
    public SkinSetVO getSkinSetByID(String skinSetId) {
        int skinSetsCount = mSkinSets.size();

        for (int position = 0; position < skinSetsCount; ++position) {
            SkinSetVO skinSetVO = getSkinSet(position);

            if (skinSetId.equals(skinSetVO.getSkinSetID())) {
                return skinSetVO;
            }
        }
        return null;
    }
}
