/*
 * Holds a TagInfo list that is created empty, so tagInfos is not null unless it is reassigned.
 */
package com.yixia.bean.record;

import com.yixia.bean.DontObs;

import java.io.Serializable;
import java.util.ArrayList;

public class TagList implements DontObs, Serializable {

    public ArrayList<TagInfo> tagInfos=new ArrayList<TagInfo>();

}
