/*
 * Hosts the settings screen: it ties the app-wide network and location managers to this activity's
 * lifecycle, sets a toolbar with an up arrow and places the settings fragment under a fixed tag.
 * That tag is how back handling and dialog results find the fragment again. On leaving, a fragment
 * that reports changes makes the activity return RESULT_OK and show a wait dialog. A result from
 * the own-hashtag text dialog is forwarded to the fragment.
 */
package mobi.cylerix.photoweather.presentation.ui.activities

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import mobi.cylerix.commonandroid.manager.MyLocationManager
import mobi.cylerix.commonandroid.manager.MyLocationManagerProvider
import mobi.cylerix.commonandroid.manager.MyNetworkManager
import mobi.cylerix.commonandroid.manager.MyNetworkManagerProvider
import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.billing.playstore.BillingActivity
import mobi.cylerix.photoweather.presentation.ui.dialogs.DialogFragmentCallback

class SettingsActivity : BillingActivity(), DialogFragmentCallback
{
    private lateinit var myNetworkManager: MyNetworkManager
    lateinit var myLocationManager: MyLocationManager

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity__settings)

        // Both casts need the application object to implement the provider interfaces, else they
        // throw ClassCastException.
        myNetworkManager = (applicationContext as MyNetworkManagerProvider).getMyNetworkManager()
        myLocationManager = (applicationContext as MyLocationManagerProvider).getMyLocationManager()
        // As lifecycle observers, the managers receive this activity's lifecycle events.
        lifecycle.addObserver(myNetworkManager)
        lifecycle.addObserver(myLocationManager)

        val toolbar: Toolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val fragmentTag = "settings_fragment"
        supportFragmentManager.beginTransaction()
                .replace(com.example.app.R.id.content, SettingsFragment(), fragmentTag)
                .commit()
    }

    override fun onBackPressed()
    {
        // Must match the tag used in onCreate, or the lookup returns null and changes go
        // unreported.
        val fragmentTag = "settings_fragment"
        val settingsFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as SettingsFragment?
        if(settingsFragment?.hasChangeOccured() == true)
        {
            // Set before finishing, so the caller gets RESULT_OK only when the fragment reports a
            // change.
            this.setResult(Activity.RESULT_OK)

            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
            dialogBuilder.setTitle(R.string.please_wait)
            dialogBuilder.setMessage(R.string.settings_applying_changes)
            dialogBuilder.show()
        }
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        return when(item.itemId)
        {
            android.R.id.home ->
            {
                // The up arrow goes through the same change check as the back key.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDialogResult(requestCode: Int,
                                resultCode: Int,
                                data: Bundle?)
    {
        // Only a successful result with data from the own-hashtag picker is handled; a missing
        // "text" value is passed on as an empty string.
        if(requestCode == R.id.rc_own_hashtag_text_picker &&
           resultCode == DialogFragmentCallback.RESULT_OK &&
           data != null)
        {
            val fragmentTag = "settings_fragment"
            val settingsFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as SettingsFragment?
            if(settingsFragment != null)
            {
                val text = data.getString("text")
                settingsFragment.onOwnHashtagTextChanged(text ?: "")
            }
        }
    }
}
