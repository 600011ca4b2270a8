package device;

import com.ixrorel.basic.bean.DeviceBean;

/**
 * What the app knows of the device while it runs: the network kind (1 is Wi-Fi) and the token the
 * requests carry (the member's once signed in, else the free token).
 */
public class DeviceInfoHolder {
    public static final DeviceInfoHolder instance = new DeviceInfoHolder();
    public static int networkType;
    /** The device described in each signed request (app.http.DeviceInfoCollector fills it). */
    public static final DeviceBean deviceBean = new DeviceBean();

    /** When this process started (ms), as the event logs carry it. */
    public static long launchTime = System.currentTimeMillis();

    /** The last known place of the device; 0 while none is known. */
    public static class Location {
        public static double latitude;
        public static double longitude;
    }

    public String token;
    public String deviceType;

    public void setToken(String token) {
        this.token = token;
    }
}
