/*
 * Runs an ExecuteOfflineActionCommand with the given Context on a background thread and returns no
 * result.
 */
package mobi.cylerix.instaweather.tasks;

import android.content.Context;

import mobi.cylerix.instaweather.commands.ExecuteOfflineActionCommand;

public class ExecuteOfflineActionTask extends AbstractTask<Void, Void, Void> {

	private Context mContext;

	public ExecuteOfflineActionTask(Context context) {
		super();
		mContext = context;
	}

	@Override
	protected Void executeCommand() {
		ExecuteOfflineActionCommand command = new ExecuteOfflineActionCommand(mContext);
		command.execute();

		// Drops the Context after use, so the finished task no longer refers to it.
		mContext = null;

		return null;
	}

}
