package com.yixia.videoeditor.po.detail;

import java.io.Serializable;

public class DetailVideoCategory implements Serializable {
}
