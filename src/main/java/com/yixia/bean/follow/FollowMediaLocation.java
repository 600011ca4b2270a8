package com.yixia.bean.follow;

import java.io.Serializable;

public class FollowMediaLocation implements Serializable {
}
