/*
 * Shows the items of one overlay collection in a grid and acts on taps. newInstance packs the
 * collection id and item list into the arguments; onActivityCreated reads them back, sizes the
 * grid and attaches the adapter, which reports taps through onItemClick. A tap on a free
 * collection, or on a premium one the user has paid for, is reported to the host and closes the
 * parent screen; any other tap opens the premium dialog.
 */
package mobi.cylerix.photoweather.features.overlaycollection

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.Serializable

import mobi.cylerix.commonjava.collect.ObservableList
import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.base.BaseFragment
import mobi.cylerix.photoweather.billing.playstore.BillingProvider
import mobi.cylerix.photoweather.dialogs.skin_catalog_premium_dialog.SkinSetPremiumDialog
import mobi.cylerix.photoweather.fragments.skincatalog.b.DataB
import mobi.cylerix.photoweather.overlays.OverlayProvider
import mobi.cylerix.photoweather.overlays.repository.SkinsSetsRepository

class OverlayCollectionFragment : BaseFragment(), OnItemClickListener {
    private lateinit var elementDataB: ObservableList<DataB>
    private lateinit var skinsSetsRepository: SkinsSetsRepository
    private var collectionId: String? = null
    private lateinit var billingProvider: BillingProvider
    lateinit var layoutManager: GridLayoutManager
    lateinit var adapter: Adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_overlay_collection, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        billingProvider = requireActivity() as BillingProvider
        skinsSetsRepository = (requireContext().applicationContext as OverlayProvider).skinsSetsRepository

        // If the fragment was created without arguments, the layout manager and adapter are never
        // set and the list stays empty.
        if (arguments != null) {
            collectionId = arguments
                ?.getString(KEY_COLLECTION_ID)
                ?: throw Exception("missing argument exception")
            elementDataB = arguments?.getSerializable(KEY_ELEMENT_DATA) as ObservableList<DataB>

            // as many columns of about 120dp as fit into the screen width minus 32dp
            val ideal = 120f
            // Worked example: at 1080 px wide and density 3, 32dp is 96 px and 120dp is 360 px, so
            // 984 / 360 = 2.73, which truncates to 2 columns.
            val width = resources.displayMetrics.widthPixels.toFloat() - dpToPx(requireContext(), 32f)
            layoutManager = GridLayoutManager(requireContext(), (width / dpToPx(requireContext(), ideal)).toInt(), RecyclerView.VERTICAL, false)
            requireView()
                .findViewById<RecyclerView>(R.id.recycler_view)
                .layoutManager = layoutManager
            requireView()
                .findViewById<RecyclerView>(R.id.recycler_view)
                .setHasFixedSize(true)
            adapter = Adapter(requireContext(), elementDataB, this)
            requireView()
                .findViewById<RecyclerView>(R.id.recycler_view)
                .adapter = adapter
        }
    }

    /**
     * The collectionId parameter comes from the tapped holder, not from the fragment's own field.
     * An id the repository does not know throws NoSuchElementException.
     */
    override fun onItemClick(collectionId: String, itemId: String) {
        val skinsSetDetails = skinsSetsRepository.find(collectionId)
            ?: throw NoSuchElementException(collectionId)
        // Access starts as granted, so non-premium collections skip the billing check. A premium
        // set needs an active subscription or a purchased list that contains its sku.
        var hasPremiumAccess = true
        if (skinsSetDetails.premium) {
            hasPremiumAccess = billingProvider.isSubscriber()
                               || (billingProvider
                    .getPurchasedItemList()
                    .contains(skinsSetDetails.sku))
        }

        if (hasPremiumAccess) {
            val bundle = Bundle()
            bundle.putString(KEY_COLLECTION_ID, collectionId)
            bundle.putString(KEY_ITEM_ID, itemId)
            // The host receives the action "click_overlay" with both ids under the public
            // KEY_COLLECTION_ID and KEY_ITEM_ID keys.
            callback.onActionPerformed("click_overlay", bundle)
            // This pops the back stack of the parent fragment's manager, closing the screen that
            // hosts this grid; with no parent fragment nothing is popped.
            parentFragment?.requireFragmentManager()?.popBackStack()
        } else {
            val dialog = SkinSetPremiumDialog.newInstance(R.id.rc_premium_dialog, collectionId)
            dialog.show(requireFragmentManager(), SkinSetPremiumDialog::class.java.name)
        }
    }

    /**
     * Converts density-independent pixels to physical pixels using the screen density; for
     * example, 32dp at density 3 gives 96 px.
     */
    private fun dpToPx(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, context.resources.displayMetrics)
    }

    companion object {
        const val KEY_COLLECTION_ID = "collection_id"
        const val KEY_ITEM_ID = "item_id"
        private const val KEY_ELEMENT_DATA = "element_data"

        /**
         * Building the fragment through this factory is what supplies the arguments that
         * onActivityCreated expects.
         */
        fun newInstance(collectionId: String, elementData: List<DataB>): OverlayCollectionFragment {
            val fragment = OverlayCollectionFragment()
            val bundle = Bundle()
            bundle.putString(KEY_COLLECTION_ID, collectionId)
            bundle.putSerializable(KEY_ELEMENT_DATA, elementData as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }
}
