/*
 * Loads an interstitial ad whose unit id comes from string resources and shows it from its own
 * listener once loading finishes.
 */
package mobi.cylerix.instaweather.other;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdUtils
{
    public static void loadAd(Context context)
    {
        String adID = context.getString(R.string.banner_ad_unit_id);
        final InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adID);
        ad.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                // Showing inside onAdLoaded means the ad appears only after a successful load; a
                // failed load shows nothing, since no failure callback is overridden.
                ad.show();
            }
        });

        ad.loadAd(new AdRequest.Builder().build());
    }
}
