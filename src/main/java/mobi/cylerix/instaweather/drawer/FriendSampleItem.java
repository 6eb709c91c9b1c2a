/*
 * Holds one friend row's data: id is the recipient for invites and the key for picture requests,
 * tag and tag2 are the two title lines, and iconRes is the placeholder avatar.
 */
package mobi.cylerix.instaweather.drawer;

class FriendSampleItem {

	final FriendListFragment fragment;
	
	public FriendSampleItem(FriendListFragment fragment, String id, String ftag, String ftag2,int ficonRes) {
		super();
		this.fragment = fragment;
		this.id = id;
		this.tag = ftag;
		this.tag2 = ftag2;
		this.iconRes = ficonRes;
	}

	public String id;
	public String tag;
	public String tag2;
	public int iconRes;
}
