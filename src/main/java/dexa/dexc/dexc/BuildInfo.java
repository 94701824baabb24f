package dexa.dexc.dexc;

/**
 * Build configuration values.
 */
public final class BuildInfo {
	/** Whether we are in debug mode. */
	public static final boolean DEBUG = false;

	/** The ID of the application. */
	public static final String APPLICATION_ID = "com.wangmai.appsdkdex";

	/** The package name of the library. */
	@Deprecated
	public static final String LIBRARY_PACKAGE_NAME = "com.wangmai.appsdkdex";

	/** The build type. */
	public static final String BUILD_TYPE = "release";

	/** The build flavor. */
	public static final String FLAVOR = "";

	/** The version code. */
	public static final int VERSION_CODE = 1;

	/** The version name. */
	public static final String VERSION_NAME = "1.0.0";
}
