package com.yixia.bean.topic;

import java.io.Serializable;

public class TopicHeaderRelationBean implements Serializable {
}
