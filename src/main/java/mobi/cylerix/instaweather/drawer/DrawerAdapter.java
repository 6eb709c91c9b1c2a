/*
 * Renders the drawer's list entries. Items whose isHeader is true become section rows, and all
 * others become icon-and-title rows. Section rows with the sentinel titles section_both_padding or
 * section_bottom_padding hide their text and only reshape the divider margins, which gives blank
 * spacing between groups, while any other title is shown. Section rows are also made
 * non-interactive.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.fragments.skins.SkinsFragment;

public class DrawerAdapter extends ArrayAdapter<SkinsFragment.Item> {

    private LayoutInflater mLayoutInflater;

    public DrawerAdapter(Context context) {
        super(context, 0);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Every call inflates a new row and ignores convertView. Sections and items use different
     * layouts while the adapter reports a single view type, so a recycled row could be of the
     * wrong kind. When getItem returns null, the incoming convertView is returned as it is.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkinsFragment.Item item = getItem(position);
        if (item != null) {
            if (item.isHeader()) {
                // Any item reporting isHeader true must be a DrawerSection, or this cast throws
                // ClassCastException.
                DrawerSection section = (DrawerSection) item;
                String title = section.getTitle();

                convertView = mLayoutInflater.inflate(R.layout.list_section, null);
                disableSectionOnClick(convertView);

                TextView sectionTitle = (TextView) convertView.findViewById(R.id.section_title);

                switch (title) {
                    case "section_both_padding":
                        setSectionBottomAndTopPadding(convertView);
                        sectionTitle.setVisibility(View.GONE);
                        break;
                    case "section_bottom_padding":
                        setSectionBottomPadding(convertView);
                        sectionTitle.setVisibility(View.GONE);
                        break;
                    default:
                        sectionTitle.setText(section.getTitle());
                        break;
                }
            } else {
                DrawerItem drawerItem = (DrawerItem) item;
                convertView = mLayoutInflater.inflate(R.layout.list_item, null);

                ImageView appIcon = (ImageView) convertView.findViewById(R.id.friend_avatar);
                appIcon.setImageResource(drawerItem.getIcon());

                TextView texView = (TextView) convertView.findViewById(R.id.section_title);
                texView.setText(drawerItem.getTitle());
            }
        }
        return convertView;
    }

    /**
     * Makes the bottom margin equal the top one, so the divider has equal space on both sides: a
     * top margin of 8 gives top 8 and bottom 8. The params are changed in place on a row that has
     * not yet been laid out.
     */
    private void setSectionBottomAndTopPadding(View convertView) {
        View customDivider = convertView.findViewById(R.id.section_divider);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customDivider.getLayoutParams();
        params.bottomMargin = params.topMargin;
    }

    /**
     * Moves the top gap below the divider: top 8 with bottom 0 becomes top 0 with bottom 8. The
     * copy must come before topMargin is zeroed.
     */
    private void setSectionBottomPadding(View convertView) {
        View customDivider = convertView.findViewById(R.id.section_divider);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customDivider.getLayoutParams();
        params.bottomMargin = params.topMargin;
        params.topMargin = 0;
    }

    /**
     * Section rows lose their click handlers and are disabled. Drawer.onItemClick also ignores
     * anything that is not a DrawerItem.
     */
    private void disableSectionOnClick(View convertView) {
        convertView.setOnClickListener(null);
        convertView.setOnLongClickListener(null);
        convertView.setLongClickable(false);
        convertView.setEnabled(false);
    }
}
