package com.yixia.deliver;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys of the delivery events; EVENT_PARAMS are the parameters sent with a page event.
 */
public class DeliverEventKeys {
    public static final Map<String, String> EVENT_PARAMS = new HashMap<>();
}
