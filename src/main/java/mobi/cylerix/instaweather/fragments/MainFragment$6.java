/*
 * Builds and shows a single-button alert dialog for the fragment when run, using the title,
 * message, button text, click listener and cancelable flag captured at construction, and stores
 * the new dialog in the fragment's mAlertDialog field.
 */
package mobi.cylerix.instaweather.fragments;

import air.byss.mobi.instaweatherfree.R;

import android.content.DialogInterface;

import mobi.cylerix.instaweather.utils.DialogUtils;

class MainFragment$6
  implements Runnable
{
  final MainFragment mainFragment;
  final String title;
  final String message;
  final String accept;
  final DialogInterface.OnClickListener listener;
  final boolean isCancelable;
  
  MainFragment$6(MainFragment fragment, String title, String message, String accept, DialogInterface.OnClickListener listener, boolean isCancelable)
  {
    this.mainFragment = fragment;
    this.title = title;
    this.message = message;
    this.accept = accept;
    this.listener = listener;
    this.isCancelable = isCancelable;
  }
  
  public void run()
  {
    // Skips everything while the fragment is being removed from its activity, so no dialog is
    // opened for a fragment on its way out.
    if (!this.mainFragment.isRemoving())
    {
      this.mainFragment.releaseAlertDialog();
      if (this.mainFragment.getActivity() != null)
      {
        this.mainFragment.mAlertDialog = DialogUtils.createAlertDialog(this.mainFragment.getActivity(), this.title, this.message, this.accept, this.listener, R.style.CustomDialogThemeRate, this.isCancelable);
        this.mainFragment.mAlertDialog.show();
      }
    }
  }
}
