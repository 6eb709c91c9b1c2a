// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (SlidingMenu library, not served; used by the
// old SlidingMenu generation only). A small working menu: the content, a primary menu (left, or right in
// RIGHT mode) and a secondary menu (right) are stacked in one frame. Showing a menu makes it visible over the
// content, leaving the behind offset of the content uncovered; a tap there (unless the behind touch mode is
// NONE or sliding is off) or showContent() closes it and calls the OnClosedListener. No slide animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout mContent;
    private View mMenu;
    private View mSecondaryMenu;
    private int mMode = LEFT;
    private int mBehindOffset = 0;
    private float mBehindScrollScale = 0.33f;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mTouchModeBehind = TOUCHMODE_MARGIN;
    private boolean mSlidingEnabled = true;
    private OnClosedListener mOnClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        mContent = new FrameLayout(context);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The frame holding the content. */
    public ViewGroup getContent() {
        return mContent;
    }

    /** Sets the primary menu view. */
    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        addMenuView(mMenu);
    }

    public void setSecondaryMenu(int layoutRes) {
        if (mSecondaryMenu != null) {
            removeView(mSecondaryMenu);
        }
        mSecondaryMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addMenuView(mSecondaryMenu);
    }

    private void addMenuView(View menu) {
        menu.setVisibility(View.GONE);
        addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutMenus();
    }

    /** Places each menu on its side, leaving the behind offset of the content uncovered. */
    private void layoutMenus() {
        if (mMenu != null) {
            LayoutParams lp = (LayoutParams) mMenu.getLayoutParams();
            boolean right = mMode == RIGHT;
            lp.gravity = right ? Gravity.RIGHT : Gravity.LEFT;
            lp.leftMargin = right ? mBehindOffset : 0;
            lp.rightMargin = right ? 0 : mBehindOffset;
            mMenu.setLayoutParams(lp);
        }
        if (mSecondaryMenu != null) {
            LayoutParams lp = (LayoutParams) mSecondaryMenu.getLayoutParams();
            lp.gravity = Gravity.RIGHT;
            lp.leftMargin = mBehindOffset;
            lp.rightMargin = 0;
            mSecondaryMenu.setLayoutParams(lp);
        }
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = (int) getContext().getResources().getDimension(resId);
        layoutMenus();
    }

    /** Kept for the slide, which this stand-in does not animate. */
    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        mMode = mode;
        layoutMenus();
    }

    /** Kept for swiping the menu open, which this stand-in does not do. */
    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        mTouchModeBehind = touchMode;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return isShown(mMenu) || isShown(mSecondaryMenu);
    }

    private static boolean isShown(View menu) {
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        show(mMenu, mSecondaryMenu);
    }

    public void showSecondaryMenu(boolean animate) {
        show(mSecondaryMenu, mMenu);
    }

    private void show(View menu, View other) {
        if (menu == null) {
            return;
        }
        if (other != null) {
            other.setVisibility(View.GONE);
        }
        menu.setVisibility(View.VISIBLE);
        menu.bringToFront();
    }

    public void showContent() {
        boolean wasShowing = isMenuShowing();
        if (mMenu != null) {
            mMenu.setVisibility(View.GONE);
        }
        if (mSecondaryMenu != null) {
            mSecondaryMenu.setVisibility(View.GONE);
        }
        if (wasShowing && mOnClosedListener != null) {
            mOnClosedListener.onClosed();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mSlidingEnabled && mTouchModeBehind != TOUCHMODE_NONE) {
            View shown = isShown(mMenu) ? mMenu : isShown(mSecondaryMenu) ? mSecondaryMenu : null;
            if (shown != null && (ev.getX() < shown.getLeft() || ev.getX() >= shown.getRight())) {
                showContent();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
