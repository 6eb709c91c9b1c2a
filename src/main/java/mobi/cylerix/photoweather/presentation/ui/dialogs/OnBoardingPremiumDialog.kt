/*
 * Shows a premium offer during onboarding. The BillingProvider comes from the hosting activity,
 * product data is requested once the view exists, and the price arrives later as a
 * ProductDetailsFetchedEvent. That event is received only between onStart and onStop. The
 * toolbar's skip item and the purchase button both dismiss the dialog, and every dismissal records
 * RESULT_OK as the result code. refresh, from Refreshable, closes the dialog for subscribers and
 * otherwise requests product data again.
 */
package mobi.cylerix.photoweather.presentation.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import mobi.cylerix.commonjava.base.Refreshable
import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.analytics.AnalyticsCenterProvider
import mobi.cylerix.photoweather.billing.playstore.BillingProvider
import mobi.cylerix.photoweather.events.ProductDetailsFetchedEvent
import mobi.cylerix.photoweather.util.EventBusUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnBoardingPremiumDialog : FullScreenDialogFragment(), Refreshable {

    companion object {
        /**
         * Stores the request code under "request_code" in the arguments bundle; this class never
         * reads it back.
         */
        fun newInstance(requestCode: Int): OnBoardingPremiumDialog {
            val dialog = OnBoardingPremiumDialog()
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
        // Throws ClassCastException unless the hosting activity implements BillingProvider.
        billingProvider = activity as BillingProvider
    }

    override fun onStart() {
        super.onStart()
        EventBusUtils.subscribe(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusUtils.unsubscribe(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window!!
        val windowAttrs = window.getAttributes()
        windowAttrs.windowAnimations = R.style.FullScreenDialogAnimation
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.on_boarding_premium, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById<View>(air.byss.mobi.instaweatherfree.R.id.toolbar) as Toolbar
        startFreeTrialButton = view.findViewById(air.byss.mobi.instaweatherfree.R.id.start_free_trial_button)
        // Items other than skip go to the fragment's onOptionsItemSelected, and its result becomes
        // the listener's return value.
        toolbar.inflateMenu(R.menu.menu_on_boarding_premium_dialog)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId != R.id.skip) {
                super@OnBoardingPremiumDialog.onOptionsItemSelected(item)
            } else {
                dismiss()
                true
            }
        }

        // This local cast hides the activity property and throws under the same condition as the
        // cast in onCreate.
        val activity = activity as BillingProvider
        activity.fetchProductData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Checks with is instead of casting, so a click with no BillingProvider host does nothing.
        // After launching the billing flow and logging, dismiss runs, which sets RESULT_OK through
        // onDismiss.
        startFreeTrialButton.setOnClickListener { v ->
            val activity = activity
            if (activity is BillingProvider) {
                (activity as BillingProvider).launchBillingFlow()
                logEventInitiatePurchaseFlow()

                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every path that closes the dialog (skip, purchase, or refresh for a subscriber),
        // so each of them ends with RESULT_OK. The code is set before super.onDismiss runs.
        setResultCode(DialogFragmentCallback.RESULT_OK)
        super.onDismiss(dialog)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(productDetailsFetchedEvent: ProductDetailsFetchedEvent) {
        val productDetailsList = productDetailsFetchedEvent.productDetailsList
        // view is null when the dialog is not attached. Only the first product is used.
        if (view == null || productDetailsList.isEmpty()) {
            return  // Not attached or no data.
        }

        val productDetails = productDetailsList[0]

        val price = productDetails.price
        val priceInfo = String.format(getString(R.string.on_boarding_premium_price_info), price)
        val priceInfoTextView = requireView().findViewById<TextView>(R.id.price_info)
        // Reassigns the text only when the formatted string differs from the text already shown.
        if (priceInfo != priceInfoTextView.text) {
            requireView().findViewById<TextView>(R.id.price_info).text = priceInfo
        }
    }

    override fun isLightTheme(): Boolean {
        return true
    }

    /**
     * Does nothing unless the host is a BillingProvider. Dismissing a subscriber leads to
     * RESULT_OK through onDismiss. For others, the new request brings a fresh
     * ProductDetailsFetchedEvent that updates the price.
     */
    override fun refresh() {
        if (activity is BillingProvider) {
            if ((activity as BillingProvider).isSubscriber) {
                dismiss()
            } else {
                // Reload the product details on every refresh
                billingProvider.fetchProductData()
            }
        }
    }

    private fun logEventInitiatePurchaseFlow() {
        // Needs the Application to implement AnalyticsCenterProvider. The event is skipped when no
        // analytics object exists for the key "firebase".
        val analyticsCenter = context?.applicationContext as AnalyticsCenterProvider
        val params = Bundle()
        params.putString("from", "on_boarding_premium_dialog")
        val analytics = analyticsCenter.analyticsCenter.getAnalytics("firebase")
        analytics?.logEvent("initiate_purchase_flow", params)
    }
}
