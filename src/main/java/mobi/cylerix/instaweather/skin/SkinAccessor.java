/*
 * Lets the tween engine read and write a RelativeLayout's position, center, rotation and top or
 * bottom edge, keyed by the int tween types declared here. getValues fills the start values and
 * returns how many it used; setValues writes the interpolated values back in the same order.
 */
package mobi.cylerix.instaweather.skin;

import android.widget.RelativeLayout;

import aurelienribon.tweenengine.TweenAccessor;

public class SkinAccessor implements TweenAccessor<RelativeLayout> {

    public static final int POS_XY = 1;
    public static final int CPOS_XY = 2;
    public static final int ROTATION = 4;

    public static final int POS_X = 7;
    public static final int POS_Y = 8;

    public static final int HEIGHT_TOP = 9;
    public static final int HEIGHT_BOTTOM = 10;

    @Override
    public int getValues(RelativeLayout target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POS_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case CPOS_XY:
                // The center is derived from integer halves of width and height, so odd sizes
                // round down. setValues subtracts the same halves, so a read followed by a write
                // returns the same x and y.
                returnValues[0] = target.getX() + target.getWidth() / 2;
                returnValues[1] = target.getY() + target.getHeight() / 2;
                return 2;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case POS_X:
                returnValues[0] = target.getX();
                return 1;
            case POS_Y:
                returnValues[0] = target.getY();
                return 1;
            case HEIGHT_TOP:
                returnValues[0] = target.getTop();
                return 1;
            case HEIGHT_BOTTOM:
                returnValues[0] = target.getBottom();
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(RelativeLayout target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POS_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case CPOS_XY:
                target.setX(newValues[0] - target.getWidth() / 2);
                target.setY(newValues[1] - target.getHeight() / 2);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case POS_X:
                target.setX(newValues[0]);
                break;
            case POS_Y:
                target.setY(newValues[0]);
                break;
            case HEIGHT_TOP:
                // The value is truncated to whole pixels. setTop moves only the top edge, and the
                // parent's next layout pass can put it back.
                target.setTop((int)newValues[0]);
                break;
            case HEIGHT_BOTTOM:
                target.setBottom((int)newValues[0]);
                break;
            default:
                assert false;
                break;
        }
    }
}
