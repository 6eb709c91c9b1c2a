package mobi.cylerix.instaweather.drawer;

import mobi.cylerix.instaweather.fragments.skins.SkinsFragment;

/**
 * Drawer section header. The sentinel titles "section_bottom_padding" and
 * "section_both_padding" only reshape the divider (see DrawerAdapter).
 */
public class DrawerSection implements SkinsFragment.Item {

    private String mTitle;

    public DrawerSection(String title) {
        this.mTitle = title;
    }

    @Override
    public boolean isHeader() {
        // Always a header, so DrawerAdapter draws it as a section row.
        return true;
    }

    public String getTitle() {
        return mTitle;
    }

}
