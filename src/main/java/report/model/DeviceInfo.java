/*
 * Holds device, app, network and location details as a plain bean that Gson serializes under the
 * short JSON keys set by each SerializedName annotation. Fields are public and also reachable
 * through getters and setters. Nothing validates or computes values, so every string stays null
 * and every numeric field zero until set.
 */
package report.model;

import com.google.gson.annotations.SerializedName;

/**
 * Both constructors leave every field at its default; the JSON shape depends only on the
 * annotations and which fields are set.
 */
public class DeviceInfo {

    /**
     * Serialized under plat, not the field name; Gson uses the annotated key for both writing and
     * reading, so renaming the Java field leaves the JSON unchanged but editing the annotation
     * does not.
     */
    @SerializedName("plat")
    public String platform;
    @SerializedName("model")
    public String model;
    @SerializedName("userId")
    public String userId;
    @SerializedName("udid")
    public String udid;
    /**
     * imei and imei2 are independent slots with separate keys and accessors; setting one never
     * fills the other.
     */
    @SerializedName("imei")
    public String imei;
    @SerializedName("imei2")
    public String imei2;
    /**
     * Serialized as devId; it is separate from androidId and udid, which each have their own key.
     */
    @SerializedName("devId")
    public String deviceId;
    @SerializedName("androidID")
    public String androidId;
    /**
     * Kept as whatever string the caller passes; no format is checked.
     */
    @SerializedName("mac")
    public String macAddress;
    @SerializedName("net")
    public String networkType;
    @SerializedName("carrier")
    public String carrier;
    /**
     * The JSON key is spelled facturer, so anything reading the payload must use that key.
     */
    @SerializedName("facturer")
    public String manufacturer;
    @SerializedName("brand")
    public String brand;
    @SerializedName("appName")
    public String appName;
    @SerializedName("pName")
    public String packageName;
    /**
     * An int, so when unset it is written as 0 and cannot be told apart from a real 0, while vName
     * beside it is a string that defaults to null.
     */
    @SerializedName("vApp")
    public int versionCode;
    @SerializedName("vName")
    public String versionName;
    /**
     * A string under key t, so the caller's format is sent unchanged; nothing here parses or fills
     * it.
     */
    @SerializedName("t")
    public String timestamp;
    @SerializedName("vOs")
    public String osVersion;
    @SerializedName("vOsCode")
    public String osVersionCode;
    @SerializedName("cpuId")
    public String cpuId;
    @SerializedName("cpu")
    public String cpu;
    /**
     * Serialized as lac; its accessors are setLac and getLac rather than names matching the field.
     */
    @SerializedName("lac")
    public String locationAreaCode;
    /**
     * Latitude and longitude are strings, so precision and format are whatever the caller
     * supplies.
     */
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    /**
     * chargeType and batteryLevel are primitives, so Gson always writes them, as 0 and 0.0 when
     * unset, whereas null string fields are left out under Gson's default settings.
     */
    @SerializedName("chargeType")
    public int chargeType;
    @SerializedName("batteryLevel")
    public float batteryLevel;
    @SerializedName("resolution")
    public String resolution;
    @SerializedName("density")
    public String density;
    @SerializedName("dpi")
    public String dpi;
    @SerializedName("pcId")
    public String pcId;
    @SerializedName("pcId2")
    public String pcId2;
    @SerializedName("abId")
    public String abId;
    @SerializedName("oaid")
    public String oaid;
    @SerializedName("umengId")
    public String umengId;
    /**
     * Stored as text rather than boolean, so the value is sent exactly as set.
     */
    @SerializedName("isVirtualApp")
    public String isVirtualApp;
    @SerializedName("youngModel")
    public String youngModel;
    @SerializedName("deviceYear")
    public String deviceYear;

    /**
     * Getters and setters appear in no fixed order, and each only reads or writes its own field
     * with no side effects.
     */
    public String getOsVersionCode() {
        return osVersionCode;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUmengId() {
        return umengId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getUdid() {
        return udid;
    }

    public String getUserId() {
        return userId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getYoungModel() {
        return youngModel;
    }

    /**
     * Gson can build instances through this no-argument constructor when deserializing; it sets
     * nothing.
     */
    public DeviceInfo() {
    }

    public void setAbId(String abId) {
        this.abId = abId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setPcId2(String pcId2) {
        this.pcId2 = pcId2;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setCpuId(String cpuId) {
        this.cpuId = cpuId;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceYear(String deviceYear) {
        this.deviceYear = deviceYear;
    }

    public String getAbId() {
        return abId;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAppName() {
        return appName;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }

    public String getBrand() {
        return brand;
    }

    public void setIsVirtualApp(String isVirtualApp) {
        this.isVirtualApp = isVirtualApp;
    }

    public String getCarrier() {
        return carrier;
    }

    /**
     * Writes locationAreaCode, the field behind the lac key.
     */
    public void setLac(String lac) {
        this.locationAreaCode = lac;
    }

    public String getPcId2() {
        return pcId2;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCpu() {
        return cpu;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getCpuId() {
        return cpuId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDensity() {
        return density;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getDpi() {
        return dpi;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setOsVersionCode(String osVersionCode) {
        this.osVersionCode = osVersionCode;
    }

    public String getDeviceYear() {
        return deviceYear;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getImei() {
        return imei;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getImei2() {
        return imei2;
    }

    public void setUmengId(String umengId) {
        this.umengId = umengId;
    }

    public String getPcId() {
        return pcId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getIsVirtualApp() {
        return isVirtualApp;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getLac() {
        return locationAreaCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getModel() {
        return model;
    }

    public void setYoungModel(String youngModel) {
        this.youngModel = youngModel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * The int argument is ignored; the result is the same as from the no-argument constructor.
     */
    public DeviceInfo(int ignored) {
    }
}
