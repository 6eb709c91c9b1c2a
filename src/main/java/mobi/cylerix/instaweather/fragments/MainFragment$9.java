/*
 * Animation listener that makes a view visible when the animation starts and, when it ends, passes
 * the two image views to the fragment's animateLoading.
 */
package mobi.cylerix.instaweather.fragments;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

class MainFragment$9
  implements Animator.AnimatorListener
{
  final MainFragment mainFragment;
  final View view;
  final ImageView imageView;
  final ImageView imageView2;
  
  MainFragment$9(MainFragment fragment, View view, ImageView imageView, ImageView imageView2)
  {
    this.mainFragment = fragment;
    this.view = view;
    this.imageView = imageView;
    this.imageView2 = imageView2;
  }
  
  public void onAnimationCancel(Animator animator) {}
  
  public void onAnimationEnd(Animator animator)
  {
    // When imageView is null, the end of the animation starts nothing further; imageView2 is
    // passed on without a null check.
    if (this.imageView != null) {
      this.mainFragment.animateLoading(this.imageView, this.imageView2);
    }
  }
  
  public void onAnimationRepeat(Animator animator) {}
  
  public void onAnimationStart(Animator animator)
  {
    // The view appears as soon as the animation starts.
    this.view.setVisibility(View.VISIBLE);
  }
}
