package mobi.cylerix.instaweather.utils;

import air.byss.mobi.instaweatherfree.R;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

/**
 * Utility class used to handle animation operations.
 */
@SuppressWarnings("ALL")
public final class AnimationsUtils {
  // CONSTANTS
  public static final String ANIMATION_SCALE_X = "scaleX";
  public static final String ANIMATION_SCALE_Y = "scaleY";
  /**
   * These are not View visibility values (View.VISIBLE is 0, View.INVISIBLE is 4), so they must
   * not be passed to setVisibility.
   */
  public static final int INVISIBLE = 0;
  public static final int VISIBLE = 1;
  // UTILS
  public static final int SHORT_ANIM_TIME = ResourcesUtils.getInteger(android.R.integer.config_shortAnimTime);
  public static final int MEDIUM_ANIM_TIME = ResourcesUtils.getInteger(android.R.integer.config_mediumAnimTime);
  public static final int LONG_ANIM_TIME = ResourcesUtils.getInteger(android.R.integer.config_longAnimTime);

  /**
   * Animates alpha from an initial value to a target one in a reverse mode, using hardware layers.
   */
  public static boolean animateAlphaReverseWithLayers(final View view, final long duration, final float fromAlpha, final float toAlpha) {
    // One repeat in REVERSE mode plays fromAlpha to toAlpha and back again, so the full run lasts
    // twice the duration (300 ms gives 600 ms) and the alpha ends at fromAlpha.
    final Object animator = ObjectAnimator
        .ofFloat(view, "alpha", fromAlpha, toAlpha);
    final boolean canSetViewInvisible = fromAlpha == 0;
    ((ObjectAnimator) animator).setRepeatMode(ValueAnimator.REVERSE);
    ((ObjectAnimator) animator).setRepeatCount(1);
    ((ObjectAnimator) animator).addListener(new ObjectAnimator.AnimatorListener() {
      @Override
      public void onAnimationStart(final Animator animation) {
      } // onAnimationStart

      // An ObjectAnimator also calls onAnimationEnd after a cancel, so this cleanup runs either
      // way; clearing listeners and target stops the animator holding the view.
      @Override
      public void onAnimationEnd(final Animator animation) {
        if((view != null)) {
          // release the layer
          view.setLayerType(View.LAYER_TYPE_NONE, null);
          // if final alpha (the starting alpha) is 0
          if((canSetViewInvisible)) {
            // set view to be invisible
            view.setVisibility(View.GONE);
          } // if
        } // if
        // remove listeners
        ((ObjectAnimator) animator).removeAllListeners();
        ((ObjectAnimator) animator).setTarget(null);
      } // onAnimationEnd

      @Override
      public void onAnimationCancel(final Animator animation) {
      } // onAnimationCancel

      @Override
      public void onAnimationRepeat(final Animator animation) {
      } // onAnimationRepeat
    }); // ((ObjectAnimator) animator).addListener()
    // animate
    ((ObjectAnimator) animator).setDuration(duration);
    ((ObjectAnimator) animator).start();
    // Always true: unlike animateAlphaWithLayers, this method has no path that reports false.
    return true;
  } // animateAlphaReverseWithLayers()

