package endless.nightmare.horror.scary.free.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "endless.nightmare.horror.scary.free.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "1.1.6";
}
