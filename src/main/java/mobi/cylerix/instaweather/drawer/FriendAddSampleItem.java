/*
 * One friend row: its id, name (tag) and location text (tag2), plus a checkbox drawable id whose
 * value tells whether the row is checked.
 */
package mobi.cylerix.instaweather.drawer;

class FriendAddSampleItem {

    final FriendAddListFragment fragment;

    public String tag;
    public String tag2;
    public String id;
    public int iconRes;

    public FriendAddSampleItem(FriendAddListFragment fragment, String id, String tag, String tag2,
                               int iconRes) {
        this.fragment = fragment;
        this.id = id;
        this.tag = tag;
        this.tag2 = tag2;
        this.iconRes = iconRes;
    }

}
