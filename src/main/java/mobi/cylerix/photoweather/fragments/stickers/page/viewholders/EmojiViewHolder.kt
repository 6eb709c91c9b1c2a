/*
 * Holds one emoji cell of a sticker page list, keeping its image view and reporting taps on the
 * whole cell to the listener.
 */
package mobi.cylerix.photoweather.fragments.stickers.page.viewholders

import air.byss.mobi.instaweatherfree.R
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import mobi.cylerix.photoweather.fragments.stickers.page.ItemClickListener

class EmojiViewHolder(view : View,
                      itemClickListener: ItemClickListener) : RecyclerView.ViewHolder(view)
{
    val imageView: ImageView

    init
    {
        imageView = itemView.findViewById<ImageView>(R.id.image_view)
        // The adapter position is read when the tap happens, not when the cell is bound.
        itemView.setOnClickListener { itemClickListener.onItemClick(adapterPosition) }
    }
}
