/*
 * Base class for background jobs. Subclasses supply executeCommand, which runs on the worker
 * thread, and get results back on the main thread through optional hooks and a listener.
 * doInBackground stores any exception the command throws, and onPostExecute then reports either
 * onException or onComplete, never both. An abort flag, set by abort or by release, blocks every
 * callback, as does the platform cancel state. mIsStarted and mIsComplete track progress from
 * onPreExecute to onPostExecute.
 */
package mobi.cylerix.instaweather.tasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import mobi.cylerix.instaweather.interfaces.IReleaseable;

public abstract class AbstractTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements IReleaseable {

	public interface onTaskListener<Result> {

		void onStart();

		void onBackground();

		void onComplete(Result result);
		
		void onException(Exception e);

	}

	public interface onTaskUpdateListener<Progress> {

		void onUpdate(Progress[] params);

	}

	private onTaskListener<Result> mOnTaskListener;

	private onTaskUpdateListener<Progress> mOnTaskUpdateListener;

	private Exception mException;

	private boolean mIsAborted = false;

	private boolean mIsComplete = false;

	private boolean mIsStarted = false;

	public AbstractTask() {
		super();
	}

	protected abstract Result executeCommand();

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mIsStarted = true;
		mIsComplete = false;
		// Here the subclass hook runs before the listener, while in onPostExecute the listener is
		// notified first.
		if (!isCancelled() && !mIsAborted) {
			onStart();
			if (mOnTaskListener != null) {
				mOnTaskListener.onStart();
			}
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		mIsStarted = false;
		mIsComplete = true;
		if (!isCancelled() && !mIsAborted) {
			if (mException!=null) {
				if (mOnTaskListener != null) {
					mOnTaskListener.onException(mException);
				}
				onException(mException);
			} else {
				if (mOnTaskListener != null) {
					mOnTaskListener.onComplete(result);
				}
				onComplete(result);
			}
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		Result result = null;
		// Skipped when the task is cancelled or aborted, which leaves the result null.
		if (!isCancelled() && !mIsAborted) {
			try {
				result = executeCommand();
				if (mOnTaskListener != null) {
					// onBackground runs on the worker thread, and only after executeCommand
					// returns without throwing.
					mOnTaskListener.onBackground();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The exception is kept so onPostExecute can report it on the main thread; the
				// returned result stays null.
				mException = e;
			}
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		if (!isCancelled() && !mIsAborted) {
			super.onProgressUpdate(values);
			if (mOnTaskUpdateListener != null) {
				mOnTaskUpdateListener.onUpdate(values);
			}
		}
	}

	protected void onStart() {}
	
	protected void onComplete(Result result) {}
	
	protected void onException(Exception e) {}
	
	@SuppressLint("NewApi")
	public void runInParallel() {
		// On Honeycomb and later, the task goes to the shared thread pool so it runs alongside
		// other tasks instead of waiting behind them in the default executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

	@Override
	public void release() {
		// Only a started task is aborted, but the listeners are cleared either way. The null
		// checks then skip any callback that is still pending.
		if (mIsStarted) {
			abort();
		}
		mOnTaskListener = null;
		mOnTaskUpdateListener = null;
		mException = null;
	}

	public void abort() {
		mIsAborted = true;
		// cancel(true) may interrupt the worker thread. Once a task is cancelled, AsyncTask calls
		// onCancelled instead of onPostExecute, so mIsComplete is never set.
		cancel(true);
	}

	public void setOnTaskListenerListener(onTaskListener<Result> onTaskListener) {
		mOnTaskListener = onTaskListener;
	}

	public void setOnTaskUpdateListener(onTaskUpdateListener<Progress> onTaskUpdateListener) {
		mOnTaskUpdateListener = onTaskUpdateListener;
	}

	public boolean isAborted() {
		return mIsAborted;
	}

	public boolean isComplete() {
		return mIsComplete;
	}

}
