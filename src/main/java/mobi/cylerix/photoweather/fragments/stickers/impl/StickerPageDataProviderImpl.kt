/*
 * Supplies sticker pages by parsing JSON files bundled in the app's assets into StickerPageData
 * when they are asked for. A fixed list of Getter objects holds one loader per page: getItem
 * indexes that list and runs the loader, and getCount reports the list size, so page positions
 * follow the list order. Each loader opens its asset files and has Gson turn them into an array of
 * string maps or of Unicode values. It then maps each entry to an item type chosen for that page.
 * Nothing is cached, so every getItem call reads and parses its files again.
 */
package mobi.cylerix.photoweather.fragments.stickers.impl

import android.content.Context

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader

import java.io.InputStreamReader

import mobi.cylerix.commonjava.base.Getter
import mobi.cylerix.commonjava.text.Unicode
import mobi.cylerix.photoweather.fragments.stickers.catalog.StickerPageData
import mobi.cylerix.photoweather.fragments.stickers.catalog.StickerPageDataProvider

/**
 * The context is kept only to reach its assets, and every loader opens paths relative to the
 * assets root.
 */
class StickerPageDataProviderImpl(
    private val context: Context
) : StickerPageDataProvider {
    /**
     * A single default Gson instance is shared by all loaders. No custom adapters are registered,
     * so Unicode entries are filled by Gson's reflective defaults.
     */
    private val gson = GsonBuilder().create()

    /**
     * List order is page order. There are nine loaders here, so getCount returns 9, and inserting
     * a page shifts every later position.
     */
    private val itemList = listOf<Getter<StickerPageData>>(
        object : Getter<StickerPageData> {
            // Expects a JSON array of flat objects whose values are all strings, including numbers
            // such as width and height.
            override fun get(): StickerPageData {
                // The anonymous TypeToken subclass keeps the generic element type at runtime,
                // which a plain class literal would lose to erasure.
                val type = object : TypeToken<Array<Map<String, String>>>() {}.type
                // assets.open throws IOException when the path is absent. The reader uses the
                // platform default charset.
                val jsonReader = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/autumn.json")))
                // use closes the reader even when parsing throws, so a malformed file does not
                // leave the asset stream open.
                val items = jsonReader.use { gson.fromJson<Array<Map<String, String>>>(it, type) }
                // Like every other page, this one passes the title "unknown". Each map-based page
                // passes length 112; only the emoji page passes a different length.
                return StickerPageData(
                    "unknown",
                    items = items.map {
                        // getValue throws NoSuchElementException when src, width or height is
                        // missing, and toInt throws on values like "12.5" or "", so one bad entry
                        // fails the whole page. Example:
                        // {"src":"a.png","width":"120","height":"80"} becomes an item with width
                        // 120 and height 80.
                        AssetImageItemData(
                            it.getValue("src"), it.getValue("width").toInt(), it.getValue("height").toInt())
                    }.toTypedArray(),
                    length = 112
                )
            }
        },
        object : Getter<StickerPageData> {
            override fun get(): StickerPageData {
                val type = object : TypeToken<Array<Map<String, String>>>() {}.type
                // Same parsing and item mapping as the autumn page, applied to a different file.
                val jsonReader = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/back_to_school.json")))
                val items = jsonReader.use { gson.fromJson<Array<Map<String, String>>>(it, type) }
                return StickerPageData(
                    "unknown",
                    items = items.map {
                        AssetImageItemData(
                            it.getValue("src"), it.getValue("width").toInt(), it.getValue("height").toInt())
                    }.toTypedArray(),
                    length = 112
                )
            }
        },
        object : Getter<StickerPageData> {
            override fun get(): StickerPageData {
                val type = object : TypeToken<Array<Map<String, String>>>() {}.type
                val jsonReader = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/summer_2019.json")))
                val items = jsonReader.use { gson.fromJson<Array<Map<String, String>>>(it, type) }
                return StickerPageData(
                    "unknown",
                    items = items.map {
                        AssetImageItemData(
                            it.getValue("src"), it.getValue("width").toInt(), it.getValue("height").toInt())
                    }.toTypedArray(),
                    length = 112
                )
            }
        },
        object : Getter<StickerPageData> {
            override fun get(): StickerPageData {
                val type = object : TypeToken<Array<Map<String, String>>>() {}.type
                val jsonReader = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/popular.json")))
                val items = jsonReader.use { gson.fromJson<Array<Map<String, String>>>(it, type) }
                return StickerPageData(
                    "unknown",
                    items = items.map {
                        // Mixed page: an entry whose type is exactly "ImageView" becomes a
                        // RawImageItemData built from the whole map. Any other type value becomes
                        // a TextViewItemData. An entry with no type key throws.
                        when (it.getValue("type")) {
                            "ImageView" -> RawImageItemData(it)
                            else -> TextViewItemData(it)
                        }
                    }.toTypedArray(),
                    length = 112
                )
            }
        },
        object : Getter<StickerPageData> {
            override fun get(): StickerPageData {
                val type = object : TypeToken<Array<Map<String, String>>>() {}.type
                val jsonReader = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/timestamps.json")))
                val items = jsonReader.use { gson.fromJson<Array<Map<String, String>>>(it, type) }
                return StickerPageData(
                    "unknown",
                    items = items.map {
                        // Every entry becomes a text item, whatever its type field says, and the
                        // full map is handed over unchanged.
                        TextViewItemData(it)
                    }.toTypedArray(),
                    length = 112
                )
            }
        },
        object : Getter<StickerPageData> {
            override fun get(): StickerPageData {
                val type = object : TypeToken<Array<Map<String, String>>>() {}.type
                val jsonReader = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/weather_and_places.json")))
                val items = jsonReader.use { gson.fromJson<Array<Map<String, String>>>(it, type) }
                return StickerPageData(
                    "unknown",
                    items = items.map {
                        TextViewItemData(it)
                    }.toTypedArray(),
                    length = 112
                )
            }
        },
        object : Getter<StickerPageData> {
            override fun get(): StickerPageData {
                val type = object : TypeToken<Array<Map<String, String>>>() {}.type
                val jsonReader = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/weather_graphics.json")))
                val items = jsonReader.use { gson.fromJson<Array<Map<String, String>>>(it, type) }
                return StickerPageData(
                    "unknown",
                    items = items.map {
                        // Uses the same type switch as the popular page, so the same missing-key
                        // failure applies.
                        when (it.getValue("type")) {
                            "ImageView" -> RawImageItemData(it)
                            else -> TextViewItemData(it)
                        }
                    }.toTypedArray(),
                    length = 112
                )
            }
        },
        object : Getter<StickerPageData> {
            override fun get(): StickerPageData {
                val type = object : TypeToken<Array<Map<String, String>>>() {}.type
                val jsonReader = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/image_spring_2018.json")))
                val items = jsonReader.use { gson.fromJson<Array<Map<String, String>>>(it, type) }
                return StickerPageData(
                    "unknown",
                    items = items.map {
                        // Uses the same three-key image mapping as the autumn page.
                        AssetImageItemData(it.getValue("src"),
                            it.getValue("width").toInt(), it.getValue("height").toInt())
                    }.toTypedArray(),
                    length = 112
                )
            }
        },
        object : Getter<StickerPageData> {
            override fun get(): StickerPageData {
                // Eight category files are merged into one page. Each file is read and closed
                // before the next is opened.
                val jsonReaderSmileysAndPeople = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/emoji/Smileys & People.json")))
                // A class literal is enough here because array classes keep their component type
                // at runtime, unlike the generic map arrays above.
                val smileysAndPeople = jsonReaderSmileysAndPeople.use { gson.fromJson<Array<Unicode>>(it, Array<Unicode>::class.java) }

                val jsonReaderAnimalsAndNature = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/emoji/Animals & Nature.json")))
                val animalsAndNature = jsonReaderAnimalsAndNature.use { gson.fromJson<Array<Unicode>>(it, Array<Unicode>::class.java) }

                val jsonReaderFoodAndDrink = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/emoji/Food & Drink.json")))
                val foodAndDrink = jsonReaderFoodAndDrink.use { gson.fromJson<Array<Unicode>>(it, Array<Unicode>::class.java) }

                val jsonReaderTravelAndPlaces = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/emoji/Travel & Places.json")))
                val travelAndPlaces = jsonReaderTravelAndPlaces.use { gson.fromJson<Array<Unicode>>(it, Array<Unicode>::class.java) }

                val jsonReaderActivities = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/emoji/Activities.json")))
                val activities = jsonReaderActivities.use { gson.fromJson<Array<Unicode>>(it, Array<Unicode>::class.java) }

                val jsonReaderObjects = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/emoji/Objects.json")))
                val objects = jsonReaderObjects.use { gson.fromJson<Array<Unicode>>(it, Array<Unicode>::class.java) }

                val jsonReaderSymbols = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/emoji/Symbols.json")))
                val symbols = jsonReaderSymbols.use { gson.fromJson<Array<Unicode>>(it, Array<Unicode>::class.java) }

                val jsonReaderFlags = JsonReader(InputStreamReader(context.assets.open("stickers_catalog/emoji/Flags.json")))
                val flags = jsonReaderFlags.use { gson.fromJson<Array<Unicode>>(it, Array<Unicode>::class.java) }

                // flatten concatenates the arrays in the listed order, so the smileys come first
                // and the flags last. If any one file fails to open or parse, the whole page
                // fails.
                val items = arrayOf(smileysAndPeople, animalsAndNature, foodAndDrink, travelAndPlaces, activities, objects, symbols, flags).flatten()

                // This page passes length 64 where the other pages pass 112.
                return StickerPageData(
                    "unknown",
                    items = items.map {
                        // Each parsed Unicode value is wrapped one to one, keeping the merged
                        // order.
                        UnicodeEmojiItemData(it)
                    }.toTypedArray(),
                    length = 64
                )
            }
        }
    )

    /**
     * Each call runs the loader again, so asking for the same position twice parses the files
     * twice and returns separate objects. A position outside 0 until getCount throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(
        position: Int
    ): StickerPageData =
        itemList[position].get()

    /**
     * The count is the size of the fixed list and never changes after construction.
     */
    override fun getCount(): Int =
        itemList.count()
}
