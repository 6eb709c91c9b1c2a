/*
 * Builds a movable weather "skin": a RelativeLayout container (mSkinBackground) placed on a
 * foreground layout, with an optional SkinBackground view drawn behind it. The constructor stores
 * the models and screen size and creates the container without layout params.
 * setSkinBackgroundParams must run before initBackground, which reads those params. show() then
 * adds the background (if built) and the container to the foreground. setOperationOnView moves,
 * scales and rotates both views together. The helper factories size labels, icons and margins as
 * fractions of the screen width, and subclasses fill in the empty display, touch and animation
 * hooks.
 */
package mobi.cylerix.instaweather.skin;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;

public class SkinsBase {

    /**
     * Scale applied to both the skin and its background by setOperationOnView.
     */
    private float mScaleFactor = 1f;

    private String mSkinName;
    /**
     * Raw rotation read by getScrewRotation, which writes back a non-negative equivalent when it
     * is below zero.
     */
    private float mRotationDegrees = 0;
    protected RelativeLayout mLayoutForeground;
    protected WeatherModel mWeatherModel;
    protected LocalizationModel mLocalizationModel;
    protected Context mContext;
    /**
     * Container that holds the skin's views and is moved, scaled and rotated as one unit; it
     * carries the id R.id.skin.
     */
    public RelativeLayout mSkinBackground;

    /**
     * Screen width in pixels: the unit that every fractional size, padding and margin in the
     * helpers is multiplied by.
     */
    public int mWidthScreen;
    protected int mHeightScreen;

    /**
     * Last position passed to setOperationOnView.
     */
    private float mX, mY;

    /**
     * Background type passed to SkinBackground.setBackground by initBackground.
     */
    protected int mTypeBackground = 1; // FIXME Find better place for this

    /**
     * Static, so it is shared by all skins; each constructor overwrites it with its own screen
     * width.
     */
    public static int mFontSize;

    /**
     * Null until initBackground runs; every use in this class checks for null first.
     */
    protected SkinBackground mSkinBackgroundNew;

    /**
     * Chooses between the direct View setters (setLeft/setTop, API 11+) and layout-param margins
     * or gravity in the alignment helpers.
     */
    private static final boolean HAS_API_11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    /**
     * Static and overwritten by every constructor, so it always holds the value for the most
     * recently built skin.
     */
    protected static int mBackgroundMargin;

    /**
     * Public, non-final shadow defaults read by the second initSkinLabel overload; changing them
     * affects every label created afterwards.
     */
    public static int SHADOWLAYER_RADIOUS = 1;
    public static int SHADOWLAYER_DX = 2;
    public static int SHADOWLAYER_DY = 2;
    public static int SHADOWLAYER_COLOR = Color.BLACK;
    /**
     * Pixels added to the right padding of every label from initSkinLabel.
     */
    public final int textShadowSize = 2;
    /**
     * Callback reporting the touched skin view together with its Constants.detectClickSkin value.
     */
    public interface OnDetectTouchSkin {
        void onDetectTouchSkin(final View target, final Constants.detectClickSkin rule);
    }

    /**
     * Public touch listener slot; nothing in this class invokes it.
     */
    public OnDetectTouchSkin mDetectTouchSkin;

    /**
     * The empty string means "no custom text" for hasCustomText; null would make that check throw.
     */
    private String mCustomText = "";

    private boolean mIsAvailableInOfflineMode;

    /**
     * Null means getTodayDate falls back to the current time.
     */
    private Date mTodayDate;

    /**
     * Switched between 0 and 1 by nextTimestamp.
     */
    protected int mTimestampType = 1;

    protected int mTypeStartPosition = 7;

