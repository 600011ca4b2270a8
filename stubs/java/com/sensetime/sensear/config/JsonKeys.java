// Stand-in for the SenseAR SDK's JSON key names of the audience side (frame info, material info,
// user info); the values follow the frame info's own literal keys ("defaultValidateTime", "action").
package com.sensetime.sensear.config;

public final class JsonKeys {
    public static final String MATERIAL_ID = "materialId";
    public static final String POSITION = "position";
    public static final String MATERIALS = "materials";
    public static final String MATERIAL_COLOR = "materialColor";
    public static final String EFFECT_TIME = "effectTime";
    public static final String BROADCAST_ID = "broadcastId";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String GENDER = "gender";
    public static final String BIRTHDAY = "birthday";
    public static final String DEVICE_ID = "deviceId";
    public static final String AREA = "area";
    public static final String IP = "ip";
    public static final String OS_INFO = "osInfo";
    public static final String NETWORK_TYPE = "networkType";
    public static final String TELEPHONE = "telephone";
    public static final String EMAIL = "email";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String POSTCODE = "postcode";

    private JsonKeys() {
    }
}
