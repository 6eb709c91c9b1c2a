/*
 * Manages photo stickers laid over a container: it builds each sticker view from an attribute map,
 * keeps a view-to-model map and a bottom-to-top z-order stack, and moves, scales and rotates the
 * touched sticker with a transform gesture detector. A sticker's own touch listener picks the
 * target and raises it on the first down of a gesture. The container's listener feeds the
 * transform detector and, on release, writes the view's state back into its model. Dialog results
 * edit or delete text stickers, double-tap duplicates the topmost sticker, and export/import turns
 * the stack into model lists and back.
 */
package mobi.cylerix.photoweather.fragments.stickers

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.math.MathUtils
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.example.app.JsonLayoutInflater
import com.example.app.parsers.ImageViewParser
import com.example.app.parsers.TextViewParser
import com.example.app.value.Layout
import com.examples.imageloaderlibrary.ImageLoader
import com.examples.imageloaderlibrary.imagesource.AssetImageSource
import com.examples.imageloaderlibrary.imagesource.TextImageSource
import com.examples.imageloaderlibrary.task.ImageLoadingOptions
import com.examples.imageloaderlibrary.util.ImageSize
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Stack

import kotlin.math.min

import mobi.cylerix.commonandroid.util.BundleBuilder
import mobi.cylerix.commonjava.math.MathUtils2
import mobi.cylerix.commonjava.math.Rectangle
import mobi.cylerix.commonjava.math.Vector2
import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.fragments.stickers.model.Sticker
import mobi.cylerix.photoweather.fragments.stickers.model.TextSticker
import mobi.cylerix.photoweather.fragments.stickers.providers.TextProvider
import mobi.cylerix.photoweather.fragments.stickers.touch.Transform
import mobi.cylerix.photoweather.fragments.stickers.touch.TransformGestureDetector
import mobi.cylerix.photoweather.fragments.stickers.touch.TransformGestureDetectorImpl
import mobi.cylerix.photoweather.presentation.ui.dialogs.DialogFragmentCallback
import mobi.cylerix.photoweather.tools.snapseed.GestureDetectorAdapter
import mobi.cylerix.photoweather.tools.snapseed.OnTapGestureListenerAdapter
import mobi.cylerix.photoweather.util.ViewUtils

