/*
 * Custom View that draws one white straight line between two fixed points in its own coordinate
 * space.
 */
package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {
    private float  mStartX;
    private float  mStartY;
    private float  mStopX;
    private float  mStopY;
    private Paint mPaint;

    /**
     * The line ends are view-local pixels. The SQUARE cap extends each end by half the stroke
     * width beyond the given points.
     */
    public LineView(Context context, float lineWidth, float x1, float y1, float x2, float y2) {
        super(context);
        mStartX = x1;
        mStartY = y1;
        mStopX = x2;
        mStopY = y2;
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * The inflation constructors set neither the coordinates nor the stroke width or style. The
     * coordinates stay at their default of 0, so onDraw draws from (0,0) to (0,0).
     */
    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(mStartX, mStartY, mStopX, mStopY, mPaint);
    }
}
