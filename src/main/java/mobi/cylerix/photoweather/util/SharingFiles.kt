package mobi.cylerix.photoweather.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import java.io.File

/**
 * Builds ACTION_SEND chooser intents that pass a file to other apps as a content URI rather than
 * as a raw file path.
 */
object SharingFiles {

    fun share(context: Context, mediaType: String, mediaPath: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mediaType
        }

        // create a content URI based on the FileProvider content source and supplied media path
        val mediaFile = File(mediaPath)
        var mediaUri: Uri? = null
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this provider authority; the error is logged and mediaUri stays null.
            mediaUri = FileProvider.getUriForFile(context,
                    "air.byss.mobi.instaweatherfree.provider", mediaFile)
        } catch (e: IllegalArgumentException) {
            Log.e("File Selector",
                    "The selected file can't be shared: " + mediaFile.path)
        }

        // The read grant only covers URIs carried by the intent, so it is added only when a URI
        // was built.
        if (mediaUri != null) {
            // set the access permission
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // add the file URI and the text to the intent's extras
        intent.apply {
            putExtra(Intent.EXTRA_STREAM, mediaUri)
            putExtra(Intent.EXTRA_TEXT, text)
        }

        // createChooser shows the app picker every time instead of reusing a remembered default
        // app.
        context.startActivity(Intent.createChooser(intent, "Share to"))
    }

    fun share(fragment: Fragment, mediaType: String, mediaPath: String, text: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mediaType
        }

        // create a content URI based on the FileProvider content source and supplied media path
        val mediaFile = File(mediaPath)
        var mediaUri: Uri? = null
        try {
            mediaUri = FileProvider.getUriForFile(fragment.context!!,
                    "air.byss.mobi.instaweatherfree.provider", mediaFile)
        } catch (e: IllegalArgumentException) {
            Log.e("File Selector",
                    "The selected file can't be shared: " + mediaFile.path)
        }

        if (mediaUri != null) {
            // set the access permission
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // add the file URI and the text to the intent's extras
        intent.apply {
            putExtra(Intent.EXTRA_STREAM, mediaUri)
            putExtra(Intent.EXTRA_TEXT, text)
        }

        // The chooser result is delivered to this fragment's onActivityResult with requestCode.
        fragment.startActivityForResult(
                Intent.createChooser(intent, "Share to"),
                requestCode
        )
    }

    fun share(activity: Activity, mediaType: String, mediaPath: String, text: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mediaType
        }

        // create a content URI based on the FileProvider content source and supplied media path
        val mediaFile = File(mediaPath)
        var mediaUri: Uri? = null
        try {
            mediaUri = FileProvider.getUriForFile(activity,
                    "air.byss.mobi.instaweatherfree.provider", mediaFile)
        } catch (e: IllegalArgumentException) {
            Log.e("File Selector",
                    "The selected file can't be shared: " + mediaFile.path)
        }

        // Unlike the other overloads, nothing is started when no URI could be built.
        if (mediaUri != null) {
            // set the access permission and add the file URI to the intent's extras
            intent.apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_STREAM, mediaUri)
                putExtra(Intent.EXTRA_TEXT, text)
            }

            activity.startActivityForResult(
                    Intent.createChooser(intent, "Share to"),
                    requestCode
            )
        }
    }

}
