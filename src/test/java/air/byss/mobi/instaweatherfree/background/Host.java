package air.byss.mobi.instaweatherfree.background;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;

import mobi.cylerix.instaweather.settings.Settings;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the background tests set on the host: the pro preference, the network, a camera picture. */
final class Host {

    private Host() {
    }

    /**
     * Writes the preference Settings.isVersionPro reads (and any given boolean flags) and reads the settings
     * again, as a process started afterwards would (Robolectric has run Application.onCreate already).
     */
    static void setPro(String... flags) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = app.getSharedPreferences("InstaWeather", 0).edit().putInt("is_version_pro", 1);
        for (String flag : flags)
            editor.putBoolean(flag, true);
        editor.commit();
        Settings.initializeWithContext(app);
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** A camera JPEG: sky over ground. */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(90, 150, 220));
        canvas.clipRect(0, height / 2, width, height);
        canvas.drawColor(Color.rgb(70, 120, 50));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
