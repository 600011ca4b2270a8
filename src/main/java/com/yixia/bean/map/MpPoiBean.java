package com.yixia.bean.map;

import java.io.Serializable;

/**
 * A place from the poi database, kept with a record.
 */
public class MpPoiBean implements Serializable {
}
