package air.byss.mobi.instaweatherfree.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start command: runs AppSession in Robolectric's sandbox and ends the JVM. */
public final class LaunchMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure f : result.getFailures())
            System.err.println(f.getTrace());
        System.out.println(result.wasSuccessful() ? "app session ok; see target/launch/" : "app session FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
