/*
 * Builds an intent aimed at a class in the app's own package that carries a skin choice as extras:
 * method "skinSet", skinSet, skin and message. It can be built from explicit values, parsed from a
 * URI query string, or rebuilt from a received intent. The getters return the stored 1-based
 * numbers as 0-based indices.
 */
package mobi.cylerix.instaweather.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SetSkinIntent extends Intent {
	public static final String METHOD = "skinSet";
	private int skinSet = 1;
	private int skin = 1;
	private String message = "";
	
	public SetSkinIntent(Context context, String className, int skinSet, int skin, String message) {
		this.skinSet = skinSet;
		this.skin = skin;
		this.message = message;
		
		setClassName(context.getPackageName(), className);
		putExtra("method", METHOD);
		putExtra("skinSet", skinSet);
		putExtra("skin", skin);
		putExtra("message", message);
	}
    
	public SetSkinIntent(Context context, String className, String data) {
		// Any failure resets all three fields to their defaults, so "x?skinSet=2" without a skin
		// parameter (parseInt of null throws) yields skinSet 1, not 2.
		try { // try to parse the skin parameters from the uri
			Uri uri = Uri.parse(data);
			
			skinSet = Integer.parseInt(uri.getQueryParameter("skinSet"));
			skin = Integer.parseInt(uri.getQueryParameter("skin"));
			
			message = uri.getQueryParameter("message");
			if (message == null)
				message = "";
		}
		catch(Exception e) {
			skinSet = 1;
			skin = 1;
			message = "";
		}
		
		setClassName(context.getPackageName(), className);
		putExtra("method", METHOD);
		putExtra("skinSet", skinSet);
		putExtra("skin", skin);
		putExtra("message", message);
	}
	
    public SetSkinIntent(Intent intent) {
    	final String method = intent.getStringExtra("method");
    	// An intent with a different or missing method keeps the defaults and gets no extras; this
    	// constructor never sets a target class.
    	if (method == null || !method.equals(METHOD)) 
    		return;
    	
    	skinSet = intent.getIntExtra("skinSet", 1);
    	skin = intent.getIntExtra("skin", 1);    	
    	message = intent.getStringExtra("message");
    	   	
    	putExtra("method", METHOD);
    	putExtra("skinSet", skinSet);
    	putExtra("skin", skin);   	
		putExtra("message", message);
	}
    
    public int getSkinSet() {
    	// Values are stored 1-based, so skinSet 3 gives index 2 and the default 1 gives 0.
    	return skinSet - 1;
    }
    
    public int getSkin() {
    	return skin - 1;
    }
    
    public String getMessage() {
    	if (message != null)
    		message = message.trim();

    	return message;
    }
}
