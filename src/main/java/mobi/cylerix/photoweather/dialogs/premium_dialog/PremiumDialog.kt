/*
 * Premium upsell dialog. `newInstance` stores the request code and optional extras in arguments.
 * `onCreate` copies the extras into the inherited `data` and takes RemoteConfig from the
 * application. `onViewCreated` sets the close item's visibility from the remote string
 * "premium_dialog_close_button_visibility": "visible" shows it, "delay_<ms>" reveals it later, and
 * any other value hides it. The free-trial button launches billing through the activity, logs an
 * event and dismisses. The learn-more button sets RESULT_OK before dismissing.
 */
package mobi.cylerix.photoweather.dialogs.premium_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment

import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.analytics.AnalyticsCenterProvider
import mobi.cylerix.photoweather.billing.playstore.BillingProvider
import mobi.cylerix.photoweather.config.RemoteConfig
import mobi.cylerix.photoweather.config.RemoteConfigProvider
import mobi.cylerix.photoweather.presentation.ui.dialogs.AbstractDialogFragment
import mobi.cylerix.photoweather.presentation.ui.dialogs.DialogFragmentCallback

class PremiumDialog : AbstractDialogFragment() {

	private var extras: Bundle? = null

	lateinit var remoteConfig: RemoteConfig
	/**
	 * Kept in a field so `onStop` can cancel a pending delayed reveal.
	 */
	var showCloseButtonTask: Runnable? = null

	private lateinit var startFreeTrialButton: View
	private lateinit var learnMoreButton: View

	companion object {
		fun newInstance(requestCode: Int): PremiumDialog {
			val dialog = PremiumDialog()
			val args = Bundle()
			args.putInt("request_code", requestCode)
			dialog.arguments = args
			return dialog
		}

		/**
		 * Differs from the other factory only by also storing `extras`.
		 */
		fun newInstance(requestCode: Int, extras: Bundle): PremiumDialog {
			val dialog = PremiumDialog()
			val args = Bundle()
			args.putInt("request_code", requestCode)
			args.putBundle("extras", extras)
			dialog.arguments = args
			return dialog
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
	    super.onCreate(savedInstanceState)
	    // Requires arguments to be set, as both factories do. `getBundle` yields null when no
	    // extras were given.
	    extras = arguments!!.getBundle("extras")

	    setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)

	    val bundle = Bundle()
	    extras?.let { bundle.putBundle("extras", it) }
	    data = bundle

	    (context?.applicationContext as? RemoteConfigProvider)?.let { remoteConfig = it.remoteConfig }
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.dialog_premium, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
	    super.onViewCreated(view, savedInstanceState)

		startFreeTrialButton = view.findViewById(air.byss.mobi.instaweatherfree.R.id.start_free_trial_button)
		learnMoreButton = view.findViewById(air.byss.mobi.instaweatherfree.R.id.learn_more_button)
					
		val showCloseButtonPolicy = remoteConfig.getString("premium_dialog_close_button_visibility")

	    with(requireView().findViewById<Toolbar>(R.id.toolbar)) {
		    setOnMenuItemClickListener { menuItem ->
			    when (menuItem.itemId) {
				    R.id.close_button -> {
					    dismiss()
					    true
				    }
				    else -> false
			    }

		    }

		    // The menu is inflated here, and `findItem` below needs it already inflated.
		    inflateMenu(R.menu.menu_on_premium_dialog)
	    }

    	val closeMenuItem = requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.close_button)

	    closeMenuItem?.let {

	    	DrawableCompat.setTint(it.icon, 0x89FFFFFF.toInt())  // 54%

			// "delay_<ms>" shows the close button after the given number of milliseconds
			when {
				showCloseButtonPolicy == "visible" -> it.isVisible = true
			            showCloseButtonPolicy.startsWith("delay_") -> {

	                it.isVisible = false
			        // Example: "delay_3000" leaves "3000", which becomes 3000 ms. A non-numeric
			        // suffix makes `toLong` throw.
			        val delayString = showCloseButtonPolicy.substring(showCloseButtonPolicy.indexOf("delay_") + "delay_".length)
			        val delay = delayString.toLong()

					showCloseButtonTask = Runnable { it.isVisible = true }

	                // Posted on the toolbar, so the same view's `removeCallbacks` in `onStop`
	                // cancels it.
	                requireView().findViewById<Toolbar>(R.id.toolbar).postDelayed(showCloseButtonTask, delay)

			    }
			    else -> it.isVisible = false
			}
		}

	}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

	    startFreeTrialButton.setOnClickListener {
		    (activity as BillingProvider).launchBillingFlow()
		    logEventInitiatePurchaseFlow()
	        dismiss()
	    }

	    learnMoreButton.setOnClickListener {
	        setResultCode(DialogFragmentCallback.RESULT_OK)
	        dismiss()
	    }
    }

	override fun onStop() {
		super.onStop()
		// Removes the reveal if it has not run yet. It is not reposted on restart, because only
		// `onViewCreated` posts it.
		requireView().findViewById<Toolbar>(R.id.toolbar).removeCallbacks(showCloseButtonTask)
	}

    private fun logEventInitiatePurchaseFlow() {
        val application = context?.applicationContext as AnalyticsCenterProvider
	    val params = Bundle()
	    params.putString("from", "premium_dialog")

	    // If `getAnalytics` returns null, no event is logged.
	    application.analyticsCenter.getAnalytics("firebase")?.logEvent("initiate_purchase_flow", params)
    }
}
