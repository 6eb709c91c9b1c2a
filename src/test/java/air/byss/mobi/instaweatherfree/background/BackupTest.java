package air.byss.mobi.instaweatherfree.background;

import static org.junit.Assert.assertArrayEquals;

import android.app.backup.BackupAgentHelper;

import java.lang.reflect.Field;
import java.util.Map;

import air.byss.mobi.instaweatherfree.AppTestBase;
import mobi.cylerix.instaweather.backup.ApplicationBackupAgent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The system builds the manifest's backup agent; its helper backs up the purchases file. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest extends AppTestBase {

    @Test
    public void agentBacksUpThePurchasesPreferences() throws Exception {
        ApplicationBackupAgent agent = Robolectric.setupBackupAgent(ApplicationBackupAgent.class);

        // Robolectric runs the helpers' native file backup as a no-op, so the registered helper is read instead.
        Object helpers = field(field(agent, BackupAgentHelper.class, "mDispatcher"), null, "mHelpers");
        Object helper = ((Map<?, ?>) helpers).get("IAB_SHARED_PREFERENCES_BACKUP_KEY");
        assertArrayEquals(new String[] {"mobi.cylerix.instaweather.managers.IABManager"},
                (String[]) field(helper, null, "mPrefGroups"));
    }

    private static Object field(Object owner, Class<?> cls, String name) throws ReflectiveOperationException {
        Field f = (cls == null ? owner.getClass() : cls).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
