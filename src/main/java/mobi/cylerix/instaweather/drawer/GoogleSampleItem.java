/*
 * Holds one venue row: tag is the title, tag2 the second line (addItems passes ""), and iconRes
 * the icon.
 */
package mobi.cylerix.instaweather.drawer;

class GoogleSampleItem {

	final GoogleListFragment fragment;
	
	public GoogleSampleItem(GoogleListFragment fragment, String ftag, String ftag2,int ficonRes) {
		super();
		this.fragment = fragment;
		this.tag = ftag;
		this.tag2 = ftag2;
		this.iconRes = ficonRes;
	}

	public String tag;
	public String tag2;
	public int iconRes;
}
