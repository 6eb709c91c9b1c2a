/*
 * Carries a set name and a skin name as the "setName" and "skinName" extras of an Intent with
 * action EVENT_NEW_SKIN, so a sender builds it from strings and calls getIntent, and a receiver
 * rebuilds it from the received Intent.
 */
package mobi.cylerix.instaweather.events;

import android.content.Intent;

public class CreateNewSkinEvent extends Event {
	
	public static final String EVENT_NEW_SKIN = "mobi.cylerix.instaweather.events.CreateNewSkinEvent.EVENT_NEW_SKIN";
	
	private String mSetName;
	private String mSkinName;
	
	/**
	 * Leaves the set name null, so getIntent writes a null "setName" extra.
	 */
	public CreateNewSkinEvent(String skinName) {
		super();
		mSkinName = skinName;
	}
	
	public CreateNewSkinEvent(String setName, String skinName) {
		super();
		mSetName = setName;
		mSkinName = skinName;
	}
	
	public CreateNewSkinEvent(Intent intent) {
		super();
		mSetName = intent.getStringExtra("setName");
		mSkinName = intent.getStringExtra("skinName");
	}
	
	public Intent getIntent() {
		Intent intent = new Intent(EVENT_NEW_SKIN);
		intent.putExtra("setName", mSetName);
		intent.putExtra("skinName", mSkinName);
		return intent;
	}

	public String getSetName() {
		return mSetName;
	}
	
	public String getSkinName() {
		return mSkinName;
	}

}
