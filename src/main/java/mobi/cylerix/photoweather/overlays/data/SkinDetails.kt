/*
 * Describes a skin read by Gson from JSON, with an id, an optional source and a set of
 * aspect-ratio variants, and picks the variant whose ratio lies nearest a requested "w:h" string.
 * request turns every ratio text into a width/height quotient through parseAspectRatio, then find
 * returns the index of the closest one.
 */
package mobi.cylerix.photoweather.overlays.data

import com.google.gson.annotations.SerializedName

data class SkinDetails(@SerializedName("id") val id: String,
                       @SerializedName("src") val src: String?,
                       @SerializedName("aspect_ratios") var variantAspectRatioArray: Array<VariantAspectRatio>
) {

    /**
     * Example: "4:5" gives 0.8, and variants "1:1" and "9:16" give 1.0 and 0.5625, with
     * differences 0.2 and 0.2375, so the "1:1" variant is returned.
     */
    fun request(ratio: String) : VariantAspectRatio {
        val ratioFloatArray: FloatArray = parseAspectRatio(ratio)
        val requestedRatio: Float = ratioFloatArray[0] / ratioFloatArray[1]
        val variantRatioList : ArrayList<Float> = arrayListOf()
        for (variant in variantAspectRatioArray) {
            val ratioArray: FloatArray = parseAspectRatio(variant.name)
            val variantRatio: Float = ratioArray[0] / ratioArray[1]
            variantRatioList.add(variantRatio)
        }
        val bestMatchVariantIndex = find(requestedRatio, variantRatioList)
        return variantAspectRatioArray[bestMatchVariantIndex]
    }

    /**
     * Linear scan for the smallest absolute difference; the strict comparison keeps the earliest
     * index on ties, and an empty list fails at numberList[0].
     */
    private fun find(expectedValue: Float, numberList: List<Float>): Int {
        var returnIndex = 0;
        var diff = Math.abs(numberList[0] - expectedValue)
        for (i in 1 until numberList.size) {
            val newDiff: Float = Math.abs(numberList[i] - expectedValue)
            if (newDiff < diff) {
                // this index is better
                diff = newDiff
                returnIndex = i
            }
        }
        return returnIndex
    }

    /**
     * Parse some text into floats.
     *
     * @param text their ratio
     * @return FloatArray
     */
    internal fun parseAspectRatio(text: String) : FloatArray{
        // Fewer than two pieces throws an index error, and non-numeric pieces throw
        // NumberFormatException.
        val ratioArray : List<String> = text.split(":").dropLastWhile({ it.isEmpty() })
        return floatArrayOf(ratioArray[0].toFloat(), ratioArray[1].toFloat())
    }
}
