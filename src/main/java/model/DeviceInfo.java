package model;

/** The device and app fields each uploaded event batch carries (see app.report.DeviceInfoReporter). */
public class DeviceInfo {
    public String os;
    public String osVersion;
    public String sdkName;
    public String sdkVersion;
    public String appId;
    public String installId;
    public String appVersion;
    public String appBuild;
    public String channel;
    public String channelId;
    public String packageName;
    public String network;
    public String imei;
    public String manufacturer;
    public String brand;
    public String model;
    public String resolution;
    public String density;
    public String densityDpi;
    public String carrier;
    public String extra;
    public String virtualEnv;
    public String cpuAbi;
    public String hardware;
    public String mac;
    public String oaid;
    public String userAgent;
    public String androidId;
    public String deviceId;
    public String launchTime;
    public String latitude;
    public String longitude;
    public String kidMode;
    public String timestamp;
    public String userId;

    public DeviceInfo(int unused) {
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setKidMode(String kidMode) {
        this.kidMode = kidMode;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
