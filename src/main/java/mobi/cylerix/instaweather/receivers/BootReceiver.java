/*
 * Re-arms the offline actions alarm through Application once the device finishes booting;
 * broadcasts with any other action are ignored.
 */
package mobi.cylerix.instaweather.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.cylerix.instaweather.activity.Application;

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		new StringBuilder("BootReceiver.onReceive(): ").append(intent.getAction());
		
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
			Application.setOfflineActionsExecuteAlarm(context);
	}
}
