/*
 * Describes one activity that can receive a share: its package, activity class, display name,
 * English name and icon, all looked up through PackageManager. The constructor sets only the
 * package and component. The name, localized name, activity name and icon come from separate
 * setters. setLocalizedName falls back to mName, so setName must run first. Sorting through
 * compareTo uses getName, so the name must be set on every item before sorting. Getters return
 * null for anything not yet set.
 */
package mobi.cylerix.share_chooser;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ShareableApp implements Comparable<ShareableApp>
{
	private PackageManager mPackageManager;
	private ComponentName mComponentName;
	private String mPackageName;
	private String mActivityName;
	private String mName;
	private String mLocalizedName;
	private Drawable mIcon;
	private Context mContext;

	public ShareableApp(Context context, ComponentName componentName)
	{
		mContext = context;
		mPackageManager = context.getPackageManager();
		mComponentName = componentName;
		mPackageName = componentName.getPackageName();
	}

	public String getPackageName()
	{
		return mPackageName;
	}

	public String getActivityName()
	{
		return mActivityName;
	}

	public void setActivityName(String activityName)
	{
		mActivityName = activityName;
	}

	public void setName(int appLabelId)
	{
		String name;

		// A label id of 0 means the activity has no label of its own, so the application's label
		// is used instead.
		if (appLabelId != 0)
		{
			name = getNameByAppResources(appLabelId);
		}
		else
		{
			// An uninstalled package yields null here, which getNameByAppInfo turns into
			// "(unknown)".
			ApplicationInfo applicationInfo = getApplicationInfo(mPackageName);
			name = getNameByAppInfo(applicationInfo);
		}

		mName = name;
	}

	public String getName()
	{
		return mName;
	}

	public void setLocalizedName(int appLabelId, String language)
	{
		String localizedName;

		if (appLabelId != 0)
		{
			localizedName = getLocalizedAppName(appLabelId, language);
			// An empty result marks a failed lookup, so the display name stands in for the
			// localized one.
			localizedName = (localizedName.isEmpty()) ? mName : localizedName;
		}
		else
		{
			localizedName = mName;
		}

		mLocalizedName = localizedName;
	}

	public String getLocalizedName()
	{
		return mLocalizedName;
	}

	public void setIcon()
	{
		try
		{
			// If the component is not found, mIcon stays null and the row shows no image.
			mIcon = mPackageManager.getActivityIcon(mComponentName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public Drawable getIcon()
	{
		return mIcon;
	}

	/**
	 * @param stringId String Id
	 * @return Name of the application
	 */
	private String getNameByAppResources(int stringId)
	{
		String returnedName = "";

		try
		{
			// The label id belongs to the activity's package, so it must be resolved against that
			// package's resources, not this app's.
			Resources res = mPackageManager.getResourcesForActivity(mComponentName);
			returnedName = res.getString(stringId);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return returnedName;
	}

	/**
	 * @param info ApplicationInfo
	 * @return Name of the application
	 */
	private String getNameByAppInfo(ApplicationInfo info)
	{
		return (info == null) ? "(unknown)" : mPackageManager.getApplicationLabel(info).toString();
	}

	/**
	 * @param stringId String Id
	 * @param language Language
	 * @return localized name of the application
	 */
	private String getLocalizedAppName(int stringId, String language)
	{
		String localizedName = "";

		try
		{
			// Create locale resources
			Configuration configuration = new Configuration();
			// With language "en", getString below returns the English label even on a device set
			// to another language.
			configuration.locale = new Locale(language);
			Resources resources = mPackageManager.getResourcesForApplication(mPackageName);
			DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
			resources.updateConfiguration(configuration, displayMetrics);

			//Set up app localized name
			localizedName = resources.getString(stringId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return localizedName;
	}

	/**
	 * @param packageName Application package name
	 * @return ApplicationInfo of the application
	 */
	private ApplicationInfo getApplicationInfo(String packageName)
	{
		ApplicationInfo applicationInfo;

		try
		{
			applicationInfo = mPackageManager.getApplicationInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			applicationInfo = null;
		}

		return applicationInfo;
	}

	@Override
	public String toString()
	{
		return "SharableApp{" +
				"mPackageName='" + mPackageName + '\'' +
				", mName='" + mName + '\'' +
				", mIcon=" + mIcon +
				'}';
	}

	@Override
	public int compareTo(@NonNull ShareableApp other)
	{
		// Case is ignored, so "camera" sorts before "Drive". Both items need a non-null name from
		// setName.
		return getName().compareToIgnoreCase(other.getName());
	}
}
