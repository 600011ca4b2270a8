package com.yixia.bean.follow;

import java.io.Serializable;

public class FollowUpload implements Serializable {
}
