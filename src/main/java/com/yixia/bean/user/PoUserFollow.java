package com.yixia.bean.user;

import java.io.Serializable;

public class PoUserFollow implements Serializable {
}
