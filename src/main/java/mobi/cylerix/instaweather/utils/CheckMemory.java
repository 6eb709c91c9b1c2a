/*
 * Reads memory figures from the system ActivityManager. check gives the device's available memory
 * in whole megabytes. showMemory gives the per-app heap limit class, preferring the large-heap
 * class on SDK levels above 10. showProcess collects the running app processes in ascending pid
 * order and formats private dirty, PSS and shared dirty totals for each one.
 */
package mobi.cylerix.instaweather.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CheckMemory {

	public static long check(Context context) {

	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

	    activityManager.getMemoryInfo(mi);
	    // 1048576 is 1024 * 1024, and integer division drops the remainder: 1,610,612,736 bytes
	    // gives 1536, and anything under 1 MB gives 0.
	    long availableMegs = mi.availMem / 1048576L;

	    return availableMegs;
	}

	public static int showMemory(Context context) {

		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    final int memClass = activityManager.getMemoryClass();

	    int memEntGb = memClass;

	    // getLargeMemoryClass exists from API 11 on, so newer devices return the large-heap limit
	    // in place of the normal one.
	    if (Build.VERSION.SDK_INT > 10) {

		    final int largeMemClass = activityManager.getLargeMemoryClass();
		    memEntGb = largeMemClass;
		}

    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    	activityManager.getMemoryInfo(mi);

	    return memEntGb;
	}

	public static void showProcess(Context context) {

		// List of all process...
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
		// A TreeMap keeps pids sorted, so the loop below visits them in ascending order. A
		// repeated pid keeps the last name put.
		Map<Integer, String> pidMap = new TreeMap<Integer, String>();

		for(ActivityManager.RunningAppProcessInfo entry : pids) {
			pidMap.put(entry.pid, entry.processName);
		}

		Iterator<Integer> it = pidMap.keySet().iterator();

		while(it.hasNext()) {

	        Integer p = it.next();
	        // getProcessMemoryInfo takes an array of pids. Passing one pid per call keeps each
	        // result tied to the pid printed with it.
	        int pids2[] = {p};

	        Debug.MemoryInfo pidMemoryInfo[] = activityManager.getProcessMemoryInfo(pids2);

	        for (Debug.MemoryInfo ff : pidMemoryInfo) {

	            String t1 = String.format("** MEMINFO in pid %d [%s] **\n", pids2[0], pidMap.get(pids2[0]));
	            String t2 = "";

	            t2+=" pidMemoryInfo.getTotalPrivateDirty(): "+ff.getTotalPrivateDirty()+"\n";
	            t2+=" pidMemoryInfo.getTotalPss(): "+ff.getTotalPss()+"\n";
	            t2+=" pidMemoryInfo.getTotalSharedDirty(): "+ff.getTotalSharedDirty()+"\n";
	        }
		}
	}
}
