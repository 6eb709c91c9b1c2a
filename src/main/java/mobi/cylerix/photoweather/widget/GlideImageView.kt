/*
 * Image view that, at construction, reads an image source from its XML attributes and has Glide
 * load it into itself. Each constructor funnels into onCreate, which resolves the source, stores
 * it in source and starts the Glide load only when a source was found.
 */
package mobi.cylerix.photoweather.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import mobi.cylerix.photoweather.R

class GlideImageView : AppCompatImageView {

    var source: String? = null

    constructor(context: Context) : super(context) {
        onCreate(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onCreate(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        onCreate(context, attrs, defStyleAttr, 0)
    }

    private fun onCreate(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.GlideImageView, defStyleAttr, defStyleRes)
        // Index 0 is the first attribute of the GlideImageView styleable; when it is absent,
        // source stays null and no load starts.
        if (array.hasValue(0)) {
            array.getString(0)?.let {
                // "@assets/" sources are mapped to the app's asset folder
                source = when {
                    it.startsWith("@assets/") -> {
                        "file:///android_asset/" + it.removePrefix("@assets/")
                    }
                    else -> {
                        it
                    }
                }
            }
        }
        array.recycle()
        if (source != null) {
            Glide
                    .with(this)
                    .load(source)
                    .into(this)
        }
    }

}
