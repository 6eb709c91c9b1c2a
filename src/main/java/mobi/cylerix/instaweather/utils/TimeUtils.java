/*
 * Formats a millisecond duration as zero-padded minutes and seconds.
 */
package mobi.cylerix.instaweather.utils;

import android.annotation.TargetApi;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {
	@TargetApi(9)
	public static String fromMStoMMSS(long milliseconds){
        // 125000 ms gives "02:05"; minutes are not wrapped into hours, so 3600000 ms gives
        // "60:00".
        return String.format("%02d:%02d", 
        		TimeUnit.MILLISECONDS.toMinutes(milliseconds),
        	    TimeUnit.MILLISECONDS.toSeconds(milliseconds) - 
        	    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        ); 
	}
}
