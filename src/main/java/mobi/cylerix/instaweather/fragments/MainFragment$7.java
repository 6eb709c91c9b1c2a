/*
 * Builds and shows a two-button alert dialog for the fragment when run, from the title, message,
 * accept and reject labels, their two click listeners and the cancelable flag captured at
 * construction; the result replaces the fragment's mAlertDialog.
 */
package mobi.cylerix.instaweather.fragments;

import air.byss.mobi.instaweatherfree.R;

import android.content.DialogInterface;

import mobi.cylerix.instaweather.utils.DialogUtils;

class MainFragment$7
  implements Runnable
{
  final MainFragment mainFragment;
  final String title;
  final String message;
  final String accept;
  final DialogInterface.OnClickListener positiveListener;
  final String reject;
  final DialogInterface.OnClickListener negativeListener;
  final boolean isCancelable;
  
  MainFragment$7(MainFragment fragment, String title, String message, String accept, DialogInterface.OnClickListener positiveListener, String reject, DialogInterface.OnClickListener negativeListener, boolean isCancelable)
  {
    this.mainFragment = fragment;
    this.title = title;
    this.message = message;
    this.accept = accept;
    this.positiveListener = positiveListener;
    this.reject = reject;
    this.negativeListener = negativeListener;
    this.isCancelable = isCancelable;
  }
  
  public void run()
  {
    if (!this.mainFragment.isRemoving())
    {
      // releaseAlertDialog is called before the new dialog is assigned, so the previous reference
      // in mAlertDialog reaches it instead of simply being overwritten.
      this.mainFragment.releaseAlertDialog();
      // getActivity returns null once the fragment is detached, and the dialog needs the activity
      // as its context.
      if (this.mainFragment.getActivity() != null)
      {
        this.mainFragment.mAlertDialog = DialogUtils.createAlertDialog(this.mainFragment.getActivity(), this.title, this.message, this.accept, this.positiveListener, this.reject, this.negativeListener, R.style.CustomDialogThemeRate, this.isCancelable);
        this.mainFragment.mAlertDialog.show();
      }
    }
  }
}
