/*
 * Finds the activity's toolbar view, installs it as the support action bar and sets its title from
 * a string resource, optionally adding a back arrow that finishes the activity. setSupportToolbar
 * must run before the other methods, because it fills the toolbar field they use.
 */
package mobi.cylerix.instaweather.ui;

import air.byss.mobi.instaweatherfree.R;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class CustomToolbar {

    private Toolbar mToolbar;

    public void setSupportToolbar(final AppCompatActivity activity, int toolbarTitle) {
        mToolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(mToolbar);
        setToolbarTitle(toolbarTitle);
    }

    public void setSupportToolbarWithBackArrow(final AppCompatActivity activity, int toolbarTitle) {
        setSupportToolbar(activity, toolbarTitle);
        mToolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        // Clicking the arrow finishes the activity passed in here, which closes that screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public int getToolbarHeight() {
        // Both arguments are UNSPECIFIED with size zero, so the toolbar reports its own natural
        // height even before layout has run.
        mToolbar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return mToolbar.getMeasuredHeight();
    }

    private void setToolbarTitle(int resId) {
        String title = ResourcesUtils.getString(resId);
        mToolbar.setTitle(title);
    }


}
