/*
 * A single release method for objects that must free what they hold.
 */
package mobi.cylerix.instaweather.interfaces;

public interface IReleaseable {
	public void release();	
}
