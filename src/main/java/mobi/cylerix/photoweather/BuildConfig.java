package mobi.cylerix.photoweather;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "air.byss.mobi.instaweatherfree";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "instaweatherfreeReleaseSigning";
  public static final int VERSION_CODE = 50000057;
  public static final String VERSION_NAME = "5.3.20";
  // Fields from build type: release
  public static final boolean ANALYTICS_ENABLED = true;
}
