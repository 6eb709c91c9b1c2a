/*
 * Binds the posts supplied by a Firebase database query into a RecyclerView, one PostViewHolder
 * per row. FirebaseRecyclerAdapter hands each Post and its position to onBindViewHolder, which
 * fills in the timestamp, title, message and image. Row clicks go to the listener passed in.
 */
package mobi.cylerix.photoweather.features.whatsnews

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Locale

class WhatsNewAdapter(options: FirebaseRecyclerOptions<Post>, private val listener: OnItemClickListener) : FirebaseRecyclerAdapter<Post, RecyclerView.ViewHolder>(options) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		if (debug) println("WhatsNewAdapter.onCreateViewHolder")

		// Every view type yields the same PostViewHolder, so the value from getItemViewType does
		// not change the layout.
		return when (viewType) {
			HEADER -> PostViewHolder(parent, listener)
			OTHER -> PostViewHolder(parent, listener)
			else -> PostViewHolder(parent, listener)
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, post: Post) {
		if (debug) println("WhatsNewAdapter.onBindViewHolder")

		when (holder) {
			is PostViewHolder -> {
				// Gives the day without a leading zero, a two-digit month and a four-digit year in
				// the device locale; a new formatter is built on each bind.
				val format = SimpleDateFormat("d.MM.yyyy", Locale.getDefault())
				holder.timestamp.text = format.format(post.timestamp)
				holder.title.text = post.title
				holder.message.text = post.message
				Glide.with(holder.imageView).load(post.imageUrl).into(holder.imageView)
			}
		}
	}

	override fun getItemViewType(position: Int): Int = if (position == itemCount) HEADER else OTHER

	/**
	 * Delegates to the Firebase adapter, whose count follows the query's current results.
	 */
	override fun getItemCount(): Int = super.getItemCount()

	companion object {
		const val HEADER = 0
		const val OTHER = 1
		var debug = false
	}
}
