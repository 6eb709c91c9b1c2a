/*
 * Holds one non-linear ad's static resource string, API framework string, integer width and
 * height, and id, each with a plain getter and setter. It also keeps four Bitmap slots that are
 * static, so every instance shares them. Only static setters exist for the slots, so code reads
 * them through the protected fields.
 */
package com.galbebex.android.vast;

import android.graphics.Bitmap;

public class NonLinear {
	  protected String staticResource;
	  protected String apiFramework;
	  protected int width;
	  protected int height;
	  protected String id;

	public String getStaticResource() {
		return staticResource;
	}

	public void setStaticResource(String staticResource) {
		this.staticResource = staticResource;
	}

	public String getApiFramework() {
		return apiFramework;
	}

	public void setApiFramework(String apiFramework) {
		this.apiFramework = apiFramework;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	/**
	 * Static fields: setting one replaces the value for all instances, and each stays null until
	 * its setter is called.
	 */
	protected static Bitmap overlay1;
	protected static Bitmap overlay3;
	protected static Bitmap overlay2;
	protected static Bitmap overlay5;

	public static  void setOverlay1(Bitmap overlay1) {
		NonLinear.overlay1 = overlay1;
	}

	public static  void setOverlay3(Bitmap overlay3) {
		NonLinear.overlay3 = overlay3;
	}

	public static void setOverlay2(Bitmap overlay2) {
		NonLinear.overlay2 = overlay2;
	}

	public static void setOverlay5(Bitmap overlay5) {
		NonLinear.overlay5 = overlay5;
	}

}
