package air.byss.mobi.instaweatherfree.camera;

import android.app.Activity;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import mobi.cylerix.instaweather.model.ModelFacade;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The camera screen's tests: real JPEG coding, a preview surface, the app started in Warsaw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class CameraScreenTest extends AppTestBase {

    /** Starts the app from the launcher and waits for the place and its weather. */
    protected static Activity launch() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        Activity activity = AppDriver.launch();
        AppDriver.settle(() -> ModelFacade.getLocalizationModel().hasResults()
                && ModelFacade.getWeatherModel().hasResults(), 10000);
        return activity;
    }
}
