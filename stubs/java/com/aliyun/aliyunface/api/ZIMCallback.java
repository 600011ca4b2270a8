// Stand-in for the Aliyun face verification SDK: the receiver of a verification's outcome.
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
