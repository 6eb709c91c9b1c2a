// Stand-in for com.android.vending.billing.IInAppBillingService (Google Play In-app Billing v3 AIDL; a billing
// service, not available here). It answers unpaid: billing is supported, no SKU details come back, nothing is
// owned, a buy ends as canceled by the user (RESPONSE_CODE 1, no BUY_INTENT) and no purchase can be consumed.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        private static final String RESPONSE_CODE = "RESPONSE_CODE";
        private static final int RESULT_OK = 0;
        private static final int RESULT_USER_CANCELED = 1;
        private static final int RESULT_ITEM_NOT_OWNED = 8;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local unpaid service, whatever binder the bind handed over (null included). */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInAppBillingService) {
                    return (IInAppBillingService) local;
                }
            }
            // The generated AIDL Stub gives null for a null binder and a proxy for a remote one.
            // This stub instead returns a new local instance with the fixed unpaid answers.
            return new Stub() {
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
            return RESULT_OK;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
                throws RemoteException {
            Bundle result = new Bundle();
            result.putInt(RESPONSE_CODE, RESULT_OK);
            result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) throws RemoteException {
            Bundle result = new Bundle();
            result.putInt(RESPONSE_CODE, RESULT_USER_CANCELED);
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
                throws RemoteException {
            Bundle result = new Bundle();
            result.putInt(RESPONSE_CODE, RESULT_OK);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
            return RESULT_ITEM_NOT_OWNED;
        }
    }
}
