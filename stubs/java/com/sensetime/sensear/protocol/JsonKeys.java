// Stand-in for the SenseAR SDK's JSON key names of the broadcaster's start report; the values
// follow that report's own literal key ("last_broadcast_seconds").
package com.sensetime.sensear.protocol;

public final class JsonKeys {
    public static final String HOST_ID = "host_id";
    public static final String NAME = "name";
    public static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String AREA = "area";
    public static final String FOLLOW_COUNT = "follow_count";
    public static final String FANS_COUNT = "fans_count";
    public static final String AUDIENCE_COUNT = "audience_count";
    public static final String BROADCAST_TYPE = "broadcast_type";
    public static final String BLANK_FIELD = "blank_field";
    public static final String UNSUPPORTED_FIELD = "unsupported_field";
    public static final String PLATFORM = "platform";
    public static final String NETWORK = "network";
    public static final String TELEPHONE = "telephone";
    public static final String EMAIL = "email";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String POSTCODE = "postcode";

    private JsonKeys() {
    }
}
