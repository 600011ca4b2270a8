package com.yixia.bean;

/**
 * 标记接口
 */
public interface DontObs {

}
