package mobi.cylerix.instaweather.managers;

import android.content.Context;
import android.os.AsyncTask;

import mobi.cylerix.instaweather.tasks.ExecuteOfflineActionTask;

/**
 * Runs the queue of shares made offline (OfflineUtils' action database) in the background. Only
 * one run goes at a time: a call made while a run is still going does nothing, because that run
 * goes on until the queue is empty or the device is offline.
 */
public final class OfflineActionManager {

	private static ExecuteOfflineActionTask mTask = null;

	private OfflineActionManager() { }

	/**
	 * Must be called on the main thread, which is where the AsyncTask is started. The application
	 * context is kept, so a receiver or fragment context is not held by the run.
	 */
	public static void execute(Context context) {
		if (context == null)
			return;

		if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED && !mTask.isAborted())
			return;

		Context applicationContext = context.getApplicationContext();
		mTask = new ExecuteOfflineActionTask(applicationContext != null ? applicationContext : context);
		mTask.runInParallel();
	}
}
