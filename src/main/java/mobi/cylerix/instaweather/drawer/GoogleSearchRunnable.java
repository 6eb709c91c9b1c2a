/*
 * Runs one delayed venue search with the text captured when it was scheduled. It releases the
 * fragment's old service and then starts a new one.
 */
package mobi.cylerix.instaweather.drawer;

import mobi.cylerix.instaweather.service.GoogleVenuesService;

class GoogleSearchRunnable implements Runnable {

	final GoogleSearchTextWatcher watcher;
	final String textSearch;
	
	GoogleSearchRunnable(GoogleSearchTextWatcher watcher, String textSearch) {
		this.watcher = watcher;
		this.textSearch = textSearch;
	}
	
	@Override
	public void run() {

		new StringBuilder().append("WCZYTAJ :").append(textSearch);

		watcher.fragment.release();
		watcher.fragment.mGoogleVenuesService = new GoogleVenuesService(textSearch);
		watcher.fragment.mGoogleVenuesService.execute();

	}

}