    /**
     * The context is taken from the foreground, so foreground must not be null. The container gets
     * no layout params here, so setSkinBackgroundParams must be called before initBackground or
     * before any method that casts the params.
     */
    public SkinsBase(RelativeLayout foreground,
                     WeatherModel weatherModel,
                     LocalizationModel localizationModel,
                     int widthScreen,
                     int heightScreen,
                     String theme,
                     Constants.shareState shareState,
                     boolean isAvailableInOfflineMode) {

        this.mLayoutForeground = foreground;
        this.mWeatherModel = weatherModel;
        this.mLocalizationModel = localizationModel;
        this.mContext = mLayoutForeground.getContext();
        this.mWidthScreen = widthScreen;
        this.mHeightScreen = heightScreen;
        mFontSize = mWidthScreen;
        this.mSkinName = theme;

        mSkinBackground = new RelativeLayout(mContext);
        mSkinBackground.setId(R.id.skin);

        this.mIsAvailableInOfflineMode = isAvailableInOfflineMode;

        // A margin of 6.25% of the width, e.g. 1080 px gives (int) 67.5 = 67.
        mBackgroundMargin = (int) (mWidthScreen * 0.0625f);

    }

    /**
     * Reads the width and height of the container's layout params, which are null until set. This
     * is why setSkinBackgroundParams sets the params first and then calls this method. Each call
     * replaces the previous SkinBackground object.
     */
    protected void initBackground() {

        mSkinBackgroundNew = new SkinBackground(mContext, mSkinBackground, mWidthScreen);
        mSkinBackgroundNew.setSizeBackground(mSkinBackground.getLayoutParams().width, mSkinBackground.getLayoutParams().height);
        mSkinBackgroundNew.setBackground(mTypeBackground);

    }

    /**
     * Puts the background into the foreground. It is first detached from any earlier parent,
     * because addView throws for a view that already has one. It is then re-inserted at index
     * min(otherChildren, 3). For example, with 5 other children it lands at index 3, above the
     * first three and below the rest; with 2 other children it goes at index 2, the end.
     */
    private void addViewBackground(){

        // add background
        if (mSkinBackgroundNew != null) {
            View background = mSkinBackgroundNew.getView();

            if (background.getParent() != null) {
                ((ViewGroup) background.getParent()).removeView(background);
            }
            // Always attaches to mLayoutForeground, so the parent read next is that layout.
            mLayoutForeground.addView(background);

            ViewGroup parent = (ViewGroup)background.getParent();

            if (parent != null) {
                parent.removeView(background);
                parent.addView(background, (parent.getChildCount() > 3) ? (3) : (parent.getChildCount()));
            }
        }
    }

    /**
     * False when no SkinBackground has been built yet.
     */
    public boolean isBackground() {
        if (mSkinBackgroundNew != null) {
            return mSkinBackgroundNew.isBackground();
        }
        return false;
    }

    /**
     * Returns the facade's current model, not the mWeatherModel field given to the constructor.
     */
    public WeatherModel getWeatherModel() {
        return ModelFacade.getWeatherModel();
    }

    public LocalizationModel getLocalizationModel() {
        return ModelFacade.getLocalizationModel();
    }

    /**
     * Sets the size the background is built from, then rebuilds the background. The third argument
     * is not read.
     */
    public void setSkinBackgroundParams(int width, int height, int num) {
        mSkinBackground.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        this.initBackground();
    }

    /**
     * removeViewInLayout detaches the container without requesting a layout pass. The background
     * is added before the container, at an index of at most 3, while the container is appended
     * last, so the container draws above its background.
     */
    public void show() {
        ViewParent parentLayout = mSkinBackground.getParent();
        if(parentLayout != null) {
            ((ViewGroup) parentLayout).removeViewInLayout(mSkinBackground);
        }
        addViewBackground();
        mLayoutForeground.addView(mSkinBackground);
    }

