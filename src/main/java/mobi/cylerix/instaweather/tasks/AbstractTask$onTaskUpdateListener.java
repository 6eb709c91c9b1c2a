package mobi.cylerix.instaweather.tasks;

/**
 * Receives the values given to publishProgress, on the UI thread, unless cancelled or aborted.
 */
public interface AbstractTask$onTaskUpdateListener<Progress> {

	void onUpdate(Progress[] params);

}
