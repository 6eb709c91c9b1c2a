/*
 * Inflates one list row from holder_whats_new_post_elements into the given parent without
 * attaching it, and finds its title, message and image views once so a RecyclerView adapter can
 * fill them on each bind.
 */
package mobi.cylerix.photoweather.features.whatsnewspostelements

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.widget.RecyclerView

import air.byss.mobi.instaweatherfree.R

class PostElementViewHolder(
        parent: ViewGroup
) : RecyclerView.ViewHolder(LayoutInflater
        .from(parent.context)
        .inflate(
                R.layout.holder_whats_new_post_elements,
                parent,
                false)) {

    val title: TextView = itemView.findViewById(R.id.title)
    val message: TextView = itemView.findViewById(R.id.message)
    val imageView: ImageView = itemView.findViewById(air.byss.mobi.instaweatherfree.R.id.image_view)
}
