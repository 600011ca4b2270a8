package com.yixia.bean.feed.base;

import java.io.Serializable;

public class UserBeanX implements Serializable {
}
