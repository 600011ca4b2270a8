package com.yixia.bean.record;

import com.yixia.bean.DontObs;

import java.io.Serializable;

/**
 * A tag of a record, kept in a TagList.
 */
public class TagInfo implements DontObs, Serializable {
}
