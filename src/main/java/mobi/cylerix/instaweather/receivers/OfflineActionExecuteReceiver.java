/*
 * Runs pending offline actions when its broadcast arrives, and records in private shared
 * preferences whether the alarm that sends it has been set. Execution needs three conditions: a
 * pro version, a network connection and offline mode enabled.
 */
package mobi.cylerix.instaweather.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import mobi.cylerix.instaweather.managers.OfflineActionManager;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.NetworkUtils;

public class OfflineActionExecuteReceiver extends BroadcastReceiver
{
	private static final String STORAGE_NAME = "mobi.cylerix.instaweather.receivers.OfflineActionExecuteReceiver";
	
	private static final String KEY_ALARM_VERSION = "KEY_ALARM_VERSION";
	private static final String KEY_WAS_ALARM_SET = "KEY_WAS_ALARM_SET";
	
	private static final int ALARM_VERSION = 1;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Settings.isVersionPro() && NetworkUtils.isOnline(context) && Settings.isOfflineModeEnabled())
		{
			OfflineActionManager.execute(context);
		}
	}
	
	public static boolean wasAlarmSet(Context context)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		// A missing version defaults to ALARM_VERSION (1), so the stored flag is still returned;
		// only a stored version of 0 or below forces false.
		int current = preferences.getInt(KEY_ALARM_VERSION, ALARM_VERSION);
		
		if (current > 0)
		{
			return preferences.getBoolean(KEY_WAS_ALARM_SET, false);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Writes the flag together with the current ALARM_VERSION; commit() saves synchronously before
	 * returning.
	 */
	public static void setWasAlarmSet(Context context)
	{
		SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
		editor.putBoolean(KEY_WAS_ALARM_SET, true);
		editor.putInt(KEY_ALARM_VERSION, ALARM_VERSION);
		editor.commit();
	}
	
	private static SharedPreferences getSharedPreferences(Context context)
	{
		// Mode 0 is Context.MODE_PRIVATE.
		return context.getSharedPreferences(STORAGE_NAME, 0);
	}
	
	private static SharedPreferences.Editor getSharedPreferencesEditor(Context context)
	{
		return getSharedPreferences(context).edit();
	}
}
