/*
 * A generic single action whose execute call returns a Result.
 */
package mobi.cylerix.instaweather.interfaces;

public interface Command<Result> {
	public Result execute();
}
