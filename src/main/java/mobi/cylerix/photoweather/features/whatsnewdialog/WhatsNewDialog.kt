/*
 * Shows an announcement dialog built from a serializable Data record passed in the fragment
 * arguments. newInstance packs that record and a request code into a Bundle. onActivityCreated
 * reads the record back, loads the image with Glide and fills in the title and message. One button
 * closes the dialog and starts the host activity's billing flow. The other closes it, opens the
 * post's details by its key and logs an analytics event.
 */
package mobi.cylerix.photoweather.features.whatsnewdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import java.io.Serializable

import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.analytics.AnalyticsCenter
import mobi.cylerix.photoweather.analytics.AnalyticsCenterProvider
import mobi.cylerix.photoweather.billing.playstore.BillingProvider
import mobi.cylerix.photoweather.navigation.Navigation
import mobi.cylerix.photoweather.presentation.ui.dialogs.AbstractDialogFragment

class WhatsNewDialog : AbstractDialogFragment() {
	/**
	 * Serializable so the whole record can be stored in the arguments Bundle under "data"; postKey
	 * is what the read-more button passes on.
	 */
	data class Data(val postKey: String, val imageUrl: String, val title: String, val message: String) : Serializable

	companion object {
		fun newInstance(requestCode: Int, data: Data): WhatsNewDialog {
			val dialog = WhatsNewDialog()
			val args = Bundle()
			args.putInt("request_code", requestCode)
			args.putSerializable("data", data)
			dialog.arguments = args
			return dialog
		}
	}

	lateinit var data: Data
	private lateinit var navigation: Navigation
	private lateinit var billingProvider: BillingProvider

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Set in onCreate because a DialogFragment's style must be set before its dialog is
		// created.
		setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_whats_new, container, false)

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		val activity = requireActivity()
		// The host activity must implement BillingProvider, or this cast throws.
		billingProvider = activity as BillingProvider
		navigation = Navigation(this)

		// The arguments are filled only by newInstance, so the dialog must be created through it
		// for this cast to succeed.
		data = arguments?.getSerializable("data") as Data

		Glide.with(requireContext()).load(data.imageUrl).into(requireView().findViewById<ImageView>(R.id.image_view))
		requireView().findViewById<TextView>(R.id.title).text = data.title
		requireView().findViewById<TextView>(R.id.message).text = data.message

		requireView().findViewById<Button>(R.id.premium_button).setOnClickListener {
			dismiss()
			billingProvider.launchBillingFlow()
		}
		requireView().findViewById<Button>(R.id.read_more_button).setOnClickListener {
			dismiss()
			navigation.showWhatsNewPostDetails(data.postKey)
			// getAnalytics may return null, and then the safe call skips the logging.
			getAnalyticsCenter().getAnalytics("firebase")?.logEvent("enter_whats_new", null)
		}
	}

	/**
	 * The application context must implement AnalyticsCenterProvider, or this cast throws.
	 */
	private fun getAnalyticsCenter(): AnalyticsCenter = (requireContext().applicationContext as AnalyticsCenterProvider).analyticsCenter
}