    /**
     * Stores the position and applies it with the snapped rotation. On API 11+ this uses View
     * properties (x, y, scale, rotation). On older versions only the position is applied, through
     * RelativeLayout margins, because those properties are missing there. The background receives
     * the same transform so it stays aligned.
     */
    public void setOperationOnView(float x, float y) {
        this.mX = x;
        this.mY = y;

        float rotation = getScrewRotation();

        if (Build.VERSION.SDK_INT > 10) {
            mSkinBackground.setX(mX);
            mSkinBackground.setY(mY);
            mSkinBackground.setScaleX(mScaleFactor);
            mSkinBackground.setScaleY(mScaleFactor);
            mSkinBackground.setRotation(rotation);
        }
        else {
            ((RelativeLayout.LayoutParams)mSkinBackground.getLayoutParams()).leftMargin = (int)mX;
            ((RelativeLayout.LayoutParams)mSkinBackground.getLayoutParams()).topMargin = (int)mY;
        }

        if (mSkinBackgroundNew != null) {
            mSkinBackgroundNew.setOperationOnView(x, y, mScaleFactor, rotation);
        }
    }

    /**
     * Returns the rotation normalised to [0, 360) and snapped to 0, 90, 180 or 270 when strictly
     * within 3 degrees of it. For example, -2 becomes 358 (also stored), which is within 3 of 360
     * and so returns 0; 92 returns 90; 45 stays 45; exactly 3 stays 3, because both bounds are
     * strict.
     */
    public float getScrewRotation() {
        float rotation = mRotationDegrees;
        while(rotation < 0)
        {
            rotation += 360;
            mRotationDegrees = rotation;
        }
        rotation = rotation % 360;
        // snap to the nearest right angle when within this many degrees
        float screw = 3;

        if(rotation > 360 - screw || rotation < 0 + screw){
            rotation = 0;
        }
        else if(rotation > 90 - screw && rotation < 90 + screw ){
            rotation = 90;
        }
        else if(rotation > 180 - screw && rotation < 180 + screw ){
            rotation = 180;
        }
        else if(rotation > 270 - screw && rotation < 270 + screw ){
            rotation = 270;
        }

        return rotation;
    }

    /**
     * Removes the container and the background from the container's parent. Nothing is removed
     * when the container has no parent, even if the background is still attached.
     */
    public void removeSkin() {
        ViewParent parentLayout = mSkinBackground.getParent();
        if(parentLayout != null){
            ViewManager layout = (ViewManager) parentLayout;
            layout.removeView(mSkinBackground);
            if (mSkinBackgroundNew != null) {
                layout.removeView(mSkinBackgroundNew.getView());
            }
        }
    }

    /**
     * measure(0, 0) uses UNSPECIFIED specs, so the measured size is the content's natural size,
     * which getSkinBackgroundHeight then returns. Before any measure that height is 0.
     */
    public void initSkin() {
        if(mSkinBackground.getLayoutParams() != null) {
            mSkinBackground.measure(0, 0);
        }
    }

    public int getSkinBackgroundHeight() {
        return mSkinBackground.getMeasuredHeight();
    }

