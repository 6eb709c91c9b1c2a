/*
 * Declares one callback, onBackPressed, whose boolean result goes back to the caller.
 */
package mobi.cylerix.instaweather.interfaces;

public interface IBackable {
	boolean onBackPressed();
}
