package mobi.cylerix.instaweather.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shrinks its text until it fits the view, starting each time from the size last set with
 * setTextSize. The height limits the size only when the view has a fixed height; a wrap_content
 * view is fitted to its width. The listener is told after every fitting.
 */
public class AutoResizeTextView extends TextView {

    public interface AutoResizeListener {
        void onResizeComplete();
    }

    // Smallest size the text is shrunk to, in sp.
    private static final float MIN_TEXT_SIZE = 8f;

    private AutoResizeListener mAutoResizeListener;

    private float mMaxTextSize;
    private float mMinTextSize;

    private boolean mNeedsResize = false;
    private boolean mIsResizing = false;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE,
                context.getResources().getDisplayMetrics());
    }

    public void setAutoResizeListener(AutoResizeListener autoResizeListener) {
        mAutoResizeListener = autoResizeListener;
    }

    /**
     * setTextSize(float) lands here too. A size set from outside becomes the new upper bound.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);

        if (!mIsResizing) {
            mMaxTextSize = getTextSize();
            mNeedsResize = true;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mNeedsResize = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mNeedsResize) {
            int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
            resizeText(width, height);
        }
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();

        if (text == null || text.length() == 0 || width <= 0 || height <= 0 || mMaxTextSize <= 0) {
            return;
        }

        mNeedsResize = false;

        // A wrap_content height follows the text, so only a fixed height limits the size.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        boolean limitHeight = layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT;

        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;

        // Steps down one pixel at a time until the text fits or the minimum is reached.
        while (size > mMinTextSize && !isFitting(text, paint, size, width, limitHeight ? height : Integer.MAX_VALUE)) {
            size -= 1f;
        }

        if (size < mMinTextSize) {
            size = mMinTextSize;
        }

        mIsResizing = true;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mIsResizing = false;

        if (mAutoResizeListener != null) {
            mAutoResizeListener.onResizeComplete();
        }
    }

    private boolean isFitting(CharSequence text, TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);

        if (getMaxLines() == 1) {
            return paint.measureText(text, 0, text.length()) <= width && paint.getFontSpacing() <= height;
        }

        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);

        return layout.getHeight() <= height && (getMaxLines() < 0 || layout.getLineCount() <= getMaxLines());
    }
}
