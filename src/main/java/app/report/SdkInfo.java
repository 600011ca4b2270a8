package app.report;

/** The event log library's name and version, as each batch carries them. */
public final class SdkInfo {
    public static final String sdkName = BuildConfigs.LOG_PACKAGE;
    public static final String sdkVersion = "1.0";

    private SdkInfo() {
    }
}
