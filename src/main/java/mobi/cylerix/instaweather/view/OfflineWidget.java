/*
 * Builds a horizontal banner in code: a text view that takes the spare width, and a close button.
 * show() and hide() switch the visibility and keep mIsShowed in step with it. show() picks one of
 * two colour schemes and texts, and tints the close icon to match. A click on close hides the
 * banner first and then calls the listener.
 */
package mobi.cylerix.instaweather.view;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Offline-mode banner: the time and place of the offline weather in use (yellow), or a no-data
 * message (red), with a close button. It stays hidden until show() is called.
 */
public class OfflineWidget extends LinearLayout {

    public interface ViewListener {
        void onClose();
    }

    /**
     * Colours are ARGB, and both backgrounds share the alpha byte 0xE6, so the banner is slightly
     * see-through over the content behind it.
     */
    private static final int COLOR_HAS_OFFLINE_WEATHER = 0xE6FFC107;
    private static final int COLOR_NO_OFFLINE_WEATHER = 0xE6D32F2F;
    private static final int COLOR_TEXT_DARK = 0xFF212121;

    private TextView mTextView;
    private ImageView mCloseButton;

    private ViewListener mViewListener;

    private boolean mIsShowed = false;

    public OfflineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // 8 dp converted for the screen density, e.g. 24 px at density 3, used as padding on all
        // four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Width 0 with weight 1 lets the text take whatever the close button leaves, so long text
        // wraps instead of pushing the button off the row.
        addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mCloseButton = new ImageView(context);
        mCloseButton.setImageResource(R.drawable.abc_ic_clear_mtrl_alpha);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the callback, so onClose already sees isShowed() false.
                hide();

                if (mViewListener != null) {
                    mViewListener.onClose();
                }
            }
        });
        addView(mCloseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Hidden whatever the layout says, until show().
        setVisibility(View.GONE);
    }

    public void setViewListener(ViewListener viewListener) {
        mViewListener = viewListener;
    }

    public boolean isShowed() {
        return mIsShowed;
    }

    /**
     * The header is shown only with offline weather; without it the no-data message is shown.
     */
    public void show(boolean hasOfflineWeather, String header) {
        String title = getResources().getString(R.string.dialog_offline_mode_title);
        int textColor;

        if (hasOfflineWeather) {
            setBackgroundColor(COLOR_HAS_OFFLINE_WEATHER);
            textColor = COLOR_TEXT_DARK;
            mTextView.setText(header != null ? title + "\n" + header : title);
        } else {
            setBackgroundColor(COLOR_NO_OFFLINE_WEATHER);
            textColor = Color.WHITE;
            mTextView.setText(title + "\n" + getResources().getString(R.string.offline_mode_no_data_title));
        }

        mTextView.setTextColor(textColor);
        // The icon takes the text colour: dark on the yellow background, white on the red.
        mCloseButton.setColorFilter(textColor);

        mIsShowed = true;
        setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the close button, this calls no listener.
     */
    public void hide() {
        mIsShowed = false;
        setVisibility(View.GONE);
    }
}
