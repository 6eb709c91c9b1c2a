package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import mobi.cylerix.instaweather.skin.SkinsBase;

/**
 * Shrinks its font while the last line is ellipsized. The END ellipsize set by every constructor
 * is what lets getEllipsisCount detect truncation.
 */
public class AutoScaleTextView extends TextView {
  // MEMBERS
  private final float MIN_TEXT_SIZE = 18 * (SkinsBase.mFontSize * 0.00275f);

  /**************************************************************************************************
   * MARK: PUBLIC
   *************************************************************************************************/

  public AutoScaleTextView(final Context context) {
    super(context);
    // ellipsize text
    setEllipsize(TextUtils.TruncateAt.END);
  } // AutoScaleTextView()

  public AutoScaleTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    // ellipsize text
    setEllipsize(TextUtils.TruncateAt.END);
  } // AutoScaleTextView()

  public AutoScaleTextView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    // ellipsize text
    setEllipsize(TextUtils.TruncateAt.END);
  } // AutoScaleTextView()

  /**************************************************************************************************
   * MARK: OVERRIDES
   *************************************************************************************************/

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Each measure pass takes at most one step of 3 × mFontSize × 0.00275 px and stops once the
    // size is below 18 × that factor. With mFontSize 1000, that gives 8.25 px steps and a 49.5 px
    // floor, so 50 px can still drop to 41.75 px. setTextSize asks for another layout, so later
    // passes shrink again.
    final Object layout = getLayout();
    // if layout is not null
    if((layout != null)) {
      // get view line amount
      final int lines = ((Layout) layout).getLineCount();
      // if view contains text
      if(lines > 0) {
        // if last line of view has ellipsis
        if((((Layout) layout).getEllipsisCount(lines - 1) > 0)) {
          // get current text size
          final float currentTextSize = getTextSize();
          // if text size is larger than treshold
          if((currentTextSize >= MIN_TEXT_SIZE)) {
            // shrink font size
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize - SkinsBase.mFontSize * 3 * 0.00275f);
            // remeasure view
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
          } // if
        } // if
      } // if
    } // if
  } // onMeasure()

} // AutoScaleTextView() class
