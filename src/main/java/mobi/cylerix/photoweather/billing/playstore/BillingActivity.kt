/*
 * Provides a billing layer shared by the app's activities. At creation it picks either the Play
 * Store wrapper or the Amazon purchasing service from the build config, and both store paths write
 * their results into two LiveData holders: product details and owned SKUs. Observers on those
 * holders post EventBus events. For inventory they also recompute subscriber status, reset
 * premium-only settings and refresh the onboarding dialog. Subscriber status first honours a
 * whitelist flag that a Firestore lookup in onCreate caches in default shared preferences, and
 * onResume re-queries purchases on every return to the foreground.
 */
package mobi.cylerix.photoweather.billing.playstore

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.UserDataResponse
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.apptentive.android.sdk.Apptentive
import com.apptentive.android.sdk.module.rating.impl.AmazonAppstoreRatingProvider
import com.apptentive.android.sdk.module.rating.impl.GooglePlayRatingProvider
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.PurchaseEvent
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.math.BigDecimal
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Currency
import java.util.Date
import kotlin.text.Charsets
import mobi.cylerix.commonjava.base.Refreshable
import mobi.cylerix.photoweather.application.WeatherShotApplication
import mobi.cylerix.photoweather.billing.AppsStore
import mobi.cylerix.photoweather.billing.ProductDetails
import mobi.cylerix.photoweather.config.MyBuildConfig
import mobi.cylerix.photoweather.events.InventoryUpdatedEvent
import mobi.cylerix.photoweather.events.ProductDetailsFetchedEvent
import mobi.cylerix.photoweather.presentation.ui.activities.MyPermissionActivity
import mobi.cylerix.photoweather.presentation.ui.dialogs.OnBoardingPremiumDialog
import org.greenrobot.eventbus.EventBus

open class BillingActivity : MyPermissionActivity(), BillingProvider, Refreshable {
    companion object {
        private const val TAG = "BillingActivity"
    }

