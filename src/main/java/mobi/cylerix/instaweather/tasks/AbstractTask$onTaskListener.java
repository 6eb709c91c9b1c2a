package mobi.cylerix.instaweather.tasks;

/**
 * onBackground runs on the worker thread; onStart, onComplete and onException run on the UI
 * thread.
 */
public interface AbstractTask$onTaskListener<Result> {

	void onStart();

	void onBackground();

	void onComplete(Result result);
	
	void onException(Exception e);

}
