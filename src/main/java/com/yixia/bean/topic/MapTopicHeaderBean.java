package com.yixia.bean.topic;

import java.io.Serializable;

public class MapTopicHeaderBean implements Serializable {
}
