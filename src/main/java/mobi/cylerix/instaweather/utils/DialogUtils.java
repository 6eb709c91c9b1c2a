/*
 * Builds themed dialogs and toasts. The two createAlertDialog overloads give one or two optional
 * buttons. createProgressDialog returns a spinner that cannot be cancelled. Above SDK 10, the
 * alert dialogs use the app's dialog style and progress dialogs use the Holo light theme.
 */
package mobi.cylerix.instaweather.utils;

import air.byss.mobi.instaweatherfree.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public final class DialogUtils {


    public static AlertDialog createAlertDialog(Context context,
            CharSequence title,
            CharSequence message,
            CharSequence buttonTitle,
            DialogInterface.OnClickListener buttonListener,
            boolean isCancelable) {

        AlertDialog.Builder alertDialog;

        // A failure creating the styled builder falls back to the plain builder.
        if (Build.VERSION.SDK_INT > 10) {

            try {
                alertDialog = new AlertDialog.Builder(context, R.style.Widget_Instaweather_Dialog);
            }
            catch (Exception e) {

                e.printStackTrace();

                alertDialog = new AlertDialog.Builder(context);
            }
        }

        else {

            alertDialog = new AlertDialog.Builder(context);
        }

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(isCancelable);

        // A null button title leaves the dialog without a button; the listener may be null even
        // when a title is given.
        if (buttonTitle != null) {

            alertDialog.setPositiveButton(buttonTitle, buttonListener);
        }

        return alertDialog.create();
    }

    public static AlertDialog createAlertDialog(Context context,
            CharSequence title,
            CharSequence message,
            CharSequence positiveButtonTitle,
            DialogInterface.OnClickListener positiveButtonListener,
            CharSequence negativeButtonTitle,
            DialogInterface.OnClickListener negativeButtonListener,
            boolean isCancelable) {

        final AlertDialog.Builder alertDialog;

        // This overload has no fallback, so an exception from the styled builder reaches the
        // caller.
        if (Build.VERSION.SDK_INT > 10) {

            alertDialog = new AlertDialog.Builder(context, R.style.Widget_Instaweather_Dialog);
        }

        else {

            alertDialog = new AlertDialog.Builder(context);
        }

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(isCancelable);

        // Each button is added only when its title is non-null, so the dialog can have zero, one
        // or two buttons.
        if (positiveButtonTitle != null) {

            alertDialog.setPositiveButton(positiveButtonTitle, positiveButtonListener);
        }

        if (negativeButtonTitle != null) {

            alertDialog.setNegativeButton(negativeButtonTitle, negativeButtonListener);
        }

        return alertDialog.create();
    }

    public static ProgressDialog createProgressDialog(Context context,
            CharSequence title,
            CharSequence message) {

        ProgressDialog progressDialog;

        if (Build.VERSION.SDK_INT > 10) {

            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        }

        else {

            progressDialog = new ProgressDialog(context);
        }

        if (title != null) {

            progressDialog.setTitle(title);
        }

        if (message != null) {

            progressDialog.setMessage(message);
        }

        // Back and outside touches cannot close this dialog, so the caller must dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        return progressDialog;
    }

    public static void showToast(Context context, CharSequence message){

        // Always shown with LENGTH_LONG.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
