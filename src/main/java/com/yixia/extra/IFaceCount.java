/*
 * Callback that is handed an integer face count through getFaceCount.
 */
package com.yixia.extra;

public interface IFaceCount {
    void getFaceCount(int count);
}
