/*
 * An empty marker interface with no members; the model classes below implement it.
 */
package com.yixia.videoeditor.po;

public interface DontObs {

}
