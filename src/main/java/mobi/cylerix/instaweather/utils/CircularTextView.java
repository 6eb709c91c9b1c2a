/*
 * Custom View that draws one string along a circular Path. Callers set the text, add the circle
 * with setPathRotation and optionally shift it with setPathOffset. onDraw then hands the text,
 * path, offsets and paint to Canvas.drawTextOnPath. The text size scales with SkinsBase.mFontSize.
 */
package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import mobi.cylerix.instaweather.skin.SkinsBase;

public class CircularTextView extends View {
	
	private String mCircularText;

	private float mHorizontalOffset = 0.0f;
	private float mVerticalOffset = 0.0f;

	private Path mPath;
	private Paint mTextPaint;
	
	public CircularTextView(Context context) {
		super(context);
		
		mPath = new Path();

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mTextPaint.setColor(Color.WHITE);

		// The base size 17 is scaled by the skin font size: an mFontSize of 400 gives 17 * 1.1 =
		// 18.7.
		mTextPaint.setTextSize(17 * (SkinsBase.mFontSize * 0.00275f));
	}
	
	public void setCircularText(String circularText) {
		
		// A text of 24 or more characters is cut to its first 20 characters plus "...", so 23 at
		// most. A text of 21 to 23 characters is kept whole. A null argument throws
		// NullPointerException here.
		if (circularText.length() >= 24) {
			
			circularText = circularText.substring(0, Math.min(circularText.length(), 20));
			circularText += "..."; // ellipsize, don't fit on the circle...
		}

		mCircularText = circularText;
	}
	
	public void setPathRotation(int x, int y, int radius, Path.Direction direction) {

		// addCircle appends a contour, so each call adds another circle to the same path and never
		// replaces the earlier one.
		mPath.addCircle(x, y, radius, direction);
	}
	
	public void setPathOffset(float horizontal, float vertical) {

		mHorizontalOffset = horizontal;
		mVerticalOffset = vertical;
	}

	public void setTypeface(Typeface typeface) {
		
		mTextPaint.setTypeface(typeface);
	}
	
	public void setColor(int color) {
		
		mTextPaint.setColor(color);
	}
	
	public int getColor() {
		
		return mTextPaint.getColor();
	}

	public float getPaintWidth() {
		
		return mTextPaint.measureText(mCircularText);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Guarantees that drawTextOnPath gets a non-null string when no text has been set.
		if (mCircularText == null) {
			
			mCircularText = "";
		}

		canvas.drawTextOnPath(mCircularText, mPath, mHorizontalOffset, mVerticalOffset, mTextPaint);
	}
}
