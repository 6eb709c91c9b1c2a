/*
 * Holds one menu row's label, icon resource and header text, where an empty header means none.
 */
package mobi.cylerix.instaweather.drawer;

class SampleItem {
	private final MenuListFragment fragment;

	public String tag;
	public String separatorText;
	
	public int iconRes;
	public SampleItem(MenuListFragment fragment, String tag, int iconRes, String separatorText) {
		this.fragment = fragment;
		this.tag = tag;
		this.iconRes = iconRes;
		this.separatorText = separatorText;
	}
}
