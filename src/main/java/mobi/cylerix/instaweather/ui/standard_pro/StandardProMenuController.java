/*
 * Base for the menu controllers: it inflates a layout resource into a given container, makes
 * itself the click handler of each direct child, and leaves onClick to subclasses, which forward
 * clicks to the shared listener. Clickability can be switched for all children at once, except
 * that the record and share buttons are kept clickable.
 */
package mobi.cylerix.instaweather.ui.standard_pro;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import mobi.cylerix.instaweather.interfaces.StandardProMenuListener;
import mobi.cylerix.instaweather.utils.ViewUtils;

public abstract class StandardProMenuController implements View.OnClickListener {

    protected ViewGroup mContainer;

    protected StandardProMenuListener mStandardProMenuListener;

    protected WeakReference<Context> mContext;

    public StandardProMenuController(Context context, ViewGroup viewGroup, int resource, StandardProMenuListener standardProMenuListener) {
        mContainer = viewGroup;
        mStandardProMenuListener = standardProMenuListener;
        mContext = new WeakReference<Context>(context);

        // Old handlers are cleared before the new layout is added, and initializeChildren must
        // follow addView, or there would be no new children to wire.
        ViewUtils.removeClickListener(viewGroup);
        ViewUtils.addView(context, viewGroup, resource);

        initializeChildren();
    }

    protected void initializeChildren() {
        int cn = mContainer.getChildCount();

        for (int i = 0; i < cn; i++) {
            View ch = mContainer.getChildAt(i);
            if (ch != null) {
                ch.setOnClickListener(this);
            }
        }
    }

    public void setClickEnabled(boolean isEnabled) {
        int cn = mContainer.getChildCount();

        for (int i = 0; i < cn; i++) {
            View ch = mContainer.getChildAt(i);
            if (ch != null) {
                ch.setClickable(isEnabled);
            }
        }

        // These two ids are forced back to clickable after the loop, so passing false leaves them
        // active; a layout without them is skipped.
        enabledButton(R.id.btnRecordVideo);
        enabledButton(R.id.btnShowShareBar);
    }

    private void enabledButton(int id) {
        View btnRecordVideo = mContainer.findViewById(id);
        if (btnRecordVideo != null) {
            btnRecordVideo.setClickable(true);
        }
    }
}
