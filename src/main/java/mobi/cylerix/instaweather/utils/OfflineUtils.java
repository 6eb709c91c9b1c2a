/*
 * Keeps two static SQLite-backed stores: a cache of downloaded files keyed by location and URI,
 * and a queue of picture or video actions recorded for later. initializeWithContext must run first
 * to open both helpers. Until then, and after release, each method returns -1 or null or does
 * nothing, because it checks the helper fields for null. selectFromOfflineCache picks the nearest
 * usable cached file for a position, getLastKnownLocation rebuilds a Location from the stored row,
 * and deleteUnused prunes files and rows on a background thread.
 */
package mobi.cylerix.instaweather.utils;

import java.io.File;

import android.content.Context;
import android.location.Location;

import mobi.cylerix.instaweather.sql.OfflineActionSQLHelper;
import mobi.cylerix.instaweather.sql.OfflineActionSQLHelper.OfflineActionsCursor;
import mobi.cylerix.instaweather.sql.OfflineFilesSQLHelper;
import mobi.cylerix.instaweather.sql.OfflineFilesSQLHelper.OfflineFilesCursor;

public final class OfflineUtils
{
	/**
	 * Stops the databases from being opened twice. release clears it, so a later
	 * initializeWithContext opens fresh helpers.
	 */
	private static boolean	mIsInitialized			= false;
	
	private static Context	mContext;
	static OfflineFilesSQLHelper  mOfflineFilesDatabase;
	static OfflineActionSQLHelper mOfflineActionDatabase;
	
	/**
	 * Default search radius in metres, used when selectFromOfflineCache receives a distance of -1.
	 */
	public static final int	MIN_DISTANCE_BETWEEN		= 1000;
	
	public static void initializeWithContext(Context context)
	{
		if( !mIsInitialized )
		{
			mIsInitialized = true;
			mContext = context;
			
			// Initialize database
			mOfflineFilesDatabase = new OfflineFilesSQLHelper(mContext);
			mOfflineFilesDatabase.open();
			mOfflineActionDatabase = new OfflineActionSQLHelper(mContext);
			mOfflineActionDatabase.open();
		}
	}
	
	/**
	 * Returns the new row id from the helper, or -1 when the store is not open.
	 */
	public static long insertToOfflineCache(String typeSelection, String storeLocation, double lat, double lng, String uri)
	{
		long id = -1;
		if( mOfflineFilesDatabase != null )
		{
			id = mOfflineFilesDatabase.insert(typeSelection, storeLocation, lat, lng, uri);
		}
		return id;
	}
	
