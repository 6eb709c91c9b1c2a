/*
 * Holds one app-wide set of feature flags in static fields, filled from a Builder preset and read
 * through static getters. Constructing a Configurations copies the Builder's values over the
 * static fields, so the latest build wins for every caller. Before any build the getters return
 * false and 0.
 */
package mobi.cylerix.instaweather.other;

public class Configurations
{
    private static boolean mAddOverlayToPhoto;
    private static boolean mIsGestureVertically;
    private static boolean mIsGestureHorizontally;
    private static int mJsonSkinsVersion;
    private static boolean mSavePictureLow;
    private static boolean mIsSkinCircular;

    /**
     * Package-private, so instances come from Builder presets. Each new instance overwrites the
     * shared static values seen by all getters.
     */
    Configurations(Builder builder)
    {
        mAddOverlayToPhoto = builder.mAddOverlayToPhoto;
        mIsGestureVertically = builder.mIsGestureVertically;
        mIsGestureHorizontally = builder.mIsGestureHorizontally;
        mJsonSkinsVersion = builder.mJsonSkinsVersion;
        mSavePictureLow = builder.mSavePictureLow;
        mIsSkinCircular = builder.mIsSkinCircular;
    }

    public static boolean addOverlayToPhoto()
    {
        return mAddOverlayToPhoto;
    }

    public static boolean isGestureVertically()
    {
        return mIsGestureVertically;
    }

    public static boolean isGestureHorizontally()
    {
        return mIsGestureHorizontally;
    }

    public static int getJsonSkinsVersion()
    {
        return mJsonSkinsVersion;
    }

    public static boolean isSavePictureLow()
    {
        return mSavePictureLow;
    }

    public static boolean isSkinCircular()
    {
        return mIsSkinCircular;
    }

    public static class Builder
    {
        boolean mAddOverlayToPhoto;
        boolean mIsGestureVertically;
        boolean mIsGestureHorizontally;
        int mJsonSkinsVersion;
        boolean mSavePictureLow;
        boolean mIsSkinCircular;


        /**
         * The only preset: photo overlay and both gesture directions on, skins JSON version 1,
         * low-picture saving and circular skins off.
         */
        public Configurations buildStandardProFragment()
        {
            mAddOverlayToPhoto = true;
            mIsGestureVertically = true;
            mIsGestureHorizontally = true;
            mJsonSkinsVersion = 1;
            mSavePictureLow = false;
            mIsSkinCircular = false;
            return new Configurations(this);
        }
    }
}
