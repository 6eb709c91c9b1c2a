package mobi.cylerix.instaweather.tasks;

import mobi.cylerix.instaweather.camera.CameraPreview;

/**
 * Waits in the background until the photo handler has finished writing the picture file
 * (CameraPreview.IS_PICTURE_SAVE_COMPLETE), then reports on the UI thread. The result is true when
 * the save finished, false when the wait gave up after MAX_WAIT_TIME. A released or cancelled task
 * reports nothing.
 */
public class DetectPictureSavedTask extends AbstractTask<Void, Void, Boolean> {

	private static final long CHECK_INTERVAL = 100;

	private static final long MAX_WAIT_TIME = 30000;

	private OnTaskListener mOnTaskListener;

	public DetectPictureSavedTask() {
		super();
	}

	@Override
	protected Boolean executeCommand() {
		long waited = 0;
		while (!CameraPreview.IS_PICTURE_SAVE_COMPLETE && !isCancelled() && !isAborted() && waited < MAX_WAIT_TIME) {
			try {
				Thread.sleep(CHECK_INTERVAL);
			} catch (InterruptedException e) {
				break;
			}
			waited += CHECK_INTERVAL;
		}
		return CameraPreview.IS_PICTURE_SAVE_COMPLETE;
	}

	@Override
	protected void onStart() {
		if (mOnTaskListener != null) {
			mOnTaskListener.onPreExecute();
		}
	}

	@Override
	protected void onComplete(Boolean result) {
		if (mOnTaskListener != null) {
			mOnTaskListener.onPostExecute();
		}
	}

	public void setOnTaskListenerListener(OnTaskListener onTaskListener) {
		mOnTaskListener = onTaskListener;
	}

	@Override
	public void release() {
		super.release();
		mOnTaskListener = null;
	}

	/**
	 * Both callbacks run on the UI thread: onPreExecute when the wait starts, onPostExecute when
	 * it ends.
	 */
	public interface OnTaskListener {
		void onPreExecute();
		void onPostExecute();
	}
}
