/*
 * Static checks of the running platform level: getAPI returns the raw SDK_INT and each hasAPI_N
 * returns true when the device runs level N or any later one. On a level 19 device, for example,
 * hasAPI_19 and every lower check are true while hasAPI_21 is false.
 */
package mobi.cylerix.instaweather.utils;

import android.os.Build;

public final class APIUtils {
    public static int getAPI() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasAPI_9() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasAPI_11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasAPI_12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasAPI_14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasAPI_16() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasAPI_17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasAPI_18() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasAPI_19() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasAPI_21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
