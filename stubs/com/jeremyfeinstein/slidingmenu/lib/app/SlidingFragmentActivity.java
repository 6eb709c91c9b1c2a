// Stand-in for com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity (SlidingMenu library, not
// served; old SlidingMenu generation only): a support FragmentActivity whose content sits inside a SlidingMenu.
// The menu is put into the window when a behind view is set and again after onCreate, taking over the content.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        attachSlidingMenu();
    }

    /** Moves the window's content into the menu and the menu into the window, once per content. */
    private void attachSlidingMenu() {
        ViewGroup window = (ViewGroup) findViewById(android.R.id.content);
        if (window == null || (mSlidingMenu.getParent() == window && window.getChildCount() == 1)) {
            return;
        }
        if (mSlidingMenu.getParent() == window) {
            window.removeView(mSlidingMenu);
        }
        if (window.getChildCount() > 0) {
            mSlidingMenu.getContent().removeAllViews();
            while (window.getChildCount() > 0) {
                View child = window.getChildAt(0);
                window.removeViewAt(0);
                mSlidingMenu.getContent().addView(child);
            }
        }
        window.addView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
        attachSlidingMenu();
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }
}
