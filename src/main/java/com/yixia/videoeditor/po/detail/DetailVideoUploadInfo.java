package com.yixia.videoeditor.po.detail;

import java.io.Serializable;

public class DetailVideoUploadInfo implements Serializable {
}