    /**
     * Sets the top margin in pixels; the container's params must already be
     * RelativeLayout.LayoutParams for the cast to succeed.
     */
    public void setSkinPosition(int val) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSkinBackground.getLayoutParams();
        lp.topMargin = val;
        mSkinBackground.setLayoutParams(lp);
    }

    /**
     * Empty hooks (this one and the three below) for subclasses to override.
     */
    public void displayText() {
    }

    public void detectOnTouch() {
    }

    public void animations() {
    }

    public void resetAnimations() {
    }

    public void setTodayDate(Date todayDate) {
        mTodayDate = todayDate;
    }

    protected Date getTodayDate() {
        return mTodayDate != null ? mTodayDate : new Date();
    }

    /**
     * Natural width from an unconstrained measure; this also overwrites the view's previous
     * measured size.
     */
    protected int getViewWidth(View view) {
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    // reformats a time string to the 12 or 24 hour style used by the current locale
    public String setTimeFormat(String todayDateStr) {
        // Only the literal "AM" or "PM" in today's short time for the locale selects the 12-hour
        // output; any other text selects "H:mm".
        String formattedDate = DateUtils.getFormattedDate(getTodayDate(), "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
        String resultTime = "";
        String timeSDF;
        String ap_pm = "";
        String _24HourSDF = "H:mm";
        String _12HourSDF = "h:mm";
        if(formattedDate.contains("AM") || formattedDate.contains("PM")){
            timeSDF = _12HourSDF;
            ap_pm = " aa";
        }
        else{
            timeSDF = _24HourSDF;
        }
        // Parsing always uses "H:mm", so the input must be a 24-hour time whatever the locale.
        SimpleDateFormat fmt = new SimpleDateFormat(_24HourSDF, SkinsUtils.getCurrentLocale());
        SimpleDateFormat fmtOut = new SimpleDateFormat(timeSDF + ap_pm, SkinsUtils.getCurrentLocale());
        try {
            // The input is a 24-hour time. In a 12-hour locale "14:05" becomes "2:05 PM". On a
            // parse failure the method returns an empty string.
            Date date = fmt.parse(todayDateStr);
            resultTime = fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultTime;
    }

    public RelativeLayout getSkinBackground() {
        return mSkinBackground;
    }

    /**
     *
     * @param gravityDiv font size factor, multiplied by the screen width
     * @param fontSize divisor of the scaled font size
     * @param gravity text gravity
     * @param shadowPaddings left, top, right and bottom padding as fractions of the screen width
     * @return the label
     */
    public AutoScaleTextView initSkinLabel(float gravityDiv, int fontSize, int gravity, Typeface typeFace,
                                           ViewGroup.LayoutParams layoutParams,
                                           boolean isShadowed, boolean singleLine,
                                           float... shadowPaddings) {
        // init label
        AutoScaleTextView label = new AutoScaleTextView(mContext);

        // text size scaled to the screen width
        float textSize = (mWidthScreen * gravityDiv) / fontSize;
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setGravity(gravity);
        label.setTypeface(typeFace);
        label.setLayoutParams(layoutParams);
        // shadowPaddings needs at least four values; fewer throws ArrayIndexOutOfBoundsException.
        label.setPadding((int) (mWidthScreen * shadowPaddings[0]),
                (int) (mWidthScreen * shadowPaddings[1]),
                (int) (mWidthScreen * shadowPaddings[2]) + textShadowSize,
                (int) (mWidthScreen * shadowPaddings[3]));
        label.setTextColor(Color.WHITE);

        if(isShadowed) {
            // Fixed values that equal the static defaults, so changing SHADOWLAYER_* does not
            // affect labels made by this overload.
            label.setShadowLayer(1, 2, 2, Color.BLACK);
        }
        label.setIncludeFontPadding(false);
        label.setSingleLine(singleLine);
        return label;
    }

    /**
     *
     * @param size icon size as a fraction of the screen width
     * @param resIdLabel icon resource id
     * @param margins left, top, right and bottom margin as fractions of the screen width
     * @return the icon view
     */
    public ImageView initSkinWeatherIcon(float size, int resIdLabel, float... margins) {
        // Square icon whose side is size * width, e.g. 0.2 at 1080 px gives 216 px. margins needs
        // four values.
        ImageView mWeatherLabel = new ImageView(mContext);
        mWeatherLabel.setImageResource(resIdLabel);
        RelativeLayout.LayoutParams rlpWeatherIcon =
                new RelativeLayout.LayoutParams((int)(mWidthScreen * size),
                        (int)(mWidthScreen * size));
        rlpWeatherIcon.setMargins((int) (mWidthScreen * margins[0]), (int) (mWidthScreen * margins[1]),
                (int) (mWidthScreen * margins[2]), (int) (mWidthScreen * margins[3]));
        mWeatherLabel.setLayoutParams(rlpWeatherIcon);
        return mWeatherLabel;
    }

    public AutoScaleTextView initSkinLabel(float gravityDiv, int gravity,
                                           Typeface typeFace, ViewGroup.LayoutParams layoutParams,
                                           boolean isShadowed, boolean singleLine,
                                           float... paddings) {
        // init label
        AutoScaleTextView label = new AutoScaleTextView(mContext);

        // text size scaled to the screen width
        float textSize = (mWidthScreen * 0.00275f * gravityDiv);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setGravity(gravity);
        label.setTypeface(typeFace);
        label.setLayoutParams(layoutParams);
        label.setPadding((int) (mWidthScreen * paddings[0]),
                (int) (mWidthScreen * paddings[1]),
                (int) (mWidthScreen * paddings[2]) + textShadowSize,
                (int) (mWidthScreen * paddings[3]));
        label.setTextColor(Color.WHITE);
        if(isShadowed) {
            label.setShadowLayer(SHADOWLAYER_RADIOUS, SHADOWLAYER_DX, SHADOWLAYER_DY, SHADOWLAYER_COLOR);
        }
        label.setIncludeFontPadding(false);

        label.setSingleLine(singleLine);
        return label;
    }

    /**
     * Does nothing unless resId is non-zero and both sizes are positive. The resource must be a
     * BitmapDrawable or the cast throws. The bitmap is rescaled with filtering to the exact size.
     * A direction other than "left", "right" or "top" attaches no icon but still sets the padding;
     * direction must not be null.
     */
    public void setDrawableIcons(TextView textView ,int resId, int iconWidth, int iconHeight, String direction, int iconPadding) {
        if(resId != 0 && iconWidth > 0 && iconHeight > 0) {
            Drawable dr = mContext.getResources().getDrawable(resId);
            Bitmap bitmap = dr != null ? ((BitmapDrawable) dr).getBitmap() : null;
            Drawable d = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, true));
            if (direction.equals("left")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            } else if (direction.equals("right")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            } else if (direction.equals("top")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            }
            textView.setCompoundDrawablePadding(iconPadding);
        }
    }

    /**
     * The rectangle is stroked, not filled, in 75%-transparent white, with a stroke as wide as
     * divWidth. When dashed, it uses 1 px on and 2 px off with a phase of 2. The view size and
     * margins are set separately through width, height and the four margins.
     */
    public View skinDivider(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int divWidth, boolean isDashed) {
        ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
        mDrawable.setIntrinsicHeight(divWidth);
        Paint mMarkerPaint = mDrawable.getPaint();
        mMarkerPaint.setColor(mContext.getResources().getColor(R.color.transparent_white_75));
        mMarkerPaint.setStyle(Paint.Style.STROKE);
        mMarkerPaint.setStrokeWidth(divWidth);

        if (isDashed) {
            float[] intervals = new float[] { 1.0f, 2.0f };
            PathEffect effects = new DashPathEffect(intervals, 2.0f);
            mMarkerPaint.setPathEffect(effects);
        } else {
            mMarkerPaint.setPathEffect(null);
        }
        View divider = new View(mContext);
        RelativeLayout.LayoutParams lpDiv = new RelativeLayout.LayoutParams(width, height);
        lpDiv.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        divider.setLayoutParams(lpDiv);
        divider.setBackgroundDrawable(mDrawable);
        return divider;
    }

    /**
     * Widens the drawable padding of the shorter text by the width difference plus 0.5% of the
     * screen, so both icons end up at the same horizontal offset. For example, w1 = 100, w2 = 60
     * and width 1080 give tv2 a padding of (int) 45.4 = 45. On a tie tv1 gets (int) 5.4 = 5. Only
     * one view's padding changes.
     */
    public void fitIconsPosition(final TextView tv1, final TextView tv2) {
        Paint paint1 = tv1.getPaint();
        Paint paint2 = tv2.getPaint();
        float w1 = paint1.measureText(tv1.getText().toString());
        float w2 = paint2.measureText(tv2.getText().toString());
        if (w1 > w2) {
            tv2.setCompoundDrawablePadding((int) (w1 - w2 + (mWidthScreen * 0.005f)));
        } else {
            tv1.setCompoundDrawablePadding((int) (w2 - w1 + (mWidthScreen * 0.005f)));
        }

    }

    public boolean hasCustomText() {
        return !mCustomText.equals("");
    }

    public String getCustomText() {
        return mCustomText;
    }

    public void setCustomText(String customText) {
        mCustomText = customText;
    }

    /**
     *
     * @param backgroundResourceID background color resource id, 0 for none
     * @param widthSkinBackground width of the background view
     * @param heightSkinBackground height of the background view
     * @param leftMarginSkinBackground left margin of the background view
     * @param topMarginSkinBackground top margin of the background view
     * @return the background view
     */
    public RelativeLayout initTVSkinBackground(int backgroundResourceID, int widthSkinBackground, int heightSkinBackground, int leftMarginSkinBackground, int topMarginSkinBackground) {
        // init skin background
        RelativeLayout background = new RelativeLayout(mContext);
        if (backgroundResourceID != 0) {
            background.setBackgroundColor(mContext.getResources().getColor(backgroundResourceID));
        }
        RelativeLayout.LayoutParams rlpSkinBackground = new RelativeLayout.LayoutParams(widthSkinBackground, heightSkinBackground);
        rlpSkinBackground.setMargins(leftMarginSkinBackground, topMarginSkinBackground, 0, 0);
        background.setLayoutParams(rlpSkinBackground);
        return background;
    }

    public String getSkinName() {
        return mSkinName;
    }

    /**
     * Returns the same field as isAvailableInOfflineMode.
     */
    public boolean isIsAvailableInOfflineMode() {
        return mIsAvailableInOfflineMode;
    }

    public boolean isAvailableInOfflineMode() {
        return mIsAvailableInOfflineMode;
    }

    /**
     * The left offset is half the free space, e.g. (1080 - 200) >> 1 = 440. A child wider than the
     * outer width gets a negative offset, since >> floors (e.g. -100 >> 1 = -50). Before API 11 a
     * RelativeLayout child gets the offset as a left margin, a LinearLayout child gets gravity
     * instead, and other param types are left unchanged.
     */
    protected void setGravityCenterHorizontal(final int gravityOutmostWidth, View child) {
        child.measure(0, 0);
        int childStartPosition = (gravityOutmostWidth - child.getMeasuredWidth()) >> 1;

        if (!HAS_API_11) {
            if(child.getLayoutParams() instanceof  RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams paramsTempLabel = ((RelativeLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.leftMargin = childStartPosition;
                child.setLayoutParams(paramsTempLabel);
            }
            else if(child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams paramsTempLabel = ((LinearLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.gravity = Gravity.CENTER_HORIZONTAL;
                child.setLayoutParams(paramsTempLabel);
            }
        }
        else {
            // setLeft positions the view's left edge directly; a later layout pass of the parent
            // can reposition it.
            child.setLeft(childStartPosition);
        }
    }

    /**
     * Same as the overload above, but centred across the screen width, e.g. (1080 - 300) >> 1 =
     * 390.
     */
    protected void setGravityCenterHorizontal(View child) {
        child.measure(0, 0);
        int viewWidth = child.getMeasuredWidth();
        int childStartPosition = (mWidthScreen - viewWidth) >> 1;

        if (!HAS_API_11) {
            if(child.getLayoutParams() instanceof  RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams paramsTempLabel = ((RelativeLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.leftMargin = childStartPosition;
                child.setLayoutParams(paramsTempLabel);
            }
            else if(child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams paramsTempLabel = ((LinearLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.gravity = Gravity.CENTER_HORIZONTAL;
                child.setLayoutParams(paramsTempLabel);
            }
        }
        else {
            child.setLeft(childStartPosition);
        }
    }

    /**
     * Right-aligns against the screen width, e.g. 1080 - 300 = 780. LinearLayout children get
     * Gravity.END instead.
     */
    protected void setGravityRight(View child) {
        child.measure(0, 0);
        int viewWidth = child.getMeasuredWidth();
        int childStartPosition = (mWidthScreen - viewWidth);

        if (!HAS_API_11) {
            if(child.getLayoutParams() instanceof  RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams paramsTempLabel = ((RelativeLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.leftMargin = childStartPosition;
                child.setLayoutParams(paramsTempLabel);
            }
            else if(child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams paramsTempLabel = ((LinearLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.gravity = Gravity.END;
                child.setLayoutParams(paramsTempLabel);
            }
        }
        else {
            child.setLeft(childStartPosition);
        }
    }

    /**
     * Right-aligns against gravityOutmostWidth rather than the screen width.
     */
    protected void setGravityRight(final int gravityOutmostWidth, View child) {
        child.measure(0, 0);
        int childStartPosition = (gravityOutmostWidth - child.getMeasuredWidth());

        if (!HAS_API_11) {
            if(child.getLayoutParams() instanceof  RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams paramsTempLabel = ((RelativeLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.leftMargin = childStartPosition;
                child.setLayoutParams(paramsTempLabel);
            }
            else if(child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams paramsTempLabel = ((LinearLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.gravity = Gravity.END;
                child.setLayoutParams(paramsTempLabel);
            }
        }
        else {
            child.setLeft(childStartPosition);
        }
    }

    /**
     * Places the left edge at paddingLeft; LinearLayout children get Gravity.START instead.
     */
    protected void setGravityLeft(int paddingLeft, View child) {
        child.measure(0, 0);
        int viewWidth = child.getMeasuredWidth();
        int childStartPosition = (paddingLeft);

        if (!HAS_API_11) {
            if(child.getLayoutParams() instanceof  RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams paramsTempLabel = ((RelativeLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.leftMargin = childStartPosition;
                child.setLayoutParams(paramsTempLabel);
            }
            else if(child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams paramsTempLabel = ((LinearLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.gravity = Gravity.START;
                child.setLayoutParams(paramsTempLabel);
            }
        }
        else {
            child.setLeft(childStartPosition);
        }
    }

    /**
     * The top offset is (mWidthScreen - measured height) >> 1, e.g. (1080 - 80) >> 1 = 500.
     * LinearLayout children get CENTER_VERTICAL instead.
     */
    protected void setGravityCenterVertical(View child) {
        child.measure(0, 0);
        int viewWidth = child.getMeasuredHeight();
        int childStartPosition = (mWidthScreen - viewWidth) >> 1;

        if (!HAS_API_11) {
            if(child.getLayoutParams() instanceof  RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams paramsTempLabel = ((RelativeLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.topMargin = childStartPosition;
                child.setLayoutParams(paramsTempLabel);
            }
            else if(child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams paramsTempLabel = ((LinearLayout.LayoutParams) child.getLayoutParams());
                paramsTempLabel.gravity = Gravity.CENTER_VERTICAL;
                child.setLayoutParams(paramsTempLabel);
            }
        }
        else {
            child.setTop(childStartPosition);
        }
    }

    public int getTimestampType() {
        return mTimestampType;
    }

    public void setTimestampType(int type) {
        mTimestampType = type;
    }

    /**
     * Alternates 1 → 0 → 1. A value above 1 from setTimestampType is folded back, e.g. 5 becomes 6
     * % 2 = 0.
     */
    public void nextTimestamp() {
        mTimestampType++;
        mTimestampType %= 2;
    }

    public int getTypeStartPosition() {
        return mTypeStartPosition;
    }
}
