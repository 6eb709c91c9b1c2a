/*
 * Drives the skins shop, which the main screen starts for a result. Rows are tapped through each
 * list's click listener, and returnTo hands the shop's result code and intent back to the main
 * screen, which applies the chosen set or skin. The first test picks a free set, then in a pro
 * build one skin of a paid set, and checks that its weather icon lies inside the skin. The second
 * shows a paid set staying locked while billing does not sell, then binds PaidBilling and answers
 * the purchase screen so the set is bought and applied.
 */
package air.byss.mobi.instaweatherfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import mobi.cylerix.instaweather.activity.SkinsActivity;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Pick a skin set, buy a paid one (billing answers unpaid unless the test plays Play). */
@RunWith(RobolectricTestRunner.class)
public class SkinsShopTest extends AppTestBase {

    @Test
    public void pickedSetOrSkinComesBackToTheCameraScreen() throws Exception {
        Activity main = start();
        main.findViewById(R.id.fab_skinsets).performClick();
        // The shop intent is kept so returnTo can match the shop's result to the request.
        Intent shop = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity skins = AppDriver.start(shop);

        click(skins, 1);                                   // Summer, free
        // A free set finishes the shop at once, with the choice in its result.
        assertTrue(skins.isFinishing());
        returnTo(main, shop, skins);

        SkinsManager manager = UiTests.skins(main);
        assertTrue(AppDriver.settle(() -> "SUMMER_1".equals(manager.getActualSkinName()) && !manager.mIsMoveSkin, 5000));
        assertEquals("Summer_1", manager.getActualSkin().getClass().getSimpleName());
        assertEquals("Summer", Settings.getLastSkinSet());

        AppDriver.setPro();                                  // pro: a paid set's skins can be picked one by one
        main.findViewById(R.id.btnMoreSkins).performClick();
        skins = AppDriver.start(shadowOf(main).getNextStartedActivityForResult().intent);
        click(skins, 10);                                  // Hipster: its skins, no buy header
        click(skins, 7);                                   // its eighth skin
        assertTrue(skins.isFinishing());
        returnTo(main, shop, skins);
        assertTrue(AppDriver.settle(() -> "HIPSTER_8".equals(manager.getActualSkinName()) && !manager.mIsMoveSkin, 5000));
        ViewGroup skin = manager.getActualSkin().mSkinBackground;
        // The first ImageView in the skin's tree is taken as the weather icon.
        ImageView icon = image(skin);                      // its weather icon shows inside the skin
        Rect where = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        // Moves the icon's bounds into the skin's coordinates: an icon of 50 by 50 at 10,10 in the
        // skin gives the rect 10,10,60,60, which must fit inside the skin.
        skin.offsetDescendantRectToMyCoords(icon, where);
        assertTrue(where.toString(), new Rect(0, 0, skin.getWidth(), skin.getHeight()).contains(where));
    }

    private static ImageView image(View view) {
        if (view instanceof ImageView)
            return (ImageView) view;
        // Depth-first; the loop condition stops at once for a view that is not a group, and null
        // means no ImageView below.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = image(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void paidSetStaysLockedUntilBought() throws Exception {
        Activity main = start();
        main.findViewById(R.id.btnMoreSkins).performClick();
        Intent shop = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity skins = AppDriver.start(shop);

        click(skins, 7);                                   // Rainbow, paid: its skins behind the buy header
        ListView list = skins.findViewById(android.R.id.list);
        // Kept to tell whether the list was rebuilt after the buy attempt.
        Object locked = list.getAdapter();
        skins.findViewById(R.id.skinset_buy_button).performClick();   // the stand-in: no buy screen
        assertNotSame(locked, list.getAdapter());          // onBuyCanceled reloaded the list
        click(skins, 1);
        // With the set still locked, a tap on one of its rows does not finish the shop, and the
        // buy header stays.
        assertFalse(skins.isFinishing());
        assertNotNull(skins.findViewById(R.id.skinset_buy_button));

        // The test plays Play: a billing service that sells, then the purchase screen's answer.
        PaidBilling billing = new PaidBilling();
        // From here a bind to the billing action for the store package connects to PaidBilling;
        // the shop is restarted so it binds anew.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), billing);
        skins.finish();
        skins = AppDriver.start(shop);
        click(skins, 7);
        skins.findViewById(R.id.skinset_buy_button).performClick();
        ShadowActivity.IntentSenderRequest buy = shadowOf(skins).getLastIntentSenderRequest();
        // Response code 0 and purchase data naming billing.sku form the answer; it is delivered
        // under the request code the shop used for the purchase screen.
        Intent answer = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + billing.sku + "\"}");
        shadowOf(skins).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, answer);
        // A completed purchase finishes the shop with the bought set in its result.
        assertTrue(skins.isFinishing());
        returnTo(main, shop, skins);

        SkinsManager manager = UiTests.skins(main);
        assertTrue(AppDriver.settle(() -> "RAINBOW_1".equals(manager.getActualSkinName()) && !manager.mIsMoveSkin, 5000));
        assertEquals("Rainbow_1", manager.getActualSkin().getClass().getSimpleName());
    }

    private static Activity start() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        return AppDriver.launch();
    }

    /** A tap on a row of the shop's current list. */
    private static void click(Activity skins, int position) {
        // Half a second before and after, so the list from the previous tap has loaded and the
        // click's effects have run.
        AppDriver.settle(() -> false, 500);
        ListView list = skins.findViewById(android.R.id.list);
        // The row id comes from the adapter, as a real tap would pass it.
        list.getOnItemClickListener().onItemClick(list, null, position, list.getItemIdAtPosition(position));
        AppDriver.settle(() -> false, 500);
    }

    private static void returnTo(Activity main, Intent shop, Activity skins) {
        // Must run after the shop has set its result, since the result code and intent are read
        // from its shadow.
        shadowOf(main).receiveResult(shop, shadowOf(skins).getResultCode(), shadowOf(skins).getResultIntent());
    }

    /** Play as a test plays it: the set is for sale, a buy gets a purchase screen. */
    static class PaidBilling extends IInAppBillingService.Stub {
        /**
         * The product id written into the purchase data; getBuyIntent answers any requested sku
         * the same way.
         */
        final String sku = "skinset_rainbow";

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            // The PendingIntent is what the shop launches as the purchase screen; the test answers
            // it through callOnActivityResult.
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("buy").setPackage("com.android.vending"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
    }
}
