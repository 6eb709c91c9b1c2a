/*
 * Shows a full-screen dialog listing "what's new" posts, read live from a Firebase query ordered
 * by timestamp, with a footer that offers a subscription to non-subscribers. onActivityCreated
 * wires everything once the view exists: it takes billing from the host activity and analytics
 * from the application, builds a reversed list, starts the Firebase adapter and sets click
 * handlers. Between onStart and onStop the fragment listens on the event bus, where inventory
 * updates recheck footer visibility and fetched product details relabel the purchase button with
 * the free-trial length. Tapping a post passes its database key to Navigation to open its details.
 */
package mobi.cylerix.photoweather.features.whatsnews

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.google.firebase.database.Query

import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.analytics.AnalyticsCenter
import mobi.cylerix.photoweather.analytics.AnalyticsCenterProvider
import mobi.cylerix.photoweather.billing.playstore.BillingProvider
import mobi.cylerix.photoweather.events.InventoryUpdatedEvent
import mobi.cylerix.photoweather.events.ProductDetailsFetchedEvent
import mobi.cylerix.photoweather.helpers.FirebaseHelper
import mobi.cylerix.photoweather.navigation.Navigation
import mobi.cylerix.photoweather.presentation.ui.dialogs.AbstractDialogFragment
import mobi.cylerix.photoweather.util.EventBusUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.Period