class StickerManager(
        internal val fragmentActivity: FragmentActivity,
        private val container: ViewGroup
)
        : DialogFragmentCallback
{
	companion object {
		val gson: Gson = GsonBuilder().create()
	}

	// Model for every live sticker view; removeView, removeAll, the dialog handlers and
	// exportState rely on each stacked view having an entry here, since getValue throws otherwise.
	internal val instantiatedViewMap = mutableMapOf<View, Sticker>()
	// Scratch rectangle reused by every getHitRect call, so its contents are only valid right
	// after the call that filled it.
	private val hitRect = Rect()
	var interceptTouchEvent = true

	private val selectedViewList = mutableListOf<View>()
	// Z-order of sticker views: index 0 is drawn lowest and the last element is on top, matching
	// bringToFront and push order.
	internal val stack = Stack<View>()

	private val layoutInflater = JsonLayoutInflater().apply {
		register("TextView", TextViewParser())
		register("ImageView", ImageViewParser())
	}

	private val textProvider = TextProvider(fragmentActivity)

	// Trash drop tolerance of 12dp in pixels, e.g. 36 px on a 3.0 density screen.
	private val trashSensitive = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, fragmentActivity.resources.displayMetrics)

	// Returns false so the down is not consumed here and can still reach the container's listener,
	// which then works on the target chosen here.
	private val stickerTouchListener = View.OnTouchListener { view, event ->
		when (event.action and MotionEvent.ACTION_MASK) {
			MotionEvent.ACTION_DOWN -> {
				if (firstBringToFront) {
					view.bringToFront()
					// Moves the view to the top of the stack so it matches the drawing order; the
					// view must already be in the stack, or indexOf gives -1 and removeAt throws.
					stack.push(stack.removeAt(stack.indexOf(view)))
					target = view
					// Syncs the detector with the view so the gesture starts from the sticker's
					// current pose instead of jumping.
					reset(view)
					// Cleared so later downs in the same gesture, such as a second finger, do not
					// pick another target; reset on up or cancel.
					firstBringToFront = false
				}
			}
		}
		false
	}

	// Sticker being transformed; null when none is picked or after it was removed.
	var target: View? = null

	private var firstBringToFront = true

	private var transformGestureDetector = TransformGestureDetectorImpl(fragmentActivity, object : TransformGestureDetector.OnTransformGestureListener {
		override fun onTransformBegin(): Boolean {
			System.out.println("StickerManager.onTransformBegin")

			// The trash is faded in only when a sticker is being dragged.
			if (null != target) {
				val trash = container.findViewById<View>(R.id.trash)
				val duration = trash.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
				ObjectAnimator.ofFloat(trash, "alpha", 0.0f, 1.0f).setDuration(duration).start()
			}

			return true
		}

		override fun onTransform(transform: Transform, pointerCoordsList: List<Vector2>): Boolean {
			System.out.println("StickerManager.onTransform")
			target?.let {
				val trash = container.findViewById<View>(R.id.trash)
				val pos = transform.position
				val scale = transform.scale
				val rotation = transform.rotation.z
				// Measured before this call moves or scales the view, so the finger test below
				// uses the previous frame's hit size.
				it.getHitRect(hitRect)
				val container = it.parent as ViewGroup

				// Bounds run from half the view's unscaled width before the parent's left edge to half a
				// width before its right edge.
				it.x = MathUtils.clamp(pos.x, -it.width / 2.0f, container.width - it.width / 2.0f)
				// Example: a 1000 px wide container and a 200 px wide view let x range from -100
				// to 900; y follows the same rule with heights.
				it.y = MathUtils.clamp(pos.y, -it.height / 2.0f, container.height - it.height / 2.0f)

				// Rotation goes through MathUtils2.roundToNearestMultiple with a 90-degree step
				// and 2.0 as the last argument.
				it.rotation = MathUtils2.roundToNearestMultiple(rotation, 90.0f, 2.0f)

				run {
					// Scale is kept between a quarter and four times the original size on each
					// axis.
					it.scaleX = MathUtils.clamp(scale.x, 0.25f, 4.0f)
					it.scaleY = MathUtils.clamp(scale.y, 0.25f, 4.0f)
				}

				var fingerAboveTrashCan = false

				// A finger counts as over the trash when it lies within the sticker's hit width
				// and height of the trash pivot point.
				for (p in pointerCoordsList) {
					if (MathUtils2.isClose(p.x, trash.x + trash.pivotX, hitRect.width().toFloat())) {
						if (MathUtils2.isClose(p.y, trash.y + trash.pivotY, hitRect.height().toFloat())) {
							fingerAboveTrashCan = true
							break
						}
					}
				}

				// Deleting needs both the sticker's pivot within trashSensitive of the trash pivot
				// and a finger over the trash, so a sticker only dropped near the trash survives.
				if (MathUtils2.isClose(it.x + it.pivotX, trash.x + trash.pivotX, trashSensitive)) {
					if (MathUtils2.isClose(it.y + it.pivotY, trash.y + trash.pivotY, trashSensitive)) {
						if (fingerAboveTrashCan) {
							removeView(it)
						}
					}
				}

				return true
			}

			// With no target the result depends only on interceptTouchEvent.
			return interceptTouchEvent
		}

		override fun onTransformEnd() {
			System.out.println("StickerManager.onTransformEnd")
			val trash = container.findViewById<View>(R.id.trash)
			val duration = trash.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
			// Fades from the current alpha, so a half-finished fade-in does not jump to full
			// opacity first.
			ObjectAnimator.ofFloat(trash, "alpha", trash.alpha, 0.0f).setDuration(duration).start()
		}
	})

	private var gestureDetectorAdapter = GestureDetectorAdapter(fragmentActivity)

	init {
		container.setOnTouchListener { view, event ->
			when (event.action and MotionEvent.ACTION_MASK) {
				MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
					target?.let {
						// Re-syncs the detector with the final pose before the next gesture.
						reset(it)

						instantiatedViewMap.getValue(it).let { model ->
							val container = it.parent as ViewGroup
							// Example: container 1000 px, view 200 px, x = 450 gives 450 / 900 =
							// 0.5; exportState later overwrites both biases with a centre-based
							// ratio.
							model.horizontalBias = it.x / (container.width - it.width / 2.0f)
							model.verticalBias = it.y / (container.height - it.height / 2.0f)
							model.rotation = it.rotation
							model.scale.x = it.scaleX
							model.scale.y = it.scaleY
						}
					}
					// Lets the next down raise and pick a sticker again.
					firstBringToFront = true
				}
			}

			// The detector is called first, so it sees every event even when interception is off;
			// only intercepted events go on to the tap and press listeners.
			val intercept = transformGestureDetector.onTouchEvent(event) && interceptTouchEvent

			if (intercept) {
				gestureDetectorAdapter.onTouchEvent(event)
			}

			intercept
		}

		gestureDetectorAdapter.addPressGestureListener(StickerPressListener(this))
		gestureDetectorAdapter.addTapGestureListener(object : OnTapGestureListenerAdapter() {
			override fun onDoubleTap(e: MotionEvent) {
				super.onDoubleTap(e)
				if (!stack.isEmpty()) {
					val topMostView = stack.lastElement()!!
					if (ViewUtils.isViewInBounds(topMostView, e.rawX.toInt(), e.rawY.toInt())) {
						// The copy gets the same attributes, which may include "id", so the
						// original takes a fresh id and the two views do not share one.
						topMostView.id = View.generateViewId()
						duplicate(instantiatedViewMap.getValue(topMostView))
					}
				}
			}

		})
		// Turns on long press, confirmed single tap and double tap in the adapter.
		gestureDetectorAdapter.loadArguments(BundleBuilder().putBoolean("long_press_enabled", true).putBoolean("single_tap_confirmed_enabled", true).putBoolean("double_tap_enabled", true).build())
	}

	override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
		when(requestCode) {
			R.id.rc_edit_text_sticker -> {
				if (mobi.cylerix.photoweather.presentation.ui.dialogs.DialogFragmentCallback.RESULT_OK == resultCode) {
					data?.let { bundle ->
						val v = container.findViewById<TextView>(bundle.getInt("id"))
						v?.let {
							val newText = bundle.getString("text")
							// Dropping the provider key keeps the typed text from being replaced
							// by provider text when the sticker is inflated again; getValue throws
							// if the view is not a sticker.
							instantiatedViewMap.getValue(v).attributes.remove("textProvider")
							instantiatedViewMap.getValue(v).attributes["text"] = newText ?: ""
							(v as TextView).text = newText
						}
					}
			}
			}

			256 -> {
				if (mobi.cylerix.photoweather.presentation.ui.dialogs.DialogFragmentCallback.RESULT_OK == resultCode) {
					data?.let {
						val id = it.getInt("id", -1)
						val text = it.getString("text")
						if (text != null && text.isNotEmpty()) {
							// Here "id" is a stack index, not a view id; a missing id gives -1,
							// which the stack lookup rejects with an exception.
							val v = stack[id]
							instantiatedViewMap.getValue(v).let {
								if(it is TextSticker) {
									it.text = text
								}
							}
							(v as TextView).text = text
						}
						else {
							// a missing or empty text removes the sticker
							val v = stack[id]
							removeView(v)
						}
					}
				}
			}
		}
	}

	// Builds a new model from the attributes alone and places its view at the top of the stack.
	fun createSticker(attributes: Map<String, String>) {
		val model = Sticker().apply {
			this.attributes = attributes
		}
		val view = inflateSticker(model, container, true)
		onAfterCreateView(view, model)
	}


	// Copies layout, rotation, scale and a separate attribute map; the biases are not copied, and
	// the new view goes on top.
	fun duplicate(sticker: Sticker) {
		val model = Sticker().apply {
			layoutId = sticker.layoutId
			rotation = sticker.rotation
			scale = Vector2(sticker.scale)
			attributes = sticker.attributes.toMutableMap()
		}
		val view = inflateSticker(model, container, true)
		onAfterCreateView(view, model)
	}

	// Clears the view from the container, the stack and the map, and drops the target if it was
	// this view.
	fun removeView(view: View) {
		container.removeView(view)
		stack.remove(view)
		instantiatedViewMap.remove(view)
		if(view == target) {
			target = null
		}
	}

	fun deselectAll() {
		val iterator = selectedViewList.iterator()
		while (iterator.hasNext()) {
			iterator.next().isSelected = false
			iterator.remove()
		}
	}

	// Removes entries through the iterator so the map can be changed while it is walked; target is
	// cleared only if at least one sticker existed.
	fun removeAll() {
		val iterator = instantiatedViewMap.entries.iterator()
		while (iterator.hasNext()) {
			val view = iterator.next().key
			container.removeView(view)
			stack.remove(view)
			iterator.remove()
			target = null
		}
	}

	// Views come back in stack order, so the last hit is the topmost sticker under the point;
	// coordinates are truncated to Int.
	fun raycast(x: Float, y: Float): List<View> {
		return stack.filter { ViewUtils.isViewInBounds(it, x.toInt(), y.toInt()) }.toList()
	}

	fun stickerCount(): Int {
		return stack.size
	}

	// The view starts invisible and is attached here, not in inflate; the posted runnable runs
	// after this method returns, when the view is already in the parent.
	private fun inflateSticker(stickerModel: Sticker, parent: ViewGroup, attachToRoot: Boolean): View {
		val view = inflate(stickerModel.attributes, parent, false).apply {
			visibility = View.INVISIBLE

			parent.post(InflateStickerRunnable(this@StickerManager, this, stickerModel, parent))

			if(attachToRoot) {
				parent.addView(this)
			}
		}
		return view
	}

	private fun inflate(attributes: MutableMap<String, String>, parent: ViewGroup, attachToRoot: Boolean): View {
		println("inflate($attributes)")

		// A missing "type" is treated as TextView; any other unknown type throws.
		val view = when(attributes.withDefault { "TextView" }.getValue("type")) {
			"TextView" -> {
				val layout = Layout("TextView", attributes.map {
					Pair(it.key, it.value)
				})
				val view = layoutInflater.inflate(container.context, layout, parent) as TextView

				val textProviderKey = attributes["textProvider"]
				textProviderKey?.let {
					view.text = textProvider.getText(it, attributes)
				}

				// Doubles the text size the parser produced, e.g. 14 px becomes 28 px.
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * 2.0f)

				view
			}
			"ImageView" -> {
				val layout = Layout("ImageView", attributes.map {
					Pair(it.key, it.value)
				})
				val view = (layoutInflater.inflate(container.context, layout, parent) as ImageView).apply {
					// Image stickers fit in a square a fifth of the shorter screen side, e.g. 216
					// px on a 1080x1920 display.
					val sz = min(fragmentActivity.resources.displayMetrics.widthPixels, fragmentActivity.resources.displayMetrics.heightPixels) / 5.0f
					val rect = Rectangle(0.0f, 0.0f, sz, sz)
					// "width" and "height" must be present and numeric; the resulting aspect ratio
					// sets the fitted size used below.
					val aspect = attributes.getValue("width").toFloat() / attributes.getValue("height").toFloat()
					val newrect = Rectangle(0.0f, 0.0f, aspect, 1.0f)

					newrect.fitInside(rect)

					layoutParams.width = newrect.width.toInt()
					layoutParams.height = newrect.height.toInt()

					if(attributes.containsKey("srcProvider")) {
						val srcProvider = attributes.getValue("srcProvider")
						val imageDirPath = textProvider.getText(srcProvider, attributes)
						// Provider images load at original size and skip both memory and disk
						// caches.
						val displayImageOptions = ImageLoadingOptions.Builder().targetSize(ImageSize.ORIGINAL).skipMemoryCache().skipDiskCache().build()
						ImageLoader.getInstance().display(AssetImageSource(container.context.resources.assets, imageDirPath), displayImageOptions, this, container.context.resources)
					}
					else {
						val src = attributes["src"]
						val textEmoji = attributes["text"]
						if (null != src) {
							Glide.with(this).load("file:///android_asset/$src").into(this)
						} else if (null != textEmoji) {
							// Emoji text is drawn with one of two bundled emoji fonts picked by
							// API level; without src or text nothing is loaded.
							val typeface: Typeface? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								ResourcesCompat.getFont(fragmentActivity, R.font.noto_color_emoji)
							} else {
								ResourcesCompat.getFont(fragmentActivity, R.font.emojione_android)
							}

							val textImageSource = TextImageSource(textEmoji, textEmoji, 256.0f, typeface)

							val displayImageOptions = ImageLoadingOptions.Builder().skipMemoryCache().skipDiskCache().config(Bitmap.Config.ARGB_8888).build()

							ImageLoader.getInstance().display(textImageSource, displayImageOptions, this, this.resources)
						}
					}


				}

				view
			}
			else -> {
				throw java.lang.Exception("Type ${attributes["type"]} is not supported")
			}
		}

		// Uses the "id" attribute when present, otherwise a fresh generated id; a non-numeric id
		// throws.
		view.id = attributes.withDefault { View.generateViewId().toString() }.getValue("id").toInt()

		println("inflate $attributes")

		if(attachToRoot) {
			parent.addView(view)
		}

		return view
	}

	// Registers the view as a sticker: model lookup, top of z-order and the touch listener that
	// raises it.
	private fun onAfterCreateView(view: View, sticker: Sticker) {
		instantiatedViewMap[view] = sticker
		stack.push(view)

		view.setOnTouchListener(stickerTouchListener)

		if(sticker is TextSticker) {
			val tv = view.findViewById<TextView>(R.id.text)
			tv.text = sticker.text
		}
	}

	// Places the view so the pivot fraction of its hit rect lands on position; e.g. pivot (0.5,
	// 0.5), hit rect 200x100 and position (500, 300) give x = 400, y = 250.
	internal fun setPosition(view: View, position: Vector2, pivot: Vector2) {
		view.getHitRect(hitRect)
		view.x = position.x - pivot.x * hitRect.width()
		view.y = position.y - pivot.y * hitRect.height()
	}

	private fun getPosition(view: View, pivot: Vector2): Vector2 {
		view.getHitRect(hitRect)
		return Vector2(hitRect.left + pivot.x * hitRect.width(), hitRect.top + pivot.y * hitRect.height())
	}

	// Copies the view's position, rotation and scale into the detector's transform.
	internal fun reset(view: View) {
		this.transformGestureDetector.transform.position.x = view.x
		this.transformGestureDetector.transform.position.y = view.y
		this.transformGestureDetector.transform.rotation.z = view.rotation
		this.transformGestureDetector.transform.scale.x = view.scaleX
		this.transformGestureDetector.transform.scale.y = view.scaleY
	}

	fun exportState(): List<Sticker> {
		instantiatedViewMap.forEach {
			var v = getPosition(it.key, Vector2(0.5f, 0.5f))
			val parent = it.key.parent as ViewGroup
			// Biases become the hit-rect centre as a fraction of the parent, e.g. centre (540,
			// 960) in 1080x1920 gives 0.5 and 0.5; the view must still be attached.
			v = Vector2(v.x / parent.width, v.y / parent.height)

			it.value.horizontalBias = v.x
			it.value.verticalBias = v.y
		}

		val json = mutableListOf<Sticker>()
		// Output follows the stack, bottom sticker first.
		for (entry in stack) {
			json.add(instantiatedViewMap.getValue(entry))
		}
		return json
	}

	fun importSavedState(data: List<Sticker>) {
		// Stickers are inflated in list order, so the last one ends on top, matching the
		// exportState order.
		data.forEach {
			val view = inflateSticker(it, container, true)
			onAfterCreateView(view, it)
		}
	}
}
