/*
 * Feeds a RecyclerView with a journal calendar built from four kinds of Item: month headers, day
 * cells, a today cell and a first-scan card. getItemViewType maps each item class to a number.
 * onCreateViewHolder inflates the layout for that number, and onBindViewHolder fills the holder
 * from the item at the same position. Callers replace the whole list through updateItems, which
 * diffs the old list against the new one with DiffUtilCallback. Click callbacks are passed in once
 * through the constructor and wired into each holder when it is created, so rebinding never
 * reattaches listeners.
 */
package mobi.cylerix.photoweather.features.social.journal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.math.MathUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import mobi.cylerix.commonjava.extensions.supportYear
import mobi.cylerix.commonjava.text.CaseFormat
import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.features.social.FirstScanItemListener
import mobi.cylerix.photoweather.features.social.journal.data.FirstScanItem
import mobi.cylerix.photoweather.features.social.journal.data.Item
import mobi.cylerix.photoweather.features.social.journal.data.MonthItem
import mobi.cylerix.photoweather.features.social.journal.data.SimpleItem
import mobi.cylerix.photoweather.features.social.journal.data.TodayItem
import mobi.cylerix.photoweather.features.social.wsgallery.listeners.ItemClickListener
import mobi.cylerix.photoweather.features.social.wsgallery.listeners.TodayItemClickListener

/**
 * The listeners are stored here and handed to holders at creation. emptyCellClickListener receives
 * the date of a day cell that has no photo.
 */