    /**
     * Assigned only in the Play Store branch of onCreate, so every access is guarded by the same
     * store check; touching it in an Amazon build would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStore: PlayStore
    private val playStorePurchasingListener = PlayStorePurchasingListener()
    private val amazonStorePurchasingListener = AmazonStorePurchasingListener()
    /**
     * Written by both the Play callback and the Amazon listener; each write reaches
     * onProductDetailsFetched through the observer registered in onCreate.
     */
    private val productDetailsList = MutableLiveData<List<ProductDetails>>()
    /**
     * Owned SKU list, the single source for isSubscriber and getPurchasedItemList; null until the
     * first store answer or a restored bundle supplies one.
     */
    private val inventory = MutableLiveData<List<String>>()
    /**
     * Flips to true once, on the first inventory delivery, so initializeListener is told at most
     * once per activity instance.
     */
    var isInitialized: Boolean = false
        private set
    private var initializeListener: OnInitializeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // Runs before the observers are attached, but LiveData still hands the restored value
            // to them once the activity starts, so a restored inventory triggers
            // onInventoryUpdated without a store round trip.
            restoreInstanceState(savedInstanceState)
        }

        productDetailsList.observe(this, Observer {
            onProductDetailsFetched(it ?: emptyList())
        })
        inventory.observe(this, Observer {
            onInventoryUpdated(it ?: emptyList())
        })

        when (MyBuildConfig.APPS_STORE) {
            AppsStore.PLAY_STORE -> {
                playStore = PlayStore(this, playStorePurchasingListener)
            }
            AppsStore.AMAZON_APPS_STORE -> {
                PurchasingService.registerListener(this, amazonStorePurchasingListener)
            }
        }

        when (MyBuildConfig.APPS_STORE) {
            AppsStore.PLAY_STORE -> {
                Apptentive.setRatingProvider(GooglePlayRatingProvider())
            }
            AppsStore.AMAZON_APPS_STORE -> {
                Apptentive.setRatingProvider(AmazonAppstoreRatingProvider())
            }
        }

        // Users listed in the Firestore whitelist are treated as subscribers
        val firebaseAuth = FirebaseAuth.getInstance()
        val firebaseUser = firebaseAuth.currentUser
        if (firebaseUser != null) {
            val firebaseFirestore = FirebaseFirestore.getInstance()
            // Asynchronous lookup for a document whose uid field matches the signed-in user. Until
            // it succeeds, isSubscriber reads whatever flag an earlier run stored. There is no
            // failure listener, so a failed query leaves that flag unchanged. The listener is
            // activity-scoped, so the Tasks API drops it when the activity stops.
            firebaseFirestore
                    .collection("whitelist")
                    .whereEqualTo("uid", firebaseUser.uid)
                    .limit(1)
                    .get()
                    .addOnSuccessListener(this, OnSuccessListener { querySnapshot ->
                        if (!querySnapshot.isEmpty) {
                            PreferenceManager.getDefaultSharedPreferences(this@BillingActivity).edit().putBoolean("is_on_whitelist", true).apply()
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(this@BillingActivity).edit().putBoolean("is_on_whitelist", false).apply()
                        }
                    })
        }else{
            // With no signed-in user the flag is cleared at once, so a whitelist grant from an
            // earlier session does not carry over.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_on_whitelist", false).apply()
        }
    }

    override fun onResume() {
        super.onResume()

        when (MyBuildConfig.APPS_STORE) {
            AppsStore.PLAY_STORE -> {
                // Queries run only when the wrapper reports an OK connection code; otherwise this
                // resume fetches neither purchases nor product data.
                if (playStore.billingClientResponseCode == BillingClient.BillingResponseCode.OK) {
                    playStore.queryPurchases()
                    fetchProductData()
                }
            }
            AppsStore.AMAZON_APPS_STORE -> {
                Log.d(TAG, "PurchasingService.IS_SANDBOX_MODE=${PurchasingService.IS_SANDBOX_MODE}")
                PurchasingService.getUserData()
                // Passing true asks Amazon for the full purchase history rather than only changes
                // since the last call, so the latest receipt can be picked from all of them.
                PurchasingService.getPurchaseUpdates(true)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        when (MyBuildConfig.APPS_STORE) {
            AppsStore.PLAY_STORE -> {
                // Only the Play path owns a client to release; the Amazon listener needs no
                // teardown here.
                playStore.destroy()
            }
        }
        super.onDestroy()
    }

    override fun isSubscriber(): Boolean {
        val isOnWhiteList = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("is_on_whitelist", false)
        // The cached whitelist flag short-circuits the store check. A whitelisted user counts as a
        // subscriber even with an empty or null inventory.
        if (isOnWhiteList) return true

        when (MyBuildConfig.APPS_STORE) {
            AppsStore.PLAY_STORE -> {
                val inventory = this.inventory.value
                if (inventory != null) {
                    // Any single matching SKU is enough; for example, an inventory of ["other",
                    // SUBS_YEARLY] returns true on its second element.
                    for (inventorySku in inventory) {
                        if (inventorySku == MyBuildConfig.SUBS_MONTHLY
                                || inventorySku == MyBuildConfig.SUBS_YEARLY
                                || isOnWhiteList
                        ) {
                            return true
                        }
                    }
                }
            }
            AppsStore.AMAZON_APPS_STORE -> {
                val inventory = this.inventory.value
                if (inventory != null)
                    for (inventorySku in inventory) {
                        // Amazon subscriber status hinges on one hard-coded pro SKU, the same one
                        // onPurchaseUpdatesResponse keeps in the inventory.
                        if (inventorySku == "weathershot.amazon.pro" || isOnWhiteList) {
                            return true
                        }
                    }
            }
        }
        return false
    }

    override fun getPurchasedItemList(): List<String> {
        return inventory.value ?: emptyList()
    }

    override fun launchBillingFlow() {
        when (MyBuildConfig.APPS_STORE) {
            AppsStore.PLAY_STORE -> {
                playStore.initiatePurchaseFlow(
                    this,
                    MyBuildConfig.SUBS_YEARLY,
                    BillingClient.SkuType.SUBS
                )
            }
            AppsStore.AMAZON_APPS_STORE -> {
                // On Amazon the result arrives in onPurchaseResponse instead of a callback here.
                PurchasingService.purchase("weathershot.amazon.yearly")
            }
        }
    }

    override fun fetchProductData() {
        when (MyBuildConfig.APPS_STORE) {
            AppsStore.PLAY_STORE -> {
                // Results are copied into productDetailsList only on an OK response. Any other
                // code leaves the previous list, and so no event is posted.
                playStore.querySkuDetailsAsync(
                        BillingClient.SkuType.SUBS,
                        listOf(MyBuildConfig.SUBS_YEARLY)
                ) { billingResult, results ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        productDetailsList.value = results.map {
                            ProductDetails(
                                    it.sku,
                                    it.price,
                                    it.freeTrialPeriod,
                                    it.priceAmountMicros,
                                    it.priceCurrencyCode
                            )
                        }
                    }
                }
            }
            AppsStore.AMAZON_APPS_STORE -> {
                // The answer comes back through onProductDataResponse.
                PurchasingService.getProductData(setOf("weathershot.amazon.yearly"))
            }
        }
    }

    override fun getProductDetailsList(): List<ProductDetails> {
        return productDetailsList.value ?: emptyList()
    }

    private fun onProductDetailsFetched(productDetailsList: List<ProductDetails>) {
        EventBus.getDefault().post(ProductDetailsFetchedEvent(productDetailsList))
    }

    private fun onInventoryUpdated(inventory: List<String>) {
        // Computed before isInitialized changes and before settings are reset, so it reflects the
        // inventory just delivered plus the whitelist flag.
        val isSubscriber = isSubscriber()
        if (!isInitialized) {
            initializeListener?.onPurchaseUpdated()
            isInitialized = true
        }

        Log.d(
            TAG,
            "onQueryPurchasesFinished() called with: inventory = [$inventory]"
        )
        // For non-subscribers the premium-only branding options are forced back to their free
        // values on every inventory update.
        if (!isSubscriber) {
            if (application is WeatherShotApplication) {
                if ("instaweatherfreeReleaseSigning" != "instaweatherproReleaseSigning")
                    (application as WeatherShotApplication).settings.setWeathershotLogo(true)
                (application as WeatherShotApplication).settings.customLogoEnabled = false
                (application as WeatherShotApplication).settings.addApplicationNameHashtag = true
                (application as WeatherShotApplication).settings.addOwnHashtag = false
            }
        }


        // The dialog is found by a tag equal to its class name. It is refreshed only if it is
        // present and attached.
        getFragment(supportFragmentManager, OnBoardingPremiumDialog::class.java)?.refresh()
        // Lets subclasses react to the new inventory; the base refresh does nothing.
        refresh()
        EventBus.getDefault().post(InventoryUpdatedEvent(inventory))
    }

    fun setInitializeListener(initializeListener: OnInitializeListener) {
        this.initializeListener = initializeListener
    }

    /**
     * Stores the SKUs as a string array under "inventory"; if nothing has been received yet, the
     * key is left out and restoreInstanceState skips the restore.
     */
    private fun saveInstanceState(outState: Bundle) {
        val inventorySkuList = inventory.value
        if (inventorySkuList != null) {
            outState.putStringArray("inventory", inventorySkuList.toTypedArray())
        }
    }

    private fun restoreInstanceState(savedInstanceState: Bundle) {
        if (savedInstanceState.containsKey("inventory")) {
            inventory.value =
                    (savedInstanceState.getStringArray("inventory") ?: emptyArray()).toList()
        }
    }

    private fun <T : Fragment> getFragment(fragmentManager: FragmentManager, tClass: Class<T>): T? {
        val fragment = fragmentManager.findFragmentByTag(tClass.name)
        // isInstance is false for a null fragment, so the non-null assertion is only reached when
        // a fragment was found.
        if (tClass.isInstance(fragment) && !fragment!!.isDetached) {
            return tClass.cast(fragment)
        }
        return null
    }

    override fun refresh() {
        // nop
    }

    interface OnInitializeListener {
        fun onPurchaseUpdated()
    }

    private inner class PlayStorePurchasingListener : PlayStore.PurchasingListener {
        /**
         * Analytics are logged only when exactly one purchase arrives and exactly one product
         * detail is cached. Any other combination updates nothing here.
         */
        override fun onPurchasesUpdatedSuccess(purchases: MutableList<out Purchase>?) {
            Log.d(
                TAG,
                "onPurchasesUpdatedSuccess() called with: purchases = [$purchases]"
            )
            if (purchases != null && purchases.size == 1) {
                val purchase = purchases[0]
                val productDetailsList = getProductDetailsList()
                if (productDetailsList.size == 1) {
                    val productDetails = productDetailsList[0]
                    // Converts micro-units to a price, for example 4990000 / 1000000f = 4.99f,
                    // then wraps the double widening of that float in a BigDecimal for Answers.
                    val priceValue = BigDecimal((productDetails.priceAmountMicros / 1000000f).toDouble())
                    Answers.getInstance().logPurchase(
                            PurchaseEvent()
                                    .putItemPrice(priceValue)
                                    .putCurrency(Currency.getInstance(productDetails.priceCurrencyCode))
                                    .putItemId(productDetails.sku)
                                    .putSuccess(true)
                    )

                    val firebaseAnalytics = analyticsCenter.getAnalytics("firebase")
                    if (firebaseAnalytics != null) {
                        val bundle = Bundle()
                        // The purchase token is hashed with getMD5, and the digest bytes are
                        // turned into a String with UTF-8 before being sent as the order id.
                        bundle.putString("orderID", getMD5(purchase.purchaseToken).toString(
                                Charsets.UTF_8
                        ))
                        bundle.putString("currency", productDetails.priceCurrencyCode)
                        bundle.putInt("quantity", 1)
                        bundle.putString("item_id", productDetails.sku)
                        bundle.putFloat("value ", productDetails.priceAmountMicros / 1000000f)
                        firebaseAnalytics.logEvent("subscriptions_start_trial", bundle)
                    }

                    val appsFlyerAnalytics =
                            analyticsCenter.getAnalytics("appsflyer")
                    if (appsFlyerAnalytics != null) {
                        appsFlyerAnalytics.logEvent("af_start_trial", null)
                    }
                }
            }
        }

        /**
         * Returns the 16-byte MD5 digest of the UTF-8 bytes of data; a missing MD5 provider is
         * rethrown as IllegalArgumentException.
         */
        private fun getMD5(data: String): ByteArray {
            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                return messageDigest.digest(data.toByteArray(charset("UTF-8")))
            } catch (e: NoSuchAlgorithmException) {
                throw IllegalArgumentException()
            }
        }

        override fun onInventoryUpdated(inventory: List<String>) {
            // Hands the wrapper's SKU list to the LiveData, which routes it to the outer
            // onInventoryUpdated through the observer.
            this@BillingActivity.inventory.value = inventory
        }
    }

    private inner class AmazonStorePurchasingListener : PurchasingListener {
        override fun onProductDataResponse(response: ProductDataResponse) {
            when (response.requestStatus) {
                ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                    // Each returned product becomes a ProductDetails with a fixed trial-period
                    // string, because Amazon product data does not carry one.
                    productDetailsList.value = response.productData.values.map {
                        ProductDetails(
                                it.sku,
                                it.price,
                                "P7D"
                        )
                    }
                }
                ProductDataResponse.RequestStatus.FAILED -> {

                }
            }
        }

        override fun onPurchaseResponse(response: PurchaseResponse) {
            when (response.requestStatus) {
                PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                    val receipt = response.receipt
                    // Marks the receipt fulfilled with Amazon. The inventory is not touched here;
                    // it changes only in onPurchaseUpdatesResponse, which onResume requests.
                    PurchasingService.notifyFulfillment(
                            receipt.receiptId,
                            FulfillmentResult.FULFILLED
                    )
                }
                PurchaseResponse.RequestStatus.FAILED -> {

                }
            }
        }

        override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
            when (response.requestStatus) {
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL -> {

                    // Sorting by purchase date and taking the last match picks the most recent pro
                    // receipt. With pro receipts from March and June, the June one is used.
                    val proPurchaseReceipt = response.receipts
                            .sortedBy { it.purchaseDate }
                            .findLast {
                                it.sku == "weathershot.amazon.pro"
                            }
                    if (proPurchaseReceipt != null) {
                        if (proPurchaseReceipt.isCanceled) {
                            // A cancelled receipt still counts until its cancel date passes. If
                            // cancelDate is tomorrow, the SKU stays in the inventory; once it is
                            // in the past, the inventory is emptied.
                            if (Date().after(proPurchaseReceipt.cancelDate))
                                inventory.value = emptyList()
                            else
                                inventory.value = listOf(proPurchaseReceipt.sku)
                        } else {
                            inventory.value = listOf(proPurchaseReceipt.sku)
                        }
                    } else {
                        // No pro receipt at all means an empty inventory, which also fires the
                        // observer, so non-subscriber settings are reapplied.
                        inventory.value = emptyList()
                    }
                }
                PurchaseUpdatesResponse.RequestStatus.FAILED -> {

                }
            }
        }

        override fun onUserDataResponse(response: UserDataResponse) {
            when (response.requestStatus) {
                UserDataResponse.RequestStatus.SUCCESSFUL -> {

                }
                UserDataResponse.RequestStatus.FAILED -> {

                }
            }
        }
    }
}
