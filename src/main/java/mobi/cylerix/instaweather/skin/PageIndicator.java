/*
 * Draws a centered row of dots, one per skin in the SkinsManager, with the current skin's dot in
 * the active color. init derives all geometry from the screen width, and drawing does nothing
 * until init has run.
 */
package mobi.cylerix.instaweather.skin;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicator extends View {

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill  = new Paint(Paint.ANTI_ALIAS_FLAG);

    private SkinsManager mSkinsManager;
    private int mPadding = 0;
    private int mRadius = 0;
    private int mPosY = 0;
    private int mHalfWidthScreen = 0;
    private int mDiameter = 0;

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example for widthScreen 1080: radius 10, diameter 20, padding 21, dot centers at y 31 and
     * the row centered on x 540.
     */
    public void init(SkinsManager skinsManager, int widthScreen) {
        mSkinsManager = skinsManager;
        mHalfWidthScreen = widthScreen / 2;
        mRadius = widthScreen / 100;
        mDiameter = mRadius << 1;
        mPadding = widthScreen / 50;
        mPosY = mRadius + mPadding;

        setIndicatorNormalBackgroundColor();
        setIndicatorActiveBackgroundColor();
    }

    private void setIndicatorNormalBackgroundColor() {
        mPaintStroke.setStyle(Paint.Style.FILL);
        mPaintStroke.setColor(getResources().getColor(R.color.indicator_normal_color));
    }

    private void setIndicatorActiveBackgroundColor() {
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(getResources().getColor(R.color.indicator_active_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSkinsManager != null) {
            int count = mSkinsManager.getSetLength();
            int current = mSkinsManager.mCurrentSkinId;
            // Half the row width, with integer division on the padding part. For count 3 and the
            // numbers above, 30 + 63 / 2 = 61, so the centers land at x 499, 540 and 581.
            float sizeIndicator = mRadius * count + mPadding * count / 2;

            for(int i = 0; i < count; i++) {
                // The current dot is skipped here and drawn once after the loop with the active
                // paint.
                if(i != current) {
                    canvas.drawCircle(mHalfWidthScreen - sizeIndicator + mDiameter * (i+1) + mPadding * i,
                            mPosY, mRadius, mPaintStroke);
                }
            }
            canvas.drawCircle(mHalfWidthScreen - sizeIndicator + mDiameter * (current+1) + mPadding * current,
                    mPosY, mRadius, mPaintFill);
        }
    }
}
