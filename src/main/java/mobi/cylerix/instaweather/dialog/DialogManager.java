/*
 * Opens and tracks the app's dialogs on one FragmentManager: fragment dialogs for places,
 * location, Facebook friends and text editing, plus a single AlertDialog shown after a delay. Each
 * tagged fragment dialog first removes any fragment already under its tag, then is created, given
 * the context or Facebook service, and shown. Kept references let release dismiss the alert and
 * release the places and location dialogs when the owner is torn down.
 */
package mobi.cylerix.instaweather.dialog;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import mobi.cylerix.instaweather.dialog.edit_text_dialog.EditTextDialog;
import mobi.cylerix.instaweather.dialog.facebook_dialog.FacebookFriendsDialog;
import mobi.cylerix.instaweather.dialog.google_dialog.GooglePlacesDialog;
import mobi.cylerix.instaweather.dialog.locate_dialog.LocationDialog;
import mobi.cylerix.instaweather.service.FacebookService;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.utils.DialogUtils;

public class DialogManager {

    /**
     * Created once and reused across calls; its positive listener is replaced each time it is
     * shown.
     */
    EditTextDialog mEditTextDialog;
    private GooglePlacesDialog mGooglePlacesDialog;
    private LocationDialog mLocationDialog;
    /**
     * At most one alert is tracked, because each new one first dismisses the previous one through
     * releaseAlertDialog.
     */
    AlertDialog mAlertDialog;

    private Context mContext;
    private FragmentManager mFragmentManager;
    private FacebookService mFacebookService;

    public DialogManager(Context context, FragmentManager fragmentManager, FacebookService facebookService) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mFacebookService = facebookService;
    }

    public void showSkinSetsDialog(String tag) {
    }

    public void showGooglePlacesDialog(String tag) {
        // Removing the fragment that already sits under this tag keeps show from adding a second
        // dialog with the same tag.
        removeCurrentFragmentByTag(tag);
        mGooglePlacesDialog = GooglePlacesDialog.newInstance();
        mGooglePlacesDialog.initializeWith(mContext);
        mGooglePlacesDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Widget_Instaweather_Dialog_Fullscreen_NoBackground);
        mGooglePlacesDialog.show(mFragmentManager, tag);
    }

    public void showFacebookFriendsDialog(Constants.detectClickSkin eventSource, String tag) {
        removeCurrentFragmentByTag(tag);
        // No reference is kept, so release does not reach this dialog.
        FacebookFriendsDialog facebookFriendsDialog = FacebookFriendsDialog.newInstance();
        facebookFriendsDialog.initializeWith(eventSource, mFacebookService);
        facebookFriendsDialog.show(mFragmentManager, tag);
    }

    public void showLocationDialog(String tag) {
        removeCurrentFragmentByTag(tag);
        mLocationDialog = LocationDialog.newInstance();
        mLocationDialog.initializeWith(mContext, mFacebookService);
        mLocationDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Widget_Instaweather_Dialog_Fullscreen_NoBackground);
        mLocationDialog.show(mFragmentManager, tag);
    }

    /**
     * Edits the text of the skin's customText view; nothing happens when the skin is null or has
     * no such view. The current text and justDigits are handed to the dialog before it is shown
     * under a fixed tag.
     */
    public void showEditTextDialog(final SkinsBase skin, final boolean justDigits) {

        if (skin != null) {
            final TextView textView = (TextView) skin.mSkinBackground.findViewById(R.id.customText);
            if (textView != null) {
                if (mEditTextDialog == null) {
                    mEditTextDialog = new EditTextDialog();
                }

                String text = textView.getText().toString();
                mEditTextDialog.setText(text, justDigits);

                mEditTextDialog.setListenerPositive(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edited text goes back into the same view captured when the dialog
                        // was shown, and then the dialog closes.
                        String editedText = mEditTextDialog.getEditedText();
                        textView.setText(editedText);
                        mEditTextDialog.dismiss();
                    }
                });

                mEditTextDialog.show(mFragmentManager, "EditTextDialog");
            }
        }
    }

    public void showAlertDialog(final Context context, final String title, final String message, final String positiveButtonText, final DialogInterface.OnClickListener positiveButtonClickListener, final String negativeButtonText, final DialogInterface.OnClickListener negativeButtonClickListener, final long dismissTimeout, final boolean isCancelable) {
        // new Handler() binds to the calling thread's Looper, so the call must come from a thread
        // that has one. dismissTimeout is the delay in milliseconds before the alert is built and
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The old alert is dismissed even when context is null and no new alert follows.
                releaseAlertDialog();
                if (context != null) {
                    mAlertDialog = DialogUtils.createAlertDialog
                            (context, title, message, positiveButtonText, positiveButtonClickListener, negativeButtonText,
                                    negativeButtonClickListener, isCancelable);
                    mAlertDialog.show();
                }
            }
        }, dismissTimeout);
    }

    /**
     * Single-button variant with the same delay and replacement rules as the two-button form.
     */
    public void showAlertDialog(final Context context, final String title, final String message, final String commonButtonText, final DialogInterface.OnClickListener commonButtonClickListener, final long dismissTimeout, final boolean isCancelable) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseAlertDialog();
                if (context != null) {
                    mAlertDialog = DialogUtils.createAlertDialog(context, title, message, commonButtonText, commonButtonClickListener, isCancelable);
                    mAlertDialog.show();
                }
            }
        }, dismissTimeout);
    }

    /**
     * Releases the places and location dialogs if they were ever created, then dismisses the
     * tracked alert.
     */
    public void release() {
        if (mLocationDialog != null) {
            mLocationDialog.release();
        }
        if (mGooglePlacesDialog != null) {
            mGooglePlacesDialog.release();
        }
        releaseAlertDialog();
    }

    public void releaseAlertDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            // Clearing the field makes later calls do nothing until a new alert is shown.
            mAlertDialog = null;
        }
    }

    private void removeCurrentFragmentByTag(String tag) {
        // The transaction is committed even when no fragment was found, and commit schedules the
        // removal rather than running it at once.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment prev = mFragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.commit();
    }
}
