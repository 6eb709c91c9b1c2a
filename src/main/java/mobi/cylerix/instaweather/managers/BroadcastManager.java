/*
 * Static front for the support library's LocalBroadcastManager, so in-process broadcasts can be
 * sent and receivers managed without passing a context around. initializeWithApplicationContext
 * must run first. Before that, and after release, every send, register and unregister call does
 * nothing, and the boolean sends return false. An Event is sent as the intent it returns.
 */
package mobi.cylerix.instaweather.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import mobi.cylerix.instaweather.events.Event;

public final class BroadcastManager {
	private static WeakReference<Context> mContext = null;
	private static LocalBroadcastManager mBroadcaster = null;
	
	private static boolean mIsInitialized = false;
	
	private BroadcastManager() { }
	
	/**
	 * Only the first non-null context is used; later calls are ignored until release clears the
	 * flag.
	 */
	public static final void initializeWithApplicationContext(Context context) {
		if (mIsInitialized || context == null)
			return;
		
		mIsInitialized = true;
		
		mContext = new WeakReference<Context>(context);
		mBroadcaster = LocalBroadcastManager.getInstance(getContext());
	}
	
	public static final void release() {
		mIsInitialized = false;
	    
		if (mContext != null) {
			mContext.clear();
			mContext = null;
	    }
	    	
	    if (mBroadcaster != null) {
			mBroadcaster = null;
	    }	    
	}
	
	public static final boolean sendBroadcast(Intent intent) {
		return mIsInitialized ? mBroadcaster.sendBroadcast(intent) : false;
	}
	
	public static final boolean sendBroadcast(Event event) {
		return mIsInitialized ? mBroadcaster.sendBroadcast(event.getIntent()) : false;
	}
	
	public static final void sendBroadcastSync(Intent intent) {
		if (mIsInitialized)
			mBroadcaster.sendBroadcastSync(intent);
	}
	
	public static final void unregisterReceiver(BroadcastReceiver receiver) {
		if (mIsInitialized)
			mBroadcaster.unregisterReceiver(receiver);
	}
	
	public static final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (mIsInitialized)
    		mBroadcaster.registerReceiver(receiver, filter);
	}
	
	/**
	 * Returns null after release, or once the weakly held context has been collected.
	 */
	private static final Context getContext() {
		return mContext != null ? mContext.get() : null;
	}
}
