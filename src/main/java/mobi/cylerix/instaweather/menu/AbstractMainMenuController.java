/*
 * Base for menu controllers that turn clicks on a container's direct children into
 * IMainMenuListener calls. Each constructor first strips click listeners from the container
 * through ViewUtils, the four-argument one also calls ViewUtils.addView with offsetIndex, and then
 * the controller registers itself on the current children; subclasses choose the callback in
 * onClick. mIsClickable lets clicks be ignored without unregistering. release drops the context,
 * container and listener.
 */
package mobi.cylerix.instaweather.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import mobi.cylerix.instaweather.interfaces.IMainMenuListener;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.utils.ViewUtils;

public abstract class AbstractMainMenuController implements View.OnClickListener, IReleaseable {

	protected boolean mIsClickable = true;
	protected ViewGroup mContainer;
	protected IMainMenuListener mListener;
	/**
	 * Held weakly so the controller does not keep the Context alive, which means getContext may
	 * return null.
	 */
	protected WeakReference<Context> mContext;

	public AbstractMainMenuController(Context context, ViewGroup container, IMainMenuListener listener) {
		mContainer = container;
		mListener = listener;
		mContext = new WeakReference<Context>(context);

		ViewUtils.removeClickListener(container);
		initializeChildren();
	}

	public AbstractMainMenuController(Context context, ViewGroup container, int offsetIndex, IMainMenuListener listener) {
		mContainer = container;
		mListener = listener;
		mContext = new WeakReference<Context>(context);

		ViewUtils.removeClickListener(container);
		// Placed before initializeChildren so that any child this call adds to the container is
		// wired as well.
		ViewUtils.addView(getContext(), container, offsetIndex);

		initializeChildren();
	}

	protected Context getContext() {
		return mContext != null ? mContext.get() : null;
	}

	/**
	 * Only direct children present at this moment get the listener; views added later, or nested
	 * deeper, are not wired.
	 */
	protected void initializeChildren() {
		int length = mContainer.getChildCount();

		for(int i = 0; i < length; i++) {
			final View child = mContainer.getChildAt(i);

			if(child != null) {
				child.setOnClickListener(this);
			}
		}
	}

	@Override
	public void release() {
		if(mContext != null) {
			mContext.clear();
			mContext = null;
		}

		if(mContainer != null) {
			ViewUtils.removeClickListener(mContainer);
			mContainer = null;
		}

		mListener = null;
	}

	public void setClickable(Boolean clickable) {
		mIsClickable = clickable;
	}
	
	public boolean isClickable() {
		return mIsClickable;
	}
}