class WhatsNewFragment :
    AbstractDialogFragment(),
    OnItemClickListener {
    /**
     * Assigned in onActivityCreated; onItemClick uses its getRef to map a list position back to
     * the database node.
     */
    private lateinit var adapter: FirebaseRecyclerAdapter<Post, RecyclerView.ViewHolder>
    private lateinit var navigation: Navigation
    private lateinit var billingManager: BillingProvider
    private lateinit var analyticsCenter: AnalyticsCenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is built in onCreateDialog, so it lives in
        // onCreate; the fullscreen no-action-bar theme makes the dialog cover the screen.
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen
        )

        // Sets the adapter's shared debug flag before the adapter is created in onActivityCreated.
        WhatsNewAdapter.debug = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            super.onCreateDialog(savedInstanceState)

        // The non-null assertion throws if the dialog has no window.
        val window = dialog.window!!
        val params = window.attributes

        params.windowAnimations =
            R.style.FullScreenDialogAnimation

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_whats_new,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both casts throw ClassCastException unless the host activity implements BillingProvider
        // and the application implements AnalyticsCenterProvider.
        billingManager = requireActivity() as BillingProvider
        analyticsCenter =
            (requireContext().applicationContext as AnalyticsCenterProvider)
                .analyticsCenter

        navigation = Navigation(this)

        val toolbar =
            requireView().findViewById<Toolbar>(
                R.id.toolbar
            )!!

        val upArrow = toolbar.navigationIcon?.mutate()

        if (null != upArrow) {
            DrawableCompat.setTint(
                upArrow,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black
                )
            )
        }

        // With reverseLayout set, adapter position 0 is drawn at the bottom. Because the query
        // sorts by ascending timestamp, position 0 is the oldest post, so newer posts stack above
        // it.
        val linearLayoutManager =
            LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                true
            )

        linearLayoutManager.stackFromEnd =
            true

        requireView()
            .findViewById<RecyclerView>(
                R.id.recycler_view
            )
            .layoutManager =
            linearLayoutManager

        requireView()
            .findViewById<RecyclerView>(
                R.id.recycler_view
            )
            .setHasFixedSize(true)

        val options: FirebaseRecyclerOptions<Post> =
            FirebaseRecyclerOptions.Builder<Post>()
                .setLifecycleOwner(this)
                .setQuery(
                    createQuery(),
                    Post::class.java
                )
                .build()

        adapter =
            WhatsNewAdapter(
                options,
                this
            )

        // The options already tie listening to this fragment's lifecycle; this call also starts it
        // at once.
        adapter.startListening()

        requireView()
            .findViewById<RecyclerView>(
                R.id.recycler_view
            )
            .adapter = adapter

        requireView()
            .findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                dismiss()
            }

        // The decoration is only added when the drawable resolves, and it is given the
        // reverseLayout flag (true here) so it can follow the reversed order.
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_wb_sunny_black_24dp
        )?.let {
            requireView()
                .findViewById<RecyclerView>(
                    R.id.recycler_view
                )
                .addItemDecoration(
                    LineItemDecoration(
                        requireContext(),
                        linearLayoutManager.reverseLayout
                    )
                )
        }

        requireView()
            .findViewById<Button>(R.id.premium_button)
            .setOnClickListener {
                // Subscribers' taps do nothing. For others, the billing flow starts and an event
                // tagged with where it came from is logged, but only if a "firebase" analytics
                // instance is returned.
                if (!billingManager.isSubscriber()) {
                    billingManager.launchBillingFlow()
                    val bundle = Bundle().apply {
                        putString(
                            "from",
                            "whats_new"
                        )
                    }
                    analyticsCenter.getAnalytics("firebase")
                        ?.logEvent("initiate_purchase_flow", bundle)
                }
            }

        // Non-subscribers trigger a product fetch so that ProductDetailsFetchedEvent can later
        // fill in the trial text on the button.
        if (billingManager.isSubscriber()) {
            requireView()
                .findViewById<LinearLayout>(R.id.footer)
                .visibility = View.GONE
        } else {
            billingManager.fetchProductData()

            requireView()
                .findViewById<LinearLayout>(R.id.footer)
                .visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()

        // Paired with the unsubscribe in onStop, so bus events are only delivered while the
        // fragment is started.
        EventBusUtils.subscribe(this)
    }

    override fun onStop() {
        super.onStop()

        EventBusUtils.unsubscribe(this)
    }

    override fun onItemClick(
        adapterPosition: Int
    ) {
        // NO_POSITION (-1) comes from a view holder that is no longer bound, so there is no ref to
        // look up.
        if (adapterPosition == RecyclerView.NO_POSITION) return
        adapter.getRef(adapterPosition)
            .key
            ?.let { key ->
                navigation.showWhatsNewPostDetails(
                    key
                )
            }
    }

    /**
     * Repeats the footer decision from onActivityCreated when the subscription state changes. No
     * thread mode is given, so it runs on the posting thread.
     */
    @Subscribe
    fun onEvent(
        event: InventoryUpdatedEvent
    ) {
        if (billingManager.isSubscriber()) {
            requireView()
                .findViewById<LinearLayout>(R.id.footer)
                .visibility = View.GONE
        } else {
            billingManager.fetchProductData()
            requireView()
                .findViewById<LinearLayout>(R.id.footer)
                .visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        event: ProductDetailsFetchedEvent
    ) {
        // The view check keeps requireView below from throwing when the event arrives after the
        // view is gone.
        if (!billingManager.isSubscriber() && view != null) {
            event.productDetailsList.let {
                if (it.isNotEmpty()) {
                    // Only the first product is used. For example,
                    // Period.parse("P7D").toStandardDays().days is 7, giving "start free 7-day
                    // trial". Joda's toStandardDays throws if the period contains months or years.
                    val period = it[0].getFreeTrialPeriod("P7D")

                    val days = Period.parse(period)
                        .toStandardDays()
                        .days

                    requireView().findViewById<Button>(R.id.premium_button)
                        .text = "start free %s-day trial".format(days)
                }
            }
        }
    }

    /**
     * orderByChild sorts posts ascending by their "timestamp" child, which sets the adapter
     * positions the reversed layout relies on.
     */
    private fun createQuery(): Query {
        return FirebaseHelper.getWhatsNewPostsRef().orderByChild(
            "timestamp"
        )
    }

    companion object {
        const val TAG = "PostsFragment"

        /**
         * The request code is stored in the fragment arguments under "request_code", so it
         * survives the fragment being recreated.
         */
        fun newInstance(
            requestCode: Int
        ): WhatsNewFragment {
            val whatsNewFragment =
                WhatsNewFragment()

            val bundle = Bundle()
            bundle.putInt(
                "request_code",
                requestCode
            )
            whatsNewFragment.arguments = bundle

            return whatsNewFragment
        }
    }
}
