package air.byss.mobi.instaweatherfree.launch;

import android.app.Activity;
import android.view.View;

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
 * prints each screen's view tree and writes a PNG of it. The place is -Dlaunch.location=LAT,LON.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppSession {

    @Test
    public void launch() throws Exception {
        File outDir = new File(System.getProperty("launch.out", "target/launch"));
        outDir.mkdirs();
        String[] place = System.getProperty("launch.location", "52.2297,21.0122").split(",");
        AppDriver.startServer();
        AppDriver.prepareHost(Double.parseDouble(place[0].trim()), Double.parseDouble(place[1].trim()));

        Activity activity = AppDriver.launch();
        AppDriver.settle(() -> false, 3000);
        StringBuilder log = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        View root = activity.getWindow().getDecorView();
        AppDriver.dump(root, 0, log);
        AppDriver.draw(root, new File(outDir, "01-" + activity.getClass().getSimpleName() + ".png"));
        Files.write(new File(outDir, "session.txt").toPath(), log.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(log);
    }
}