  /**
   * Animates alpha from an initial value to a target one, using hardware layers.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public static boolean animateAlphaWithLayers(final View view, final long duration, final float fromAlpha, final float toAlpha) {
    // if view is not null
    if((view != null)) {
      // swap out Visibility
      if((view.getVisibility() != View.VISIBLE)) {
        // Made visible first so a fade-in of a GONE or INVISIBLE view can be seen; GONE is set
        // again only when toAlpha is 0. In both branches below, a fromAlpha of -1 means start from
        // the view's current alpha.
        view.setVisibility(View.VISIBLE);
      } // if
      // if target alpha is 0
      final boolean canSetViewInvisible = toAlpha == 0;
      // if API >= 16
      if((APIUtils.hasAPI_16())) {
        // set view alpha
        view.setAlpha((fromAlpha == -1.0f) ? view.getAlpha() : fromAlpha);
        // view animation
        view.animate()
            .setDuration(duration)
            .alpha(toAlpha)
            .withLayer()
            .withEndAction(new Runnable() {
              // withLayer() applies and restores the hardware layer itself, so no manual reset is
              // needed here. The end action runs only on normal completion, so a canceled fade-out
              // leaves the view VISIBLE at a partial alpha.
              @Override
              public void run() {
                // if view is not null
                if((view != null) && (canSetViewInvisible)) {
                  view.setVisibility(View.GONE);
                } // if
              } // run()
            }) // withEndAction()
            .start();
        // indicate a successful animation
        return true;
      } else if((APIUtils.hasAPI_11())) {
        // enable hardware layer mode
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // initialize an object animator
        final Object animator = ObjectAnimator
            .ofFloat(view, "alpha", (fromAlpha == -1.0f) ? view.getAlpha() : fromAlpha, toAlpha);
        // add a listener
        ((ObjectAnimator) animator).addListener(new ObjectAnimator.AnimatorListener() {
          @Override
          public void onAnimationStart(final Animator animation) {
          } // onAnimationStart

          // Also called after a cancel, so the hardware layer set before start is always dropped;
          // removing listeners and target releases the view.
          @Override
          public void onAnimationEnd(final Animator animation) {
            // if view is not null
            if((view != null)) {
              // release the layer
              view.setLayerType(View.LAYER_TYPE_NONE, null);
              // if target alpha is 0
              if((canSetViewInvisible)) {
                // set view to be invisible
                view.setVisibility(View.GONE);
              } // if
            } // if
            // remove listeners
            ((ObjectAnimator) animator).removeAllListeners();
            ((ObjectAnimator) animator).setTarget(null);
          } // onAnimationEnd

          @Override
          public void onAnimationCancel(final Animator animation) {
          } // onAnimationCancel

          @Override
          public void onAnimationRepeat(final Animator animation) {
          } // onAnimationRepeat
        }); // ((ObjectAnimator) animator).addListener()
        // animate
        ((ObjectAnimator) animator).setDuration(duration);
        ((ObjectAnimator) animator).start();
        // indicate a successful animation
        return true;
      } // if
    } // if
    // indicate a failure
    return false;
  } // animateAlphaWithLayers()

  /**
   * Animates a vertical movement from an initial value to a target one, using hardware layers.
   */
  public static boolean animateMoveLayersY(final View view, final long duration, final float fromY, final float toY) {
    // if API supports animations
    if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
      // if start position is 0
      final boolean canSetViewInvisible = fromY == 0;
      // initialize an object animator
      final Object animator = ObjectAnimator
          .ofFloat(view, "y", fromY, toY);
      // add a listener
      ((ObjectAnimator) animator).addListener(new ObjectAnimator.AnimatorListener() {
        @Override
        public void onAnimationStart(final Animator animation) {
        } // onAnimationStart

        // The view is hidden when the move started at y 0, whatever toY is: 0 to 200 ends GONE,
        // while 200 to 0 stays visible. This runs after a cancel too.
        @Override
        public void onAnimationEnd(final Animator animation) {
          // if view is not null
          if((view != null)) {
            // release the layer
            view.setLayerType(View.LAYER_TYPE_NONE, null);
            // if start position was 0
            if((canSetViewInvisible)) {
              // set view to be invisible
              view.setVisibility(View.GONE);
            } // if
          } // if
          // remove listeners
          ((ObjectAnimator) animator).removeAllListeners();
          ((ObjectAnimator) animator).setTarget(null);
        } // onAnimationEnd

        @Override
        public void onAnimationCancel(final Animator animation) {
        } // onAnimationCancel

        @Override
        public void onAnimationRepeat(final Animator animation) {
        } // onAnimationRepeat
      }); // ((ObjectAnimator) animator).addListener()
      // animate
      ((ObjectAnimator) animator).setDuration(duration);
      ((ObjectAnimator) animator).start();
      // indicate a successful animation
      return true;
    } else return false;
  } // animateMoveLayersY()

  /**
   * Animates images crossfade.
   */
  public static void crossfadeAnimation(final View hideView, final View revealView, final int hideTime, final int revealTime) {
    // load animations
    animateAlphaWithLayers(hideView, hideTime, 1.0f, 0.0f);
    // Both fades start at once. hideView ends GONE because its target alpha is 0, and revealView
    // is made VISIBLE before its fade-in. A null view is skipped.
    animateAlphaWithLayers(revealView, revealTime, 0.0f, 1.0f);
  } // crossfadeAnimation()

  /**
   * Animates bouncing views.
   */
  public static void bounceAnimation(final View view, final int time, final float scaleXfrom, final float scaleYfrom, final float scaleXto, final float scaleYto) {
    // object animators
    final Object objectAnimatorX = ObjectAnimator.ofFloat(view, ANIMATION_SCALE_X, scaleXfrom, scaleXto);
    // Two independent animators with the same duration and one shared, stateless interpolator keep
    // the X and Y scale curves in step.
    final Object objectAnimatorY = ObjectAnimator.ofFloat(view, ANIMATION_SCALE_Y, scaleYfrom, scaleYto);
    ((ObjectAnimator) objectAnimatorX).setDuration(time);
    ((ObjectAnimator) objectAnimatorY).setDuration(time);
    // bounce interpolator
    final BounceInterpolator bouncer = new BounceInterpolator();
    ((ObjectAnimator) objectAnimatorX).setInterpolator(bouncer);
    ((ObjectAnimator) objectAnimatorY).setInterpolator(bouncer);
    ((ObjectAnimator) objectAnimatorX).start();
    ((ObjectAnimator) objectAnimatorY).start();
  } // bounceAnimation()

  /**
   * Reverse animates bouncing views.
   */
  public static void reverseBounceAnimation(final View view, final int time, final float scaleXfrom, final float scaleYfrom, final float scaleXto, final float scaleYto) {
    // object animators
    final Object objectAnimatorX = ObjectAnimator.ofFloat(view, ANIMATION_SCALE_X, scaleXfrom, scaleXto);
    // Same pairing as bounceAnimation, but accelerating with no bounce, so the change starts
    // slowly and ends at full speed.
    final Object objectAnimatorY = ObjectAnimator.ofFloat(view, ANIMATION_SCALE_Y, scaleYfrom, scaleYto);
    ((ObjectAnimator) objectAnimatorX).setDuration(time);
    ((ObjectAnimator) objectAnimatorY).setDuration(time);
    // accelerate interpolator
    final AccelerateInterpolator accelerator = new AccelerateInterpolator();
    ((ObjectAnimator) objectAnimatorX).setInterpolator(accelerator);
    ((ObjectAnimator) objectAnimatorY).setInterpolator(accelerator);
    ((ObjectAnimator) objectAnimatorX).start();
    ((ObjectAnimator) objectAnimatorY).start();
  } // reverseBounceAnimation()

  /**
   * Animate a color change.
   */
  public static void animateColor(final long time, final int fromColor, final int toColor, ValueAnimator.AnimatorUpdateListener listener) {
    // When hasAPI_11() is false, nothing is animated and the listener is never called.
    if((APIUtils.hasAPI_11())) {
      // fromColor and toColor are boxed as Integer, so the listener reads getAnimatedValue() as an
      // Integer ARGB color; each channel is interpolated separately.
      final Object colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
      ((ValueAnimator) colorAnimation).addUpdateListener(listener);
      ((ValueAnimator) colorAnimation).setDuration(time);
      ((ValueAnimator) colorAnimation).start();
    } // if
  } // animateColor()

  /**
   * Animates a change in images.
   */
  public static void imageViewAnimatedChange(final Context context, final ImageView view, final Drawable nextImage, final int elementPosition, final int position) {
    // load animations
    final Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_skin);
    final Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_skin);
    // fade out
    fadeOut.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      } // onAnimationStart

      // Both positions are fixed when this method is called, so if they differ the view stays
      // faded out and never gets nextImage.
      @Override
      public void onAnimationEnd(Animation animation) {
        // if position matches element position
        if((elementPosition == position)) {
          // update image and fade in
          view.setImageDrawable(nextImage);
          view.startAnimation(fadeIn);
        } // if
      } // onAnimationEnd

      @Override
      public void onAnimationRepeat(Animation animation) {
      } // onAnimationRepeat
    }); // fadeOut.setAnimationListener()
    // Starting fadeOut replaces any animation already running on this view, including an earlier
    // fadeIn.
    view.startAnimation(fadeOut);
  } // imageViewAnimatedChange()

} // AnimationsUtils() class
