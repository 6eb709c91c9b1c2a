/*
 * Keeps a hashtag string in Settings and puts it on the system clipboard. downloadHashtags fetches
 * a JSON document in the background and, when it has a "basic" entry, overwrites the stored
 * hashtags. Later calls to generateHashtags then read that updated value and copy it. Failures in
 * either path are swallowed, so callers never see an exception.
 */
package mobi.cylerix.instaweather.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import mobi.cylerix.instaweather.service.NetworkService;
import mobi.cylerix.instaweather.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class HashTagUtils {

    /**
     * Copying to the clipboard is a side effect of reading the stored value. Callers get the
     * untrimmed string back, while the clipboard receives the trimmed one.
     */
    public static String generateHashtags(final Context context) {
        final String hashtags = Settings.getHashtags();
        copyHashTags(context, hashtags);
        return hashtags;
    }

    public static void copyHashTags(final Context context, final String hashtags) {
        try {
            // ClipData and the content ClipboardManager exist only from API 11, so older devices
            // fall back to the deprecated text clipboard. Any exception, including one from a null
            // hashtags string, is caught, and in that case nothing is copied.
            if (Build.VERSION.SDK_INT > 10) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Hashtags", hashtags.trim());
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(hashtags.trim());
            }
        } catch (final Exception e) {
        }
    }

    public static void downloadHashtags() {
        final AsyncTask<Void, Void, Void> hashtagsAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected final Void doInBackground(Void... params) {
                // A null result stops the task without changing Settings, so the previously stored
                // hashtags remain.
                final JSONObject jsonObject = NetworkService.getJSONFromURL("http://cdn.example/hashtags/instaweather.json",
                                                                            false, "", true, -1);

                if (jsonObject == null || isCancelled()) {
                    return null;
                }

                try {
                    // Only a string "basic" key updates Settings; a JSON document without it is
                    // ignored.
                    if (jsonObject.has("basic")) {
                        Settings.setHashtags(jsonObject.getString("basic"));
                    }
                } catch (final JSONException e) {
                }
                return null;
            }
        };
        // executeOnExecutor is available only from API 11, so older devices use execute().
        if (Build.VERSION.SDK_INT > 10) {
            hashtagsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            hashtagsAsyncTask.execute();
        }
    }
}
