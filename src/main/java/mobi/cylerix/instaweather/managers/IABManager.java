package mobi.cylerix.instaweather.managers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import mobi.cylerix.instaweather.data.skins.SkinSetVO;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static front for Google Play In-app Billing v3. create() binds the billing service, reads the
 * owned skin sets and the prices of the paid ones, and then calls onIABLoaded(). Owned SKUs are
 * kept in the SharedPreferences file named after this class, which ApplicationBackupAgent backs
 * up. A buy runs with request code 10001 and ends in the activity's onActivityResult, which must
 * pass the result to handleActivityResult().
 */
public final class IABManager {

    public interface IABListener {
        void onIABLoaded();
        void onBuyCanceled();
    }

    public static final int REQUEST_CODE_BUY = 10001;

    private static final String STORAGE_NAME = "mobi.cylerix.instaweather.managers.IABManager";

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    // Billing response codes
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    // Bundle and intent keys
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    // getSkuDetails accepts at most 20 SKUs per call.
    private static final int SKU_DETAILS_MAX = 20;

    private static Context mContext;
    private static IInAppBillingService mService;
    private static ServiceConnection mServiceConnection;
    private static IABListener mListener;

    /**
     * SKU of the buy in progress, used when the result carries no purchase data.
     */
    private static String mPendingSku;

    private IABManager() { }

