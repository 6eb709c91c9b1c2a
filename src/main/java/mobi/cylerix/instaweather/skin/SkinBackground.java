/*
 * Owns an ImageView drawn as the backdrop of a skin; it chooses which drawable the view shows and
 * how the view follows the skin's moves. The width and height set through setSizeBackground(int,
 * int) classify the skin as square, as spanning mWidthScreen in width, or as spanning it in
 * height. That class picks the list of backdrop types that setBackground and nextBackground index.
 * The chosen type then fixes a size mode, which can lock the view to the parent's full width,
 * height or both and add extra scale. The mode also blocks moves, scaling and rotation passed in
 * through setOperationOnView.
 */
package mobi.cylerix.instaweather.skin;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SkinBackground {

    /**
     * Shape classes set by setTypeSkin; 0 means not yet classified, which getTypesBackground
     * treats as square.
     */
    private final static int SKIN_TYPE_HORIZONTALLY = 1;
    private final static int SKIN_TYPE_VERTICAL = 2;
    private final static int SKIN_TYPE_SQUARE = 3;

    /**
     * nextTypeBackground cycles through all five of these in order, while setBackground only
     * reaches the three in the list for the skin's shape.
     */
    public final static int TYPE_BACKGROUND_NONE              = 0;
    public final static int TYPE_BACKGROUND_GRADIENT_BT       = 1;
    public final static int TYPE_BACKGROUND_GRADIENT_LR       = 2;
    public final static int TYPE_BACKGROUND_GRADIENT_FILL     = 3;
    public final static int TYPE_BACKGROUND_GRADIENT_RADIUS   = 4;
    private final static int TYPE_BACKROUND_COUNT = 5;

    /**
     * FREE follows the skin's size and moves. BLOCK_X fills the parent's width, BLOCK_Y its height
     * and BLOCK_XY both, and each pins its locked axis at 0.
     */
    public final static int SIZE_BACKGROUND_FREE        = 0;
    public final static int SIZE_BACKGROUND_BLOCK_X     = 1;
    public final static int SIZE_BACKGROUND_BLOCK_Y     = 2;
    public final static int SIZE_BACKGROUND_BLOCK_XY    = 3;
    private final static int SIZE_BACKGROUND_COUNT      = 4;

    /**
     * Each shape offers none, one gradient (bottom-top for full-width skins, left-right for
     * full-height skins, the circle resource for square ones) and a flat fill.
     */
    private final static int[] mSkinTypeBackgroundHorizontally = new int[] {
            TYPE_BACKGROUND_NONE, TYPE_BACKGROUND_GRADIENT_BT, TYPE_BACKGROUND_GRADIENT_FILL
    };
    private final static int[] mSkinTypeBackgroundVertically = new int[] {
            TYPE_BACKGROUND_NONE, TYPE_BACKGROUND_GRADIENT_LR, TYPE_BACKGROUND_GRADIENT_FILL
    };
    private final static int[] mSkinTypeBackgroundSquare = new int[] {
            TYPE_BACKGROUND_NONE, TYPE_BACKGROUND_GRADIENT_RADIUS, TYPE_BACKGROUND_GRADIENT_FILL
    };

    private ImageView mImageView;
    private View mViewHandler;

    private int mSkinType = 0;

    private int mSizeBackground = SIZE_BACKGROUND_FREE;
    private int mTypeBackground = TYPE_BACKGROUND_NONE;

    /**
     * A position in the current shape's list, so 0 to 2, not a TYPE_ constant.
     */
    private int mIdTypeBackground = 0;

    private boolean mAllowMoveX = true;
    private boolean mAllowMoveY = true;

    private float mX;
    private float mY;
    private float mRotationDegrees;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mWidthScreen;

    /**
     * ARGB: 0x40 in the alpha byte makes mColor2 translucent black, while mColor1 has alpha 0, so
     * the gradients run clear, dark, clear.
     */
    private int mColorTrans = 0x40000000;
    private int mColor1 = 0x000000;
    private int mColor2 = mColor1 + mColorTrans;
    private float mScaleFactor = 1f;
    private float mScaleMoreSpaceBackgroundX = 1f;
    private float mScaleMoreSpaceBackgroundY = 1f;
    /**
     * Extra scale for the unlocked axis in BLOCK_X and BLOCK_Y, and for both axes with the radial
     * type.
     */
    private final float SCALE_MORE_SPACE_BACKGROUND = 1.5f;

    public SkinBackground(Context context, View viewHandler, int widthScreen) {
        mImageView = new ImageView(context);
        mImageView.setId(R.id.backgroundSkin);
        mViewHandler = viewHandler;
        mWidthScreen = widthScreen;
    }

    /**
     * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException. The size mode is derived
     * before setSizeBackground applies it, and both read the size and shape stored by
     * setSizeBackground(int, int), so that call must come first.
     */
    public void setBackground(int idTypeBackground) {
        mIdTypeBackground = idTypeBackground;
        mTypeBackground = getTypesBackground()[mIdTypeBackground];

        setSizeBackgroundFromType();
        loadBackground();
        setSizeBackground();
    }

    public void nextBackground() {
        mIdTypeBackground++;
        // Wraps to 0 after the last entry, e.g. 2 + 1 = 3 % 3 = 0, which is TYPE_BACKGROUND_NONE
        // in every list.
        mIdTypeBackground %= getTypesBackground().length;
        mTypeBackground = getTypesBackground()[mIdTypeBackground];

        setSizeBackgroundFromType();
        loadBackground();
        setSizeBackground();
    }

    /**
     * Gradient types lock each axis on which the skin spans mWidthScreen and stretch the other
     * axis by 1.5; the radial type always locks both axes and scales both by 1.5.
     */
    public void setSizeBackgroundFromType() {
        switch (mTypeBackground) {
            case SkinBackground.TYPE_BACKGROUND_NONE:
                mSizeBackground = SkinBackground.SIZE_BACKGROUND_FREE;
                mScaleMoreSpaceBackgroundX = 1f;
                mScaleMoreSpaceBackgroundY = 1f;
                break;
            case SkinBackground.TYPE_BACKGROUND_GRADIENT_BT:
                // Example with mWidthScreen 1080: a 1080 by 300 skin goes to BLOCK_X with scale 1
                // by 1.5, and the step below raises Y to 540 / 300 × 1.5 = 2.7.
                if(mWidth == mWidthScreen && mHeight == mWidthScreen){
                    mSizeBackground = SkinBackground.SIZE_BACKGROUND_BLOCK_XY;
                    mScaleMoreSpaceBackgroundX = 1f;
                    mScaleMoreSpaceBackgroundY = 1f;
                } else if(mWidth == mWidthScreen){
                    mSizeBackground = SkinBackground.SIZE_BACKGROUND_BLOCK_X;
                    mScaleMoreSpaceBackgroundX = 1f;
                    mScaleMoreSpaceBackgroundY = SCALE_MORE_SPACE_BACKGROUND;
                } else if(mHeight == mWidthScreen){
                    mSizeBackground = SkinBackground.SIZE_BACKGROUND_BLOCK_Y;
                    mScaleMoreSpaceBackgroundX = SCALE_MORE_SPACE_BACKGROUND;
                    mScaleMoreSpaceBackgroundY = 1f;
                } else {
                    mSizeBackground = SkinBackground.SIZE_BACKGROUND_FREE;
                    mScaleMoreSpaceBackgroundX = 1f;
                    mScaleMoreSpaceBackgroundY = 1f;
                }
                break;
            // Same rules as the bottom-top case.
            case SkinBackground.TYPE_BACKGROUND_GRADIENT_LR:
                if(mWidth == mWidthScreen && mHeight == mWidthScreen){
                    mSizeBackground = SkinBackground.SIZE_BACKGROUND_BLOCK_XY;
                    mScaleMoreSpaceBackgroundX = 1f;
                    mScaleMoreSpaceBackgroundY = 1f;
                } else if(mWidth == mWidthScreen){
                    mSizeBackground = SkinBackground.SIZE_BACKGROUND_BLOCK_X;
                    mScaleMoreSpaceBackgroundX = 1f;
                    mScaleMoreSpaceBackgroundY = SCALE_MORE_SPACE_BACKGROUND;
                } else if(mHeight == mWidthScreen){
                    mSizeBackground = SkinBackground.SIZE_BACKGROUND_BLOCK_Y;
                    mScaleMoreSpaceBackgroundX = SCALE_MORE_SPACE_BACKGROUND;
                    mScaleMoreSpaceBackgroundY = 1f;
                } else {
                    mSizeBackground = SkinBackground.SIZE_BACKGROUND_FREE;
                    mScaleMoreSpaceBackgroundX = 1f;
                    mScaleMoreSpaceBackgroundY = 1f;
                }
                break;
            case SkinBackground.TYPE_BACKGROUND_GRADIENT_FILL:
                mSizeBackground = SkinBackground.SIZE_BACKGROUND_FREE;
                mScaleMoreSpaceBackgroundX = 1f;
                mScaleMoreSpaceBackgroundY = 1f;
                break;
            case SkinBackground.TYPE_BACKGROUND_GRADIENT_RADIUS:
                mSizeBackground = SkinBackground.SIZE_BACKGROUND_BLOCK_XY;
                mScaleMoreSpaceBackgroundX = SCALE_MORE_SPACE_BACKGROUND;
                mScaleMoreSpaceBackgroundY = SCALE_MORE_SPACE_BACKGROUND;
                break;
        }

        // In a locked mode, a side shorter than half the screen width is scaled up by half / side,
        // on top of the factor chosen above.
        if(mSizeBackground != SkinBackground.SIZE_BACKGROUND_FREE) {
            int half = (int) ((float)mWidthScreen / 2f);
            if(half > mWidth) {
                mScaleMoreSpaceBackgroundX = (float) half / mWidth * mScaleMoreSpaceBackgroundX;
            }
            if(half > mHeight) {
                mScaleMoreSpaceBackgroundY = (float) half / mHeight * mScaleMoreSpaceBackgroundY;
            }
        }

        // These scales are written straight to the view; setScaleX and setScaleY below pass skin
        // scaling through only in FREE mode.
        mImageView.setScaleX(mScaleMoreSpaceBackgroundX);
        mImageView.setScaleY(mScaleMoreSpaceBackgroundY);
    }

    /**
     * Sets the layout params first, because setSizeBackground() later casts and edits them, and
     * then reclassifies the shape from the new size.
     */
    public void setSizeBackground(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mImageView.setLayoutParams(params);

        mWidth = width;
        mHeight = height;
        setTypeSkin();
    }

    public void setTypeSkin() {
        // Equal sides win even when they also equal mWidthScreen; if no case matches, the previous
        // shape stays.
        if (mWidth == mHeight) {
            mSkinType = SKIN_TYPE_SQUARE;
        } else if (mWidth == mWidthScreen) {
            mSkinType = SKIN_TYPE_HORIZONTALLY;
        } else if (mHeight == mWidthScreen) {
            mSkinType = SKIN_TYPE_VERTICAL;
        }
    }

    /**
     * Returns one of the shared static arrays itself, so callers must not write into it.
     */
    public int[] getTypesBackground() {
        int[] types;
        switch (mSkinType) {
            case SKIN_TYPE_HORIZONTALLY:
                types = mSkinTypeBackgroundHorizontally;
                break;
            case SKIN_TYPE_VERTICAL:
                types = mSkinTypeBackgroundVertically;
                break;
            case SKIN_TYPE_SQUARE:
                types = mSkinTypeBackgroundSquare;
                break;
            default:
                types = mSkinTypeBackgroundSquare;
        }
        return types;
    }

    /**
     * Reads the ImageView's current layout params, so setSizeBackground(int, int) must already
     * have set them for the cast and field writes to work.
     */
    public void setSizeBackground() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();

        int w = mWidth;
        int h = mHeight;

        switch (mSizeBackground) {
            case SIZE_BACKGROUND_FREE:
                mAllowMoveX = true;
                mAllowMoveY = true;
                layoutParams.width = w;
                layoutParams.height = h;
                break;
            case SIZE_BACKGROUND_BLOCK_X:
                // setX(0) runs before mAllowMoveX is cleared because setX ignores calls while the
                // flag is false.
                setX(0);
                mAllowMoveX = false;
                mAllowMoveY = true;
                // MATCH_PARENT fills the parent's width while the stored mWidth is kept for a
                // later FREE mode.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = h;
                break;
            case SIZE_BACKGROUND_BLOCK_Y:
                setY(0);
                mAllowMoveX = true;
                mAllowMoveY = false;
                layoutParams.width = w;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case SIZE_BACKGROUND_BLOCK_XY:
                setX(0);
                setY(0);
                mAllowMoveX = false;
                mAllowMoveY = false;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
        }

        mImageView.setLayoutParams(layoutParams);
    }

    /**
     * Cycles FREE, BLOCK_X, BLOCK_Y, BLOCK_XY and back, leaving the extra scale and the drawable
     * as they were.
     */
    public void nextSizeBackground() {
        mSizeBackground++;
        mSizeBackground %= SIZE_BACKGROUND_COUNT;
        setSizeBackground();
    }

    /**
     * Only "gradient_bt" and "gradient_lr" are mapped; any other string gives
     * TYPE_BACKGROUND_NONE, and a null string throws NullPointerException.
     */
    public void setTypeBackground(String type) {
        int idType = TYPE_BACKGROUND_NONE;
        if(!type.equals("none")) {
            if (type.equals("gradient_bt")) {
                idType = TYPE_BACKGROUND_GRADIENT_BT;
            } else if (type.equals("gradient_lr")) {
                idType = TYPE_BACKGROUND_GRADIENT_LR;
            }
        }
        setTypeBackground(idType);
    }

    /**
     * Changes only the drawable; the size mode and extra scale stay as derived for the previous
     * type.
     */
    public void setTypeBackground(int type) {
        mTypeBackground = type;
        loadBackground();
    }

    public void nextTypeBackground() {
        mTypeBackground++;
        // Runs through all five types regardless of the skin's shape, e.g. 4 + 1 wraps to 0.
        mTypeBackground %= TYPE_BACKROUND_COUNT;
        loadBackground();
    }

    public boolean isBackground() {
        return mTypeBackground != TYPE_BACKGROUND_NONE;
    }

    private void loadBackground() {
        switch (mTypeBackground) {
            case TYPE_BACKGROUND_NONE:
                mImageView.setImageDrawable(null);
                mImageView.requestLayout();
                break;
            case TYPE_BACKGROUND_GRADIENT_BT:
                // Three stops put the darker mColor2 in the middle and fade to mColor1 at both
                // ends.
                GradientDrawable gradientBT = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{mColor1, mColor2, mColor1});
                gradientBT.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                mImageView.setImageDrawable(gradientBT);
                break;
            case TYPE_BACKGROUND_GRADIENT_LR:
                GradientDrawable gradientLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{mColor1, mColor2, mColor1});
                gradientLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                mImageView.setImageDrawable(gradientLR);
                break;
            case TYPE_BACKGROUND_GRADIENT_FILL:
                ColorDrawable colorDrawable = new ColorDrawable(mColor2);
                mImageView.setImageDrawable(colorDrawable);
                break;
            case TYPE_BACKGROUND_GRADIENT_RADIUS:
                // The radial look comes from a drawable resource, so its colors do not follow
                // mColor1 and mColor2.
                mImageView.setImageResource(R.drawable.gradient_circle);
                break;
        }
    }

    public void setX(float x) {
        if (mAllowMoveX)
            mImageView.setX(x);
    }

    public void setY(float y) {
        if (mAllowMoveY)
            mImageView.setY(y);
    }

    /**
     * Skin scaling reaches the view only in FREE mode with X movable, and it is multiplied by the
     * extra scale so that scale is kept.
     */
    public void setScaleX(float scaleX) {
        if (mAllowMoveX && mSizeBackground == SIZE_BACKGROUND_FREE)
            mImageView.setScaleX(scaleX * mScaleMoreSpaceBackgroundX);
    }

    public void setScaleY(float scaleY) {
        if (mAllowMoveY && mSizeBackground == SIZE_BACKGROUND_FREE)
            mImageView.setScaleY(scaleY * mScaleMoreSpaceBackgroundY);
    }

    public void setRotation(float rotation) {
        // Any locked mode forces rotation 0, keeping a view that fills the parent along an axis
        // square to it.
        if(mSizeBackground != SIZE_BACKGROUND_BLOCK_X &&
                mSizeBackground != SIZE_BACKGROUND_BLOCK_Y &&
                mSizeBackground != SIZE_BACKGROUND_BLOCK_XY) {
            mImageView.setRotation(rotation);
        } else {
            mImageView.setRotation(0);
        }
    }

    /**
     * Stores the skin's transform and passes each part through the setters above, which drop
     * whatever the current size mode blocks.
     */
    public void setOperationOnView(float x, float y, float scaleFactor, float rotationDegrees) {
        mX = x;
        mY = y;
        mScaleFactor = scaleFactor;
        mRotationDegrees = rotationDegrees;
        setX(mX);
        setY(mY);
        setScaleX(mScaleFactor);
        setScaleY(mScaleFactor);
        setRotation(mRotationDegrees);
    }

    public ImageView getView() {
        return mImageView;
    }
}