	/**
	 * Copies only latitude and longitude, under an empty provider name. The cursor is closed
	 * whether or not it had a row.
	 */
	public static Location getLastKnownLocation()
	{
		Location result = null;
		if( mOfflineFilesDatabase != null )
		{
			final OfflineFilesCursor lastKnownLoc = mOfflineFilesDatabase.selectLastKnownLocationRow();
			if( lastKnownLoc != null && lastKnownLoc.getCount() != 0 )
			{
				result = new Location("");
				result.setLatitude(lastKnownLoc.getLatitude());
				result.setLongitude(lastKnownLoc.getLongitude());
			}
			if( lastKnownLoc != null )
			{
				lastKnownLoc.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Walks every candidate row and keeps the closest one that lies strictly inside the radius and
	 * whose file exists on disk. The radius shrinks to each accepted distance. For example, with
	 * distance -1, rows at 800 m then 300 m move the radius 1000→800→300 and the 300 m file wins;
	 * a later row at exactly 300 m would not replace it. An expireInSeconds of -1 selects the
	 * query with no age limit.
	 */
	public static String selectFromOfflineCache(String typeSelection, double lat, double lng, String uri, int distance, int expireInSeconds)
	{
		String result = null;
		
		final boolean isOnline = NetworkUtils.isOnline();
		
		int i, iCount, currentDistance, minDistance = distance == -1 ? MIN_DISTANCE_BETWEEN : distance;
		final float[] biggerDistance = { 0.f };
		
		if( mOfflineFilesDatabase != null )
		{
			final OfflineFilesCursor infos = expireInSeconds == -1 ?
					mOfflineFilesDatabase.select(lat, lng, uri) :
						mOfflineFilesDatabase.select(lat, lng, uri, expireInSeconds);
			if( infos == null )
			{
				return null;
			}
			iCount = infos.getCount();
			
			for(i = 0; i < iCount; i++ )
			{
				// distanceBetween writes the metres into element 0. The int cast truncates, so
				// 999.7 m counts as 999 and passes a 1000 m radius.
				Location.distanceBetween(lat, lng, infos.getLatitude(), infos.getLongitude(), biggerDistance);
				
				currentDistance = (int) biggerDistance[0];
				
				if (currentDistance < minDistance)
				{
					if (FileStorageUtils.isExists(infos.getPath()))
					{
						// Offline, an existing file is accepted whatever its age. Online, it must
						// also pass the cache-session expiry check.
						if (!isOnline)
						{
							minDistance = currentDistance;
							result = infos.getFilename();
						}
						else
						{
							if( !FileStorageUtils.isCacheSessionExpired(infos.getFilename(), false, expireInSeconds) )
							{
								minDistance = currentDistance;
								result = infos.getFilename();
							}
						}
					}
				}
				infos.moveToNext();
			}
			infos.close();
		}
		
		if( result != null ){
			final StringBuilder sb = new StringBuilder("OfflineUtils.selectFromOfflineCache(");
			sb.append(lat).append(", ").append(lng).append(", ").append(uri);
			sb.append("): results distance: ").append(minDistance).append("m ").append(result);
		}
		return result;
	}
	
	/**
	 * Runs on a new thread, so it returns before cleanup finishes. Files listed by
	 * selectUnusedFiles are deleted from disk first. The matching rows are then deleted with the
	 * same arguments, but only if at least one was found. Each database has its own try block, so
	 * a failure in file cleanup still lets the action table be pruned.
	 */
	public static void deleteUnused()
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				if( mOfflineFilesDatabase != null )
				{
					try
					{
						final OfflineFilesCursor files = mOfflineFilesDatabase.selectUnusedFiles(11, "api.wunderground.com/api/alerts/forecast/forecast10day/conditions/astronomy/hourly/geolookup/");
						if( files != null )
						{
							final int count = files.getCount();
							int i;
							File f;
							
							for(i = 0; i < count; i++ )
							{
								f = new File(files.getPath());
								if( f.exists() )
								{
									f.delete();
								}
								files.moveToNext();
							}
							files.close();
							
							if( count > 0 )
							{
								mOfflineFilesDatabase.deleteUnusedFiles(11, "api.wunderground.com/api/alerts/forecast/forecast10day/conditions/astronomy/hourly/geolookup/");
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				
				if( mOfflineActionDatabase != null )
				{
					try
					{
						mOfflineActionDatabase.deleteUnused();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}
	
	private static long addOfflineAction(String collageType, String path, double lat, double lng, int tileSize, int gradient,
			boolean isWatermark, String mapType, String user, String img, float zoom)
	{
		long result = -1;
		if( mOfflineActionDatabase != null )
		{
			result = mOfflineActionDatabase.insert(collageType, path, lat, lng, tileSize, gradient, isWatermark, mapType, user, img, zoom);
		}
		return result;
	}
	
	/**
	 * The picture and video variants differ only in the type string. The video one stores empty
	 * user and img values and a zoom of 1.
	 */
	public static long addOfflinePictureAction(String path, double lat, double lng, int tileSize, int gradient,
			boolean isWatermark, String mapType, String user, String img, float zoom)
	{
		final StringBuilder sb = new StringBuilder("addOfflinePictureAction() ")
		.append(path).append(", ")
		.append(lat).append(", ")
		.append(lng).append(", ")
		.append(tileSize).append(", ")
		.append(gradient).append(", ")
		.append(isWatermark).append(", ")
		.append(user).append(", ")
		.append(img).append(", ")
		.append(zoom);
		
		return addOfflineAction("picture", path, lat, lng, tileSize, gradient, isWatermark, mapType, user, img, zoom);
	}
	
	public static long addOfflineVideoAction(String path, double lat, double lng, int tileSize, int gradient,
			boolean isWatermark, String mapType)
	{
		return addOfflineAction("video", path, lat, lng, tileSize, gradient, isWatermark, mapType, "", "", 1.f);
	}
	
	/**
	 * Returns the helper's update result, or -1 when the action store is not open.
	 */
	public static long setOfflineActionExecuted(int id){
		final StringBuilder sb = new StringBuilder("setOfflineActionExecuted() ").append(id);
		if( mOfflineActionDatabase != null )
		{
			return mOfflineActionDatabase.update(id);
		}
		return -1;
	}
	
	/**
	 * An empty result is closed here and reported as null, so a non-null cursor always has at
	 * least one row, and the caller must close it.
	 */
	public static OfflineActionsCursor getOfflineAction()
	{
		if( mOfflineActionDatabase != null )
		{
			final OfflineActionsCursor result = mOfflineActionDatabase.select();
			if( result.getCount() == 0 )
			{
				result.close();
				return null;
			}
			return result;
		}
		return null;
	}
	
	/**
	 * Releases and nulls both helpers, so later calls treat them as absent until
	 * initializeWithContext runs again.
	 */
	public static void release()
	{
		mIsInitialized = false;
		if( mOfflineFilesDatabase != null )
		{
			mOfflineFilesDatabase.release();
			mOfflineFilesDatabase = null;
		}
		
		if( mOfflineActionDatabase != null )
		{
			mOfflineActionDatabase.release();
			mOfflineActionDatabase = null;
		}
	}
}
