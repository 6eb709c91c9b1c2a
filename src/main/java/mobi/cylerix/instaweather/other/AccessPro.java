package mobi.cylerix.instaweather.other;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import mobi.cylerix.instaweather.data.google.GoogleURLRequest;
import mobi.cylerix.instaweather.dialog.buy_dialog.BuyDialog;
import mobi.cylerix.instaweather.settings.Settings;

/**
 * Gate for the features of the pro version. Nothing in the app switches to the pro version, so in
 * the free version every gated feature stays closed and the "get pro" dialog is shown instead.
 */
public final class AccessPro {

    private static final String PRO_PACKAGE = "air.byss.mobi.instaweatherpro";

    private static final String BUY_DIALOG_TAG = "BuyDialog";

    private AccessPro() { }

    /**
     * Returns true in the free version, after showing the buy dialog over the fragment's
     * activity. Callers go on with the feature only on false.
     */
    public static boolean isFreeVersion(Fragment fragment) {
        if (!Settings.isVersionFree())
            return false;

        if (fragment != null && fragment.getActivity() != null)
            showBuyProDialog(fragment.getActivity());

        return true;
    }

    /**
     * The positive button opens the store page of the pro version.
     */
    public static void showBuyProDialog(final FragmentActivity activity) {
        final Context context = activity.getApplicationContext();
        final BuyDialog buyDialog = new BuyDialog();
        final String proName = context.getString(R.string.app_name) + " PRO";
        buyDialog.initializeWith("This feature is available in " + proName + ".", proName);
        buyDialog.setmListenerPositive(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyDialog.dismiss();
                context.startActivity(getIntentMarketPro(context));
            }
        });
        buyDialog.show(activity.getSupportFragmentManager(), BUY_DIALOG_TAG);
    }

    private static Intent getIntentMarketPro(Context context) {
        final Intent storeIntent = new Intent(Intent.ACTION_VIEW);
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        storeIntent.setData(Uri.parse("market://details?id=" + PRO_PACKAGE));
        // Falls back to the web store page when no app handles the market URI.
        if (storeIntent.resolveActivity(context.getPackageManager()) == null) {
            storeIntent.setData(Uri.parse(GoogleURLRequest.getGooglePlayApplicationRequest(PRO_PACKAGE)));
        }
        return storeIntent;
    }
}
