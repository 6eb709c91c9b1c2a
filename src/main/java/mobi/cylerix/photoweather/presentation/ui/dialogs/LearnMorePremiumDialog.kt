/*
 * Shows a full-screen premium offer. It takes its BillingProvider from the hosting activity in
 * onCreate, inflates its layout and then asks the provider for product data. Answers come back
 * over the event bus, which the dialog listens to only between onStart and onStop. A
 * ProductDetailsFetchedEvent fills in the trial length and the price from the first product, and
 * an InventoryUpdatedEvent runs refreshUI again. Pressing the purchase button starts the billing
 * flow and logs an analytics event.
 */
package mobi.cylerix.photoweather.presentation.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.analytics.AnalyticsCenterProvider
import mobi.cylerix.photoweather.billing.playstore.BillingProvider
import mobi.cylerix.photoweather.events.InventoryUpdatedEvent
import mobi.cylerix.photoweather.events.ProductDetailsFetchedEvent
import mobi.cylerix.photoweather.util.EventBusUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.Period

class LearnMorePremiumDialog : FullScreenDialogFragment() {

    companion object {
        /**
         * Stores the request code under "request_code" in the arguments bundle, so it is kept when
         * the fragment is recreated; this class never reads it back.
         */
        fun newInstance(requestCode: Int): LearnMorePremiumDialog {
            val dialog = LearnMorePremiumDialog()
            val args = Bundle()
            args.putInt("request_code", requestCode)
            dialog.arguments = args
            return dialog
        }
    }

    private lateinit var toolbar: Toolbar
    private lateinit var startFreeTrialButton: View
    private lateinit var billingProvider: BillingProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the hosting activity does not implement
        // BillingProvider, so the dialog can only be shown from such an activity.
        billingProvider = activity as BillingProvider
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sets the enter and exit animation style through the window's layout attributes before
        // the dialog is returned.
        val window = dialog.window!!
        val windowAttrs = window.getAttributes()
        windowAttrs.windowAnimations = R.style.FullScreenDialogAnimation
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.learn_more_premium, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(air.byss.mobi.instaweatherfree.R.id.toolbar)
        startFreeTrialButton = view.findViewById(air.byss.mobi.instaweatherfree.R.id.start_free_trial_button)
        toolbar.setNavigationOnClickListener { v -> dismiss() }

        // Runs last because refreshUI looks up views through requireView, which needs the inflated
        // view.
        refreshUI()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Looks the button up again through requireView, so the view must already exist here.
        // fetchProductData is called whatever the subscription state, and its answer arrives as a
        // ProductDetailsFetchedEvent.
        requireView().findViewById<Button>(R.id.start_free_trial_button).setOnClickListener {
            billingProvider.launchBillingFlow()
            logEventInitiatePurchaseFlow()
        }
        billingProvider.fetchProductData()
    }

    override fun onStart() {
        super.onStart()
        // Events posted while the dialog is stopped are not delivered to it.
        EventBusUtils.subscribe(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusUtils.unsubscribe(this)
    }

    /**
     * No thread mode is given, so EventBus uses POSTING and runs this on the thread that posted
     * the event; refreshUI changes views, so that thread must be the main thread.
     */
    @Subscribe
    fun onEvent(event: InventoryUpdatedEvent) {
        refreshUI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(productDetailsFetchedEvent: ProductDetailsFetchedEvent) {
        val productDetailsList = productDetailsFetchedEvent.productDetailsList
        // view is null before onCreateView and after the view is destroyed. Only the first product
        // in the list is used.
        if (view == null || productDetailsList.isEmpty()) {
            return  // Not attached or no data.
        }

        val productDetails = productDetailsList[0]

        // The returned string must be an ISO-8601 period that Joda can parse. For example, "P7D"
        // and "P1W" both give 7 days, while a period with months or years makes toStandardDays
        // throw.
        val freeTrialPeriod = productDetails.getFreeTrialPeriod("P7D")
        val freeTrialDays = Period.parse(freeTrialPeriod).toStandardDays().days
        requireView().findViewById<AppCompatTextView>(R.id.title).text = String.format(getString(R.string.learn_more_period_text), freeTrialDays)

        val price = productDetails.price
        requireView().findViewById<TextView>(R.id.price_info).text = String.format(getString(R.string.learn_more_price_info), price)
    }

    override fun isLightTheme(): Boolean {
        return false
    }

    /**
     * Reads isSubscriber on each call. A subscriber sees a thank-you text and no button. Anyone
     * else gets the button and a new product request, whose event then repaints the title and the
     * price.
     */
    private fun refreshUI() {
        val isSubscriber = billingProvider.isSubscriber
        if (isSubscriber) {
            requireView().findViewById<TextView>(R.id.price_info).text = getString(R.string.learn_more_thanks_for_purchase)
            requireView().findViewById<Button>(R.id.start_free_trial_button).visibility = View.GONE
        } else {
            // Reload the product details on every UI refresh
            billingProvider.fetchProductData()
            requireView().findViewById<Button>(R.id.start_free_trial_button).visibility = View.VISIBLE
        }
    }

    private fun logEventInitiatePurchaseFlow() {
        // The cast needs the Application to implement AnalyticsCenterProvider. The analytics
        // object is looked up by the key "firebase", and the event is skipped when that lookup
        // returns null.
        val analyticsCenter = context?.applicationContext as AnalyticsCenterProvider
        val params = Bundle()
        params.putString("from", "learn_more_premium_dialog")
        val analytics = analyticsCenter.analyticsCenter.getAnalytics("firebase")
        analytics?.logEvent("initiate_purchase_flow", params)
    }
}
