/*
 * Plain holder for one material part's id, name, trigger type and enable flag.
 */
package com.sensetime.sensear;

public class SenseArMaterialPart {
    public int partId;
    public String partName;
    public int triggerType;
    public boolean partEnable;
}
