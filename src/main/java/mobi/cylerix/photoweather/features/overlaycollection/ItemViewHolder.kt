/*
 * Holds one grid cell's image, label and favourite icon, and forwards a click on the whole cell to
 * the listener together with the collection and item ids that the binding code stored in the
 * holder.
 */
package mobi.cylerix.photoweather.features.overlaycollection

import air.byss.mobi.instaweatherfree.R

import android.view.View
import android.widget.ImageView

class ItemViewHolder(view: View, itemClickListener: OnItemClickListener) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    lateinit var collectionId: String
    lateinit var itemId: String
    val imageView = itemView.findViewById<android.widget.ImageView>(R.id.image_view)
    val textView = itemView.findViewById<android.widget.TextView>(mobi.cylerix.photoweather.R.id.text_view)
    val favoriteCheckBox = itemView.findViewById<ImageView>(mobi.cylerix.photoweather.R.id.favorite_check_box)

    init {
        // collectionId and itemId are read when the click happens, so they must be assigned during
        // binding; otherwise the click throws for an uninitialised property.
        itemView.setOnClickListener { itemClickListener.onItemClick(collectionId, itemId) }
    }
}
