/*
 * An icon-and-title drawer row that never reports itself as a header. Its icon resource id also
 * selects the row's action in Drawer.onItemClick.
 */
package mobi.cylerix.instaweather.drawer;

import mobi.cylerix.instaweather.fragments.skins.SkinsFragment;

public class DrawerItem implements SkinsFragment.Item {

    private String mTitle;
    private int mIcon;

    public DrawerItem(String title, int icon) {
        this.mTitle = title;
        this.mIcon = icon;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

}
