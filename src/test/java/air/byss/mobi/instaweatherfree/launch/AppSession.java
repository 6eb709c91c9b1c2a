/*
 * Runs a scripted session and records each step. System properties choose the output folder, the
 * place and the picture, and the app starts against the test server. After each wait, the screen
 * is logged and drawn: first at start, then after the Photo button. The log is written to
 * session.txt in the output folder and also printed.
 */
package air.byss.mobi.instaweatherfree.launch;

import air.byss.mobi.instaweatherfree.R;
import air.byss.mobi.instaweatherfree.shadows.ShadowPictureCamera;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import air.byss.mobi.instaweatherfree.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (the launcher from the manifest, through the app's Application),
 * prints each screen's view tree and writes a PNG of it. The place is -Dlaunch.location=LAT,LON;
 * the camera's picture is the JPEG file -Dlaunch.picture=PATH (a plain gradient when none is given),
 * taken with the Photo button after the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppSession {

    @Test
    public void launch() throws Exception {
        // launch.out defaults to target/launch, and mkdirs creates the folder when it is missing.
        File outDir = new File(System.getProperty("launch.out", "target/launch"));
        outDir.mkdirs();
        // The place is "LAT,LON" and each half is trimmed, so "52.2, 21.0" also parses; a value
        // without a comma fails at place[1].
        String[] place = System.getProperty("launch.location", "52.2297,21.0122").split(",");
        AppDriver.startServer();
        AppDriver.prepareHost(Double.parseDouble(place[0].trim()), Double.parseDouble(place[1].trim()));

        String picture = System.getProperty("launch.picture", "");
        // An empty launch.picture falls back to the generated gradient; either way, the bytes go
        // to the camera shadow before the app starts.
        ShadowPictureCamera.setPicture(picture.isEmpty() ? gradientJpeg() : Files.readAllBytes(new File(picture).toPath()));

        Activity activity = AppDriver.launch();
        // The condition never holds, so each such wait runs its full 3 s and lets the screen
        // settle.
        AppDriver.settle(() -> false, 3000);
        StringBuilder log = new StringBuilder();
        View root = activity.getWindow().getDecorView();
        // The first screen is named after whichever activity class the launcher opened.
        screen("01-" + activity.getClass().getSimpleName(), root, outDir, log);

        activity.findViewById(R.id.btnTakePhoto).performClick();
        AppDriver.settle(() -> false, 3000);
        screen("02-photo-taken", root, outDir, log);
        Files.write(new File(outDir, "session.txt").toPath(), log.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(log);
    }

    /**
     * Each screen adds a header line and its view tree to the log, and writes a PNG of the same
     * name to the output folder.
     */
    private static void screen(String name, View root, File outDir, StringBuilder log) throws Exception {
        log.append("== ").append(name).append('\n');
        AppDriver.dump(root, 0, log);
        AppDriver.draw(root, new File(outDir, name + ".png"));
    }

    private static byte[] gradientJpeg() {
        // Builds a 640 × 480 vertical gradient from a mid blue at the top to a pale blue at the
        // bottom, compressed as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, 480, Color.rgb(70, 130, 200), Color.rgb(200, 220, 240), Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, 640, 480, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
