/*
 * Draws one or more bitmap layers at vertical offsets that loop as frames advance, giving an
 * endless scroll. All initBitmap overloads end in the three-argument form, which stores the
 * bitmaps, per-layer integer speeds and frame count. renderFrame computes each layer's offset and
 * requests a redraw, and onDraw paints the layers in array order. initBitmap must be called with a
 * non-null array before renderFrame.
 */
package mobi.cylerix.instaweather.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ViewAnimatedInfinite extends View {

	private Bitmap [] mBitmaps;

	private Paint mPaint;

	private int mBitmapWidth, mDifferenceSize, mLengthBitmaps, mFramesCount;

	private int [] mOffsetBitmapsY;
	
	private int [] mSpeedBitmaps;

	public ViewAnimatedInfinite(Context context) {
		super(context);
		mPaint = new Paint();
	}	

	/**
	 * Single-bitmap case, wrapped as a one-element array at speed 1.
	 */
	public void initBitmap(Bitmap bitmap, int framesCount) {
		Bitmap [] bitmaps = new Bitmap [1];
		bitmaps[0] = bitmap;
		initBitmap(bitmaps, framesCount);
	}
	
	/**
	 * Every layer gets speed 1, so all layers move together.
	 */
	public void initBitmap(Bitmap [] bitmaps, int framesCount) {
		int length = bitmaps.length;
		int [] speedBitmaps = new int [length];
		for (int i = 0; i < length; i++) {
			speedBitmaps[i] = 1;
		}
		initBitmap(bitmaps, speedBitmaps, framesCount);
	}
	
	public void initBitmap(Bitmap [] bitmaps, int [] speedBitmaps, int framesCount) {
		mBitmaps = bitmaps;
		mSpeedBitmaps = speedBitmaps;
		mFramesCount = framesCount;
		if (mBitmaps != null) {
			// Only the first bitmap's size is used for every layer; height minus width is how far
			// a layer can hang above the view.
			mBitmapWidth = mBitmaps[0].getWidth();
			mDifferenceSize = mBitmaps[0].getHeight() - mBitmapWidth;
			mLengthBitmaps = mBitmaps.length;
			mOffsetBitmapsY = new int [mLengthBitmaps];
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmaps != null)
			for (int i = 0; i < mLengthBitmaps; i++) {
				// Drawing stops at the first recycled layer, so layers after it are skipped.
				if (mBitmaps[i].isRecycled())
					break;
				canvas.drawBitmap(mBitmaps[i], 0, mOffsetBitmapsY[i], mPaint);
			}
	}

	public void renderFrame(int frame) {
		for (int i = 0; i < mLengthBitmaps; i++) {
			// For example, width 100, height 300, frame 5 of 20 at speed 1 gives value 0.25 and
			// offset 25 - 200 = -175. Speed 2 completes two loops per frame cycle.
			float value = ((float)frame / (float)mFramesCount) * (float)mSpeedBitmaps[i];
			mOffsetBitmapsY[i] = (int)((value % 1f) * mBitmapWidth) - mDifferenceSize;
		}
		postInvalidate();
	}

	public void recycle() {
		if (mBitmaps != null)
			for (int i = 0; i < mLengthBitmaps; i++)
				mBitmaps[i].recycle();
	}

}
