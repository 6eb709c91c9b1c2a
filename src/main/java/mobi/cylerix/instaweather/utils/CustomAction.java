package mobi.cylerix.instaweather.utils;

import android.content.Intent;

/**
 * Holds one Intent in a static field shared across the process: set stores it, get returns it or
 * null, and dispose clears it.
 */
public final class CustomAction {
	
    private static Intent mIntent;


    public static void setCustomAction(Intent customAction) {

        mIntent = customAction;
    }

    public static Intent getCustomAction() {

        return mIntent;
    }


    public static void dispose() {

        mIntent = null;
    }
}
