package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers for the menu controllers and the skins.
 */
public final class ViewUtils {

	private ViewUtils() { }

	/**
	 * Only the direct children lose their listener; the children themselves stay in the group.
	 */
	public static void removeClickListener(ViewGroup viewGroup) {
		int length = viewGroup.getChildCount();

		for (int i = 0; i < length; i++) {
			final View child = viewGroup.getChildAt(i);

			if (child != null) {
				child.setOnClickListener(null);
			}
		}
	}

	/**
	 * Replaces the content of the group with the given layout. A layout with a merge root puts
	 * its views in as direct children of the group.
	 */
	public static void addView(Context context, ViewGroup viewGroup, int resource) {
		viewGroup.removeAllViews();
		LayoutInflater.from(context).inflate(resource, viewGroup, true);
	}

	/**
	 * Converts density-independent pixels to whole pixels, e.g. 6 dp is 18 px at density 3.
	 */
	public static int toDIP(DisplayMetrics metrics, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
	}
}