class JournalAdapter(private val context: Context,
                     private val itemClickListener: ItemClickListener,
                     private val emptyCellClickListener: ((Date) -> Unit),
                     private val todayItemClickListener: TodayItemClickListener,
                     private val firstScanClickListener: FirstScanItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The only copy of the list the adapter reads. Every position lookup, count and diff uses it,
     * and getItems returns this same mutable list.
     */
    private val elementData = mutableListOf<Item>()

    override fun getItemCount() = elementData.size

    /**
     * These numbers must match the branches in onCreateViewHolder. An Item of any other class gets
     * -1, which reaches the throwing else branch there.
     */
    override fun getItemViewType(position: Int): Int {
        val item = elementData[position]
        return when (item) {
            is MonthItem -> 0
            is SimpleItem -> 1
            is TodayItem -> 2
            is FirstScanItem -> 3
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.photos_group_item, parent, false)
                HeaderItemViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.calendar_simple_item, parent, false)
                SimpleItemViewHolder(view, itemClickListener, emptyCellClickListener)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.photos_add_item, parent, false)
                TodayItemViewHolder(view, todayItemClickListener)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.photos_first_scan, parent, false)
                FirstScanItemViewHolder(view, firstScanClickListener)
            }
            else -> {
                throw Exception()
            }
        }
    }

    /**
     * Branches on the holder class, not the view type. It casts the item at position to the class
     * that holder was created for, so the two mappings must stay in step.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderItemViewHolder -> {
                val item = elementData[position] as MonthItem
                
                // The safe cast means the header only spans all columns under
                // StaggeredGridLayoutManager. With any other layout manager this step is skipped.
                val layoutParams = holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                layoutParams?.apply {
                    isFullSpan = true
                    holder.itemView.layoutParams = this
                }
                
                val calendar = Calendar.getInstance()
                calendar.time = item.date
                
                val now = Date()
                // Drops the year when supportYear of the item date equals that of the current
                // date. The item date then renders as the month name alone, otherwise as the month
                // followed by the year.
                val formatter = if (calendar.time.supportYear == now.supportYear) {
                    SimpleDateFormat("LLLL", Locale.getDefault())
                } else {
                    SimpleDateFormat("LLLL yyyy", Locale.getDefault())
                }

                holder.textView.text = CaseFormat.FIRST_CHAR_UPPER_CASE.format(formatter.format(calendar.time))
            }
            
            is SimpleItemViewHolder -> {
                val item = elementData[position] as SimpleItem
                holder.item = item
                
                val simpleDateFormat = SimpleDateFormat("d", Locale.getDefault())
                val text = simpleDateFormat.format(item.date)
                
                if (item.path != null) {

                    (holder.dimensionRatioContainer.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        // Keeps the height between 9/16 and 16/9 of the width, so extreme photos
                        // don't make tall or flat cells. For example, width 1000 and height 3000
                        // clamps to 1777.7778, giving "1000:1777.7778". Height 400 becomes 562.5.
                        val ratio = MathUtils.clamp(item.height.toFloat(), item.width * 0.5625F, item.width * 1.7777778F)
                        dimensionRatio = "${item.width}:$ratio"
                        holder.dimensionRatioContainer.layoutParams = this
                    }
                    
                    holder.textView.visibility = View.GONE
                    
                    // Only itemType 3 (video) and 2 (gif) get a marker; any other value yields
                    // null. Visibility is settled again below from iconRef.
                    val iconRef: Int? = if (item.itemType != null) {
                        holder.icon.visibility = View.VISIBLE
                        when (item.itemType) {
                            3 -> {
                                // video
                                R.drawable.video_marker
                            }
                            2 -> {
                                // gif
                                R.drawable.gif_marker_filled
                            }
                            else -> {
                                null
                            }
                        }
                    } else {
                        null
                    }
                    
                    if (iconRef != null) {
                        holder.icon.visibility = View.VISIBLE
                        holder.icon.setColorFilter(context.resources.getColor(R.color.blue_500))
                        holder.icon.setImageResource(iconRef)
                    } else {
                        holder.icon.visibility = View.GONE
                    }

                    // Loads the photo without memory or disk caching. thumbnail(0.1F) first shows
                    // a copy at a tenth of the size while the full image loads.
                    Glide.with(holder.imageView)
                        .asBitmap()
                        .load(item.path)
                        .apply(
                            RequestOptions
                                .skipMemoryCacheOf(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                        )
                        .thumbnail(0.1F)
                        .into(holder.imageView)
                } else {
                    (holder.dimensionRatioContainer.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        dimensionRatio = "1:1"

                        holder.dimensionRatioContainer.layoutParams = this
                    }

                    holder.textView.visibility = View.VISIBLE
                    holder.icon.visibility = View.VISIBLE

                    holder.icon.setColorFilter(context.resources.getColor(R.color.grey_400))
                    holder.icon.setImageResource(R.drawable.ic_add_black_24dp)

                    // Cancels any load still pending for this recycled view, so a photo requested
                    // for an earlier item cannot land in this empty cell afterwards.
                    Glide.with(holder.imageView).clear(holder.imageView)
                    holder.imageView.setImageBitmap(null)
                }
                
                holder.textView.text = text
            }
            
            is FirstScanItemViewHolder -> {
                val layoutParams = holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                layoutParams?.apply {
                    isFullSpan = true
                    holder.itemView.layoutParams = this
                }
            }
        }

    }
    
    private fun getWidth(item: RecyclerView.ViewHolder): Int {
        return item.itemView.context.resources.displayMetrics.widthPixels
    }
    
    /**
     * The diff is computed between the current contents and newElementList before elementData is
     * replaced with a copy of the new items.
     */
    fun updateItems(newElementList: List<Item>) {
        val result = DiffUtil.calculateDiff(DiffUtilCallback(elementData, newElementList))

        result.dispatchUpdatesTo(this)
        elementData.clear()
        elementData.addAll(newElementList)
    }

    fun getItems() = elementData

    class HeaderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.text_view)
    }

    /**
     * item is lateinit and only set in onBindViewHolder, so the click handler needs a bind to have
     * happened before any click.
     */
    class SimpleItemViewHolder(itemView: View, itemClickListener: ItemClickListener? = null, emptyCellClickListener: (Date) -> Unit) : RecyclerView.ViewHolder(itemView) {
        lateinit var item: SimpleItem

        val dimensionRatioContainer: View = itemView.findViewById(R.id.dimension_ratio_container)
        val textView: TextView = itemView.findViewById(R.id.text_view)
        val imageView: ImageView = itemView.findViewById(air.byss.mobi.instaweatherfree.R.id.image_view)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A cell without a path reports its date to the empty-cell callback. A cell
                    // with a path sends the path to itemClickListener, and that call is skipped
                    // when the listener is null.
                    if (item.path == null) {
                        emptyCellClickListener(item.date)
                    }
                    item.path?.let { path ->
                        itemClickListener?.onItemClick(path)
                    }
                }
            })
        }
    }

    class TodayItemViewHolder(itemView: View, todayItemClickListener: TodayItemClickListener? = null) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(View.OnClickListener { todayItemClickListener?.onTodayItemClick() })
        }
    }
    
    /**
     * Expects the inflated layout to contain close_button and apply_button. Each button forwards
     * to its own listener method, and nothing happens if the listener is null.
     */
    class FirstScanItemViewHolder(itemView: View, listener: FirstScanItemListener?) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<View>(R.id.close_button).setOnClickListener(View.OnClickListener { listener?.onCloseClick() })
            itemView.findViewById<View>(R.id.apply_button).setOnClickListener(View.OnClickListener { listener?.onApplyClick() })
        }
    }

    
    class DiffUtilCallback(private val oldData: List<Item>, private val newData: List<Item>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldData.size
        }
        override fun getNewListSize(): Int {
            return newData.size
        }

        /**
         * Every old position counts as the same item as any new position. Differences are
         * therefore judged only by areContentsTheSame, which uses equals on the items.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition] == newData[newItemPosition]
        }
    }
}
