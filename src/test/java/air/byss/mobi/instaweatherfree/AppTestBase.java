package air.byss.mobi.instaweatherfree;

import java.lang.reflect.Method;

import org.junit.After;

/**
 * Robolectric builds the app's Application for every test in one JVM; Parse keeps its
 * initialization in static state, so it is undone after each test as a new process would have it.
 */
public abstract class AppTestBase {

    @After
    public void endProcess() throws Exception {
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }
}
