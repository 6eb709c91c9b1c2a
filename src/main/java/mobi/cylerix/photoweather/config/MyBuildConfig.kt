/*
 * Build-time flags and store and subscription identifiers, read as members of one object. The
 * `const val` flags are inlined where they are used, but the plain `val`s are not.
 */
package mobi.cylerix.photoweather.config

object MyBuildConfig {

    const val HierarchyTreeChangeListener_debug = false

    const val OFFLINE_ENABLED = true
    const val ONLINE_ENABLED = true

    const val FORCE_IS_SUBSCRIBER = false


    /////////////////////////////////////////////////////////////////////////////////
    // Stores and Subscriptions
    /////////////////////////////////////////////////////////////////////////////////

    val APPS_STORE = "PLAY_STORE"

    /**
     * Subscription product identifiers for the monthly and yearly plans.
     */
    val SUBS_MONTHLY = "mobi.cylerix.weathershot.monthly"
    val SUBS_YEARLY = "mobi.cylerix.weathershot.yearly"


    // app's public key
    val BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY"

}
