package com.yixia.bean.feed.base;

import java.io.Serializable;

public class HeaderSubjectBean implements Serializable {
}
