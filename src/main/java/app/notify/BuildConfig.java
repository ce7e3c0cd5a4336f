package app.notify;

public final class BuildConfig {


    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.push.notify";
    public static final String BUILD_TYPE = "release";
}