    public static void create(Activity activity) {
        mContext = activity.getApplicationContext();

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                loadInventory();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        boolean isBound = false;
        try {
            isBound = mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Without the billing service the stored purchases are all there is.
        if (!isBound)
            mServiceConnection = null;
    }

    /**
     * The stored purchases stay readable after this.
     */
    public static void dispose() {
        if (mServiceConnection != null && mContext != null) {
            try {
                mContext.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        mServiceConnection = null;
        mService = null;
        mListener = null;
        mPendingSku = null;
    }

    public static void setIABListener(IABListener listener) {
        mListener = listener;
    }

    public static boolean isSkinSetPurchased(String sku) {
        if (mContext == null || sku == null)
            return false;

        return getSharedPreferences().getBoolean(sku, false);
    }

    /**
     * Starts the Play purchase screen for the SKU with request code 10001. When no buy screen can
     * be had, the buy ends as canceled.
     */
    public static void purchase(Activity activity, String sku) {
        mPendingSku = sku;

        if (mService == null || sku == null) {
            buyCanceled();
            return;
        }

        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, activity.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = getResponseCode(buyIntentBundle);

            if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                // Owned already (e.g. bought on another device): read the purchases again.
                loadInventory();
                return;
            }

            PendingIntent pendingIntent = buyIntentBundle != null ? (PendingIntent) buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT) : null;

            if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
                buyCanceled();
                return;
            }

            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE_BUY, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            buyCanceled();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            buyCanceled();
        }
    }

    /**
     * Returns true when the result belongs to a buy, which is then recorded or reported as
     * canceled. A result without data is reported as canceled and left to the caller.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_BUY)
            return false;

        if (data == null) {
            buyCanceled();
            return false;
        }

        int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);

        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            String sku = null;
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);

            if (purchaseData != null) {
                try {
                    sku = new JSONObject(purchaseData).getString("productId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (sku == null) {
                buyCanceled();
                return true;
            }

            storePurchase(sku);
            sendPurchaseStatistic(sku, true);
            mPendingSku = null;
        } else if (responseCode == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
            loadInventory();
        } else {
            if (mPendingSku != null)
                sendPurchaseStatistic(mPendingSku, false);
            buyCanceled();
        }

        return true;
    }

    private static void buyCanceled() {
        mPendingSku = null;

        if (mListener != null)
            mListener.onBuyCanceled();
    }

    /**
     * Reads the owned SKUs and the prices off the main thread, then calls onIABLoaded().
     */
    private static void loadInventory() {
        final IInAppBillingService service = mService;
        final Context context = mContext;

        if (service == null || context == null)
            return;

        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                try {
                    readSkuDetails(service, context.getPackageName());
                    return readPurchases(service, context.getPackageName());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<String> ownedSkus) {
                // A failed query keeps the stored purchases.
                if (ownedSkus != null) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE).edit();
                    editor.clear();
                    for (String sku : ownedSkus)
                        editor.putBoolean(sku, true);
                    editor.apply();
                }

                if (mListener != null)
                    mListener.onIABLoaded();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns null when the query fails.
     */
    private static ArrayList<String> readPurchases(IInAppBillingService service, String packageName) throws RemoteException {
        ArrayList<String> ownedSkus = new ArrayList<String>();
        String continuationToken = null;

        do {
            Bundle ownedItems = service.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, continuationToken);

            if (ownedItems == null || getResponseCode(ownedItems) != BILLING_RESPONSE_RESULT_OK)
                return null;

            ArrayList<String> items = ownedItems.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
            if (items != null)
                ownedSkus.addAll(items);

            continuationToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (continuationToken != null && !continuationToken.isEmpty());

        return ownedSkus;
    }

    /**
     * Fills price, micros, currency and description of every paid skin set that Play knows.
     */
    private static void readSkuDetails(IInAppBillingService service, String packageName) throws RemoteException {
        ArrayList<SkinSetVO> skinSets = ModelFacade.getSkinsModel().getSkinSets();

        if (skinSets == null)
            return;

        ArrayList<String> skus = new ArrayList<String>();
        for (SkinSetVO skinSet : skinSets) {
            if ("paid".equals(skinSet.getSkinSetStatus()) && skinSet.getSkinSetID() != null)
                skus.add(skinSet.getSkinSetID());
        }

        for (int from = 0; from < skus.size(); from += SKU_DETAILS_MAX) {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST,
                    new ArrayList<String>(skus.subList(from, Math.min(from + SKU_DETAILS_MAX, skus.size()))));

            Bundle skuDetails = service.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, querySkus);

            if (skuDetails == null || getResponseCode(skuDetails) != BILLING_RESPONSE_RESULT_OK)
                return;

            ArrayList<String> detailsList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
            if (detailsList == null)
                continue;

            for (String details : detailsList) {
                try {
                    JSONObject object = new JSONObject(details);
                    SkinSetVO skinSet = getSkinSet(skinSets, object.getString("productId"));

                    if (skinSet != null) {
                        skinSet.setSkinSetPrice(object.optString("price", null));
                        skinSet.setPriceAmountMicros(object.optString("price_amount_micros", null));
                        skinSet.setPriceCurrencyCode(object.optString("price_currency_code", null));
                        skinSet.setSkinSetDescription(object.optString("description", null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static SkinSetVO getSkinSet(ArrayList<SkinSetVO> skinSets, String sku) {
        for (SkinSetVO skinSet : skinSets) {
            if (sku.equals(skinSet.getSkinSetID()))
                return skinSet;
        }
        return null;
    }

    /**
     * Sent only when Play has given the price of the set.
     */
    private static void sendPurchaseStatistic(String sku, boolean success) {
        ArrayList<SkinSetVO> skinSets = ModelFacade.getSkinsModel().getSkinSets();
        SkinSetVO skinSet = skinSets != null ? getSkinSet(skinSets, sku) : null;

        if (skinSet != null && skinSet.getPriceCurrencyCode() != null && skinSet.getPriceAmountMicros() != null)
            AnalyticsUtils.sendStatisticAnswersPurshase(skinSet.getPriceCurrencyCode(), skinSet.getPriceAmountMicros(), success, skinSet.getSkinSetName(), sku);
    }

    private static void storePurchase(String sku) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(sku, true);
        editor.apply();
    }

    /**
     * A missing code counts as OK, as Play leaves it out on success.
     */
    private static int getResponseCode(Bundle bundle) {
        if (bundle == null)
            return BILLING_RESPONSE_RESULT_OK;

        Object code = bundle.get(RESPONSE_CODE);
        if (code instanceof Integer)
            return (Integer) code;
        if (code instanceof Long)
            return (int) ((Long) code).longValue();

        return BILLING_RESPONSE_RESULT_OK;
    }

    private static SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }
}
