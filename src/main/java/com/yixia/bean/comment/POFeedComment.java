package com.yixia.bean.comment;

import java.io.Serializable;

public class POFeedComment implements Serializable {
}
