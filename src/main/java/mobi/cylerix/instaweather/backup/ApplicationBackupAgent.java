package mobi.cylerix.instaweather.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class ApplicationBackupAgent extends BackupAgentHelper {

    // A key to uniquely identify the set of backup data
    static final String IAB_SHARED_PREFERENCES_BACKUP_KEY = "IAB_SHARED_PREFERENCES_BACKUP_KEY";

    // Allocate a helper and add it to the backup agent
    @Override
    public void onCreate() {
        
        SharedPreferencesBackupHelper iabSharedPreferences = new SharedPreferencesBackupHelper(this, IAB_SHARED_PREFERENCES);
        addHelper(IAB_SHARED_PREFERENCES_BACKUP_KEY, iabSharedPreferences);
    }

    /**
     * This is a SharedPreferences file name, not a class. It must match the file's name, or the
     * helper backs up nothing.
     */
    static final String IAB_SHARED_PREFERENCES = "mobi.cylerix.instaweather.managers.IABManager";
}
