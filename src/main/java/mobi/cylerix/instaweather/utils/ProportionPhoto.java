/*
 * Turns a base size into the size for a photo proportion and steps through proportion types,
 * keeping the current type per instance; getNextProportionSize advances the type before computing
 * the size.
 */
package mobi.cylerix.instaweather.utils;

/**
 * Proportion picture helper function
 */
public class ProportionPhoto {
	/**
	 * Type codes stored in mProportionPhoto and matched by getProportionSize.
	 */
	public static final int PROPORTION_PHOTO_1_1 = 0;
	public static final int PROPORTION_PHOTO_4_3 = 1;
	public static final int PROPORTION_PHOTO_3_4 = 2;
	
	private int mProportionPhoto;
	private int mBaseSize;
	
	public ProportionPhoto(int baseSize){
		this(baseSize, PROPORTION_PHOTO_1_1);
	}
	
	public ProportionPhoto(int baseSize, int startProportionLayout){
		this.mBaseSize=baseSize;
		this.mProportionPhoto=startProportionLayout;
	}
	
	/**
	 * Adds one, then takes the remainder mod 2, so 0 becomes 1, 1 becomes 0, and 2 also becomes 1.
	 */
	private void incProportionLayout(){
		this.mProportionPhoto++;
		this.mProportionPhoto = this.mProportionPhoto % 2;
	}

	/**
	 * With a base of 300, type 1 gives 400 and type 2 gives 225 (truncated), while any other code
	 * returns the base unchanged.
	 */
	public int getProportionSize(){
		switch (this.mProportionPhoto){
		case PROPORTION_PHOTO_1_1:
			return this.mBaseSize;
		case PROPORTION_PHOTO_4_3:	
			return (int)(this.mBaseSize*4.0f/3.0f);
		case PROPORTION_PHOTO_3_4:	
				return (int)(this.mBaseSize*3.0f/4.0f);
		}
		return this.mBaseSize;
	}

	public int getNextProportionSize(){
		incProportionLayout();
		return getProportionSize();
	}
	
	public int getProportionType(){
		return this.mProportionPhoto;
	}
}
