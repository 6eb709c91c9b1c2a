/*
 * Drives the app under Robolectric from outside. startServer points the app's hosts at a local
 * server through the instaweather.hosts system property. prepareHost grants permissions and sets
 * up two cameras and a device location; both are meant to run before launch or start. Those two
 * build activities and run the main looper with settle, which moves the looper clock on in steps
 * while background threads work. The remaining helpers render or list a view tree, write the pro
 * preference and reload Settings, and make JPEG bytes.
 */
package air.byss.mobi.instaweatherfree;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.standin.StandInWeatherServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** Plays the host for the start command and the tests: server, camera, location, launcher. */
public final class AppDriver {

    /**
     * Kept static, so later startServer calls reuse the running server instead of starting
     * another.
     */
    private static StandInWeatherServer server;

    private AppDriver() {
    }

    /** The stand-in server for the program's hosts, started once per JVM. */
    public static void startServer() throws IOException {
        if (server == null)
            server = StandInWeatherServer.start();
        // Set on every call, always to the same base URL once the server is running.
        System.setProperty("instaweather.hosts", server.baseUrl());
    }

    /** Cameras, permissions and the device's location, before the app starts. */
    public static void prepareHost(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Cleared first, so repeated calls always leave id 0 facing back and id 1 facing front.
        // CameraHelper.hasBackCamera and hasFrontCamera then both find a match.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled and both get the same position, stamped with the current
        // time. Whichever provider the app asks then returns this fix.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(location);
        }
    }

    /** Starts the launcher the manifest names, as the system would, and follows it to the next screen. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // Under Robolectric the launcher's startActivity is only recorded, so the next screen is
        // built here by hand. If the launcher started nothing, the launcher itself is returned.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? splash : start(next);
    }

    public static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component. A class name that cannot be found
            // becomes IllegalStateException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible.
            // The condition passed to settle never holds, so it runs the looper for the whole 900
            // ms (3 × 300) to let posted work finish.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            settle(() -> false, 300);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, moving its clock on 100 ms a step, until the condition holds or the
     * time is up; background threads work meanwhile. The time is tripled for slow machines.
     */
    public static boolean settle(BooleanSupplier done, long millis) {
        // With millis 300 the loop runs for 900 ms of real time. Each pass moves the looper clock
        // on 100 ms but sleeps only 10 ms, so the app's delays run out faster than the wall clock.
        long end = System.currentTimeMillis() + 3 * millis;
        do {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean())
                return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The flag is set again and the loop carries on. Every later sleep then throws at
                // once, so the loop spins without pausing until the time is up.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // One last idle runs every task already due before the condition gets its final check.
        ShadowLooper.idleMainLooper();
        return done.getAsBoolean();
    }

    public static void draw(View root, File png) throws IOException {
        // At least 1 × 1, because createBitmap rejects a zero width or height, as in a view not
        // yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void dump(View v, int depth, StringBuilder sb) {
        // A gone view and everything under it are left out; an invisible view is listed and
        // marked.
        if (v.getVisibility() == View.GONE)
            return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry, such as one from View.generateViewId, makes
                // getResourceEntryName throw, so the raw id is written in hex instead.
                sb.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView)
            sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() == View.INVISIBLE)
            sb.append(" (invisible)");
        // Left and top are relative to the parent, e.g. a line reads: TextView id/title text="Hi"
        // [0,48 320x40].
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
    }

    /**
     * The pro version, set by the test alone: writes the preference Settings.isVersionPro reads (and
     * any given boolean flags) and reads the settings again, as a process started afterwards would.
     */
    public static void setPro(String... flags) {
        Application app = RuntimeEnvironment.getApplication();
        // Each extra flag is stored as true. commit() writes synchronously, so the values are on
        // disk before initializeWithContext reloads the settings.
        SharedPreferences.Editor editor = app.getSharedPreferences("InstaWeather", Context.MODE_PRIVATE).edit().putInt("is_version_pro", 1);
        for (String flag : flags)
            editor.putBoolean(flag, true);
        editor.commit();
        Settings.initializeWithContext(app);
    }

    /** A JPEG of one colour, as Bitmap.compress writes it. */
    public static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 is lossy, so decoding these bytes need not give back exactly the colour
        // passed in.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
