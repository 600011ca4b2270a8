/*
 * Describes the device and the app in one bean that can be turned into JSON through the shared
 * Gson instance, using the short keys given in @SerializedName, or written to a Parcel. toString
 * sets requestTime to the current time before serializing, so each call changes the object and
 * gives a new timestamp. writeToParcel and the Parcel constructor list the same fields in the same
 * order, and that order differs from the declaration order. A field added to one must be added at
 * the same position in the other. setDeviceName is the only setter that changes its input.
 */
package com.ixrorel.basic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import app.json.adapter.GsonHolder;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 设备描述类
 */
public class DeviceBean implements Parcelable {
    /**
     * Holds the Base64 form when set through setDeviceName. Values from the Parcel constructor or
     * direct assignment are stored unchanged.
     */
    @SerializedName("dname")
    public String deviceName;
    /**
     * Starts as android, but the Parcel constructor overwrites it with whatever value was
     * parcelled.
     */
    @SerializedName("os")
    public String os = "android";
    @SerializedName("sv")
    public String systemVersion;
    @SerializedName("dm")
    public String model;
    @SerializedName("dw")
    public int width;
    @SerializedName("dh")
    public int height;
    @SerializedName("av")
    public String appVersion;
    @SerializedName("hm")
    public String manufacturer;
    @SerializedName("did")
    public String deviceId;
    @SerializedName("daid")
    public String androidId;
    @SerializedName("imei")
    public String imei;
    @SerializedName("oaid")
    public String openId;
    @SerializedName("cpuid")
    public String cpuId;
    @SerializedName("sl")
    public String language;
    @SerializedName("lag")
    public double latitude;
    @SerializedName("lon")
    public double longitude;
    @SerializedName("ab")
    public String abTest;
    @SerializedName("cpu")
    public String cpu;
    @SerializedName("carrier")
    public int carrier;
    @SerializedName("ak")
    public String accessToken;
    @SerializedName("sdkid")
    public String sdkId;
    @SerializedName("ht")
    public String brand;
    @SerializedName("network")
    public int network;
    @SerializedName("bv")
    public String buildVersion;
    /**
     * Milliseconds since the epoch once toString has run. It stays 0 until then unless it is set
     * directly or read from a parcel.
     */
    @SerializedName("rt")
    public long requestTime;
    @SerializedName("dpi")
    public int dpi;
    @SerializedName("channel")
    public String channel;
    /** The device's kept id, the app's name and id (app.http.DeviceInfoCollector); not parcelled. */
    public String uniqueId;
    public String appName;
    public String appId;


    /**
     * Leaves every field at its default except os, which starts as android.
     */
    public DeviceBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and in both methods
     * longitude comes before latitude.
     */
    public DeviceBean(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        language = in.readString();
        systemVersion = in.readString();
        os = in.readString();
        appVersion = in.readString();
        buildVersion = in.readString();
        model = in.readString();
        androidId = in.readString();
        network = in.readInt();
        width = in.readInt();
        height = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
        channel = in.readString();
        imei = in.readString();
        sdkId = in.readString();
        openId = in.readString();
        brand = in.readString();
        manufacturer = in.readString();
        carrier = in.readInt();
        cpu = in.readString();
        cpuId = in.readString();
        dpi = in.readInt();
        abTest = in.readString();
        requestTime = in.readLong();
        accessToken = in.readString();
    }

    /**
     * Required by the Parcelable contract; createFromParcel hands the parcel to the Parcel
     * constructor.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };

    public String getDeviceName() {
        return deviceName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public int getHeight() {
        return height;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getOpenId() {
        return openId;
    }

    public String getCpuId() {
        return cpuId;
    }

    public String getLanguage() {
        return language;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAbTest() {
        return abTest;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getAndroidId() {
        return androidId;
    }

    public int getNetwork() {
        return network;
    }

    public String getChannel() {
        return channel;
    }

    public String getSdkId() {
        return sdkId;
    }

    public int getCarrier() {
        return carrier;
    }

    public int getDpi() {
        return dpi;
    }

    public int getWidth() {
        return width;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getCpu() {
        return cpu;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    @NonNull
    @Override
    public String toString() {
        // Side effect: requestTime changes on every call, including implicit calls such as string
        // concatenation or logging the object.
        setRequestTime(System.currentTimeMillis());
        // The JSON output depends on how the shared GsonHolder.gson instance is configured.
        return GsonHolder.gson.toJson(this);
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public void setCarrier(int carrier) {
        this.carrier = carrier;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setCpuId(String cpuId) {
        this.cpuId = cpuId;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDeviceName(String deviceName) {
        // Null or empty names are ignored, so an earlier value is kept.
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        // getBytes uses the platform default charset, and NO_WRAP keeps the result on one line
        // with no trailing newline. For example, "abc" is stored as "YWJj".
        this.deviceName = Base64.encodeToString(deviceName.getBytes(), Base64.NO_WRAP);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout that the Parcel constructor must read back in the
        // same order. Reading out of order misaligns every later value.
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(language);
        dest.writeString(systemVersion);
        dest.writeString(os);
        dest.writeString(appVersion);
        dest.writeString(buildVersion);
        dest.writeString(model);
        dest.writeString(androidId);
        dest.writeInt(network);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(channel);
        dest.writeString(imei);
        dest.writeString(sdkId);
        dest.writeString(openId);
        dest.writeString(brand);
        dest.writeString(manufacturer);
        dest.writeInt(carrier);
        dest.writeString(cpu);
        dest.writeString(cpuId);
        dest.writeInt(dpi);
        dest.writeString(abTest);
        // requestTime is written as a long, so a timestamp set by toString before parcelling is
        // kept in the copy.
        dest.writeLong(requestTime);
        dest.writeString(accessToken);
    }

}
