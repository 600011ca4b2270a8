package com.yixia.bean.follow;

import java.io.Serializable;

public class FollowOthersBean implements Serializable {
}
