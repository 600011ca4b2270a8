/*
 * Plain holder for a material group's id and name, with two fixed group ids.
 */
package com.sensetime.sensear;

public class SenseArMaterialGroupId {

    public static final String SENSETIME_GROUP = "sensetime";
    public static final String DEFAULT_GROUP = "default";

    public String mId;//素材组id
    public String mName;//素材组名称
}
