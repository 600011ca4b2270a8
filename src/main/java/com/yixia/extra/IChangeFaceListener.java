/*
 * Single-method callback that receives a SenseArMaterial for a face theme change.
 */
package com.yixia.extra;

import com.sensetime.sensear.SenseArMaterial;

public interface IChangeFaceListener {
    void changeFaceTheme(SenseArMaterial senseArMaterial);
}
